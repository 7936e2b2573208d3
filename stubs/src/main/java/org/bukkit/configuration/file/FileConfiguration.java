// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.file.FileConfiguration (written from the plugin's calls).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private FileConfiguration defaults;

    protected FileConfiguration() { super(); }

    public FileConfiguration getDefaults() { return defaults; }
    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    /** Internal: whether defaults are part of keys, values and saved output. */
    public boolean copiesDefaults() { return false; }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /**
     * Malformed content surfaces as IOException here, while Bukkit's load throws
     * InvalidConfigurationException.
     */
    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    /**
     * Declared with IOException, whereas Bukkit's loadFromString throws
     * InvalidConfigurationException, so callers catching that type see a different exception.
     */
    public abstract void loadFromString(String contents) throws IOException;
}
