// Stand-in for the Paper 1.20.2 API type org.bukkit.plugin.PluginDescriptionFile (plugin.yml, read with SnakeYAML).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;

    public PluginDescriptionFile(InputStream stream) {
        this(new Yaml().<Map<String, Object>>load(stream));
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this(Map.of("name", name, "version", version, "main", main));
    }

    @SuppressWarnings("unchecked")
    private PluginDescriptionFile(Map<String, Object> map) {
        // A missing name, version or main becomes the string "null" here, whereas Bukkit rejects
        // such a plugin.yml with InvalidDescriptionException.
        this.name = String.valueOf(map.get("name"));
        this.version = String.valueOf(map.get("version"));
        this.main = String.valueOf(map.get("main"));
        this.commands = sections(map.get("commands"));
        // Permissions stay raw YAML maps here, whereas Bukkit's getPermissions returns a list of
        // Permission objects.
        this.permissions = sections(map.get("permissions"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> sections(Object o) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (o instanceof Map<?, ?> m)
            m.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
        return out;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    /** Raw permissions section of plugin.yml (name -> {default, description, ...}). */
    public Map<String, Map<String, Object>> getPermissions() { return permissions; }
    public String getFullName() { return name + " v" + version; }
}
