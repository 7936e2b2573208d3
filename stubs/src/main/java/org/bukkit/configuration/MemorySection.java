// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.MemorySection: a map tree addressed by '.'-separated paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.util.NumberConversions;

public class MemorySection implements ConfigurationSection {
    /**
     * Values are stored bare here, while Bukkit wraps each one in path data that also carries its
     * comments, so no comments are kept.
     */
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String fullPath;

    /** Root section (the FileConfiguration itself). */
    protected MemorySection() {
        // Only a FileConfiguration can be a root here, and any other subclass fails with
        // ClassCastException, whereas Bukkit accepts any Configuration and throws
        // IllegalStateException otherwise.
        this.root = (FileConfiguration) this;
        this.fullPath = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    private String full(String path) { return fullPath.isEmpty() ? path : fullPath + "." + path; }

    private Object getDefault(String path) {
        FileConfiguration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(full(path));
    }

    private ConfigurationSection getDefaultSection() {
        FileConfiguration defaults = root.getDefaults();
        if (defaults == null) return null;
        return fullPath.isEmpty() ? defaults : defaults.getConfigurationSection(fullPath);
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        ConfigurationSection defaults = getDefaultSection();
        if (root.copiesDefaults() && defaults != null) values.putAll(defaults.getValues(deep));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof MemorySection s)
                s.getValues(true).forEach((k, v) -> values.put(e.getKey() + "." + k, v));
        }
        return values;
    }

    @Override public boolean contains(String path) { return contains(path, false); }
    @Override public boolean contains(String path, boolean ignoreDefault) { return (ignoreDefault ? get(path, null) : get(path)) != null; }
    @Override public boolean isSet(String path) { return root.copiesDefaults() ? contains(path) : get(path, null) != null; }
    @Override public Object get(String path) { return get(path, getDefault(path)); }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection section = this;
        // The separator is always '.', whereas Bukkit reads it from the root's
        // options().pathSeparator().
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(section.map.get(parts[i]) instanceof MemorySection next)) return def;
            section = next;
        }
        Object value = section.map.get(parts[parts.length - 1]);
        return value == null ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = this;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (section.map.get(parts[i]) instanceof MemorySection next) section = next;
            else if (value == null) return;
            else section = section.createSection(parts[i]);
        }
        if (value == null) section.map.remove(parts[parts.length - 1]);
        else section.map.put(parts[parts.length - 1], value);
    }

    @Override
    public MemorySection createSection(String path) {
        MemorySection section = this;
        for (String part : path.split("\\.", -1)) {
            if (section.map.get(part) instanceof MemorySection next) { section = next; continue; }
            MemorySection child = new MemorySection(section, part);
            section.map.put(part, child);
            section = child;
        }
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value != null) return value instanceof ConfigurationSection s ? s : null;
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override public void addDefault(String path, Object value) { root.addDefault(full(path), value); }

    @Override public String getString(String path) { Object d = getDefault(path); return getString(path, d != null ? d.toString() : null); }
    @Override public String getString(String path, String def) { Object v = get(path, def); return v != null ? v.toString() : def; }
    @Override public int getInt(String path) { return getInt(path, NumberConversions.toInt(getDefault(path))); }
    @Override public int getInt(String path, int def) { Object v = get(path, def); return v instanceof Number ? NumberConversions.toInt(v) : def; }
    @Override public boolean getBoolean(String path, boolean def) { Object v = get(path, def); return v instanceof Boolean b ? b : def; }
    @Override public List<?> getList(String path) { return getList(path, getDefault(path) instanceof List<?> l ? l : null); }
    @Override public List<?> getList(String path, List<?> def) { Object v = get(path, def); return v instanceof List<?> l ? l : def; }

    @Override public String toString() { return getClass().getSimpleName() + "[path='" + fullPath + "']"; }
}
