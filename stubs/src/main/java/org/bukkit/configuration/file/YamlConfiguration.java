// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.file.YamlConfiguration; parsing and output by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfiguration() {}

    public YamlConfigurationOptions options() { return options; }

    @Override public boolean copiesDefaults() { return options.copyDefaults(); }

    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        // The indent is fixed at 2, while Bukkit takes it from options().indent().
        dump.setIndent(2);
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setWidth(Integer.MAX_VALUE);
        LoaderOptions load = new LoaderOptions();
        load.setMaxAliasesForCollections(Integer.MAX_VALUE);
        load.setCodePointLimit(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = new LinkedHashMap<>();
        getValues(false).forEach((k, v) -> values.put(k, toYaml(v)));
        StringBuilder out = new StringBuilder();
        if (options.header() != null && !options.header().isEmpty())
            for (String line : options.header().split("\n", -1)) out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        if (!values.isEmpty()) out.append(yaml().dump(values));
        return out.toString();
    }

    private static Object toYaml(Object value) {
        if (value instanceof MemorySection section) {
            Map<String, Object> map = new LinkedHashMap<>();
            section.getValues(false).forEach((k, v) -> map.put(k, toYaml(v)));
            return map;
        }
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(serializable.getClass()));
            serializable.serialize().forEach((k, v) -> map.put(k, toYaml(v)));
            return map;
        }
        if (value instanceof Map<?, ?> m) {
            Map<Object, Object> map = new LinkedHashMap<>();
            m.forEach((k, v) -> map.put(k, toYaml(v)));
            return map;
        }
        if (value instanceof Collection<?> c) {
            List<Object> list = new ArrayList<>();
            c.forEach(v -> list.add(toYaml(v)));
            return list;
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) throws IOException {
        Object loaded;
        try {
            // SnakeYAML drops comments while loading, so unlike Bukkit, which parses comments by
            // default, no header or comments from the text are kept and none are written back on
            // save.
            loaded = fromYaml(yaml().load(contents));
        } catch (YAMLException | ClassCastException e) {
            // Bukkit raises InvalidConfigurationException for unparsable text and for a top level
            // that is not a map, and this stub raises IOException for both.
            throw new IOException("Invalid configuration: " + e.getMessage(), e);
        }
        map.clear();
        if (loaded instanceof Map<?, ?> m) fillSection(this, m);
        else if (loaded != null) throw new IOException("Top level is not a Map.");
    }

    /** Bottom-up: maps carrying "==" become their serializable objects; everything else stays plain. */
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> map = new LinkedHashMap<>();
            m.forEach((k, v) -> map.put(String.valueOf(k), fromYaml(v)));
            return map.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(map) : map;
        }
        if (value instanceof List<?> l) {
            List<Object> list = new ArrayList<>();
            l.forEach(v -> list.add(fromYaml(v)));
            return list;
        }
        return value;
    }

    private static void fillSection(MemorySection section, Map<?, ?> values) {
        values.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m) fillSection(section.createSection(k.toString()), m);
            else section.set(k.toString(), v);
        });
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException ignored) {
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
            config.loadFromString(sb.toString());
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}
