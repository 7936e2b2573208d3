// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.file.YamlConfigurationOptions (written from bStats' calls).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private boolean copyDefaults;
    private String header;

    YamlConfigurationOptions() {}

    public boolean copyDefaults() { return copyDefaults; }
    public YamlConfigurationOptions copyDefaults(boolean value) { copyDefaults = value; return this; }
    public String header() { return header; }
    public YamlConfigurationOptions header(String value) { header = value; return this; }
}
