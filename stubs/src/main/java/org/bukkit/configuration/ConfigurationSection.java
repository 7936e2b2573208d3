// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.ConfigurationSection (written from the plugin's and bStats' calls).
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public interface ConfigurationSection {
    Map<String, Object> getValues(boolean deep);
    boolean contains(String path);
    boolean contains(String path, boolean ignoreDefault);
    boolean isSet(String path);
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    ConfigurationSection createSection(String path);
    ConfigurationSection getConfigurationSection(String path);
    void addDefault(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    int getInt(String path, int def);
    boolean getBoolean(String path, boolean def);
    List<?> getList(String path);
    List<?> getList(String path, List<?> def);
}
