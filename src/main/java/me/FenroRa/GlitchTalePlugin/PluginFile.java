/*
 * Binds a YAML configuration to the given name plus ".yml" in the plugin's data folder, loading
 * the file if it exists and creating an empty one otherwise. getFile hands out that in-memory
 * configuration, and saveConfig writes it back to the same path.
 */
package me.FenroRa.GlitchTalePlugin;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class PluginFile {

    /**
     * Field initializers run in order, so plugin is set before folder reads its data folder from
     * it.
     */
    private final Plugin plugin = GlitchTalePlugin.getInstance();

    private final File folder = plugin.getDataFolder();
    private final String name;
    private final FileConfiguration file;

    public PluginFile(String name) {
        this.name = name;
        //load the existing datafile or create a new one
        if (getExistingFile() != null) {
            file = YamlConfiguration.loadConfiguration(getExistingFile());
        } else {
            File tempFile = new File(folder, name + ".yml");
            try {
                tempFile.createNewFile();
            } catch (IOException exception) {
                // A creation failure is only logged; loading still goes ahead, and
                // YamlConfiguration then yields an empty configuration.
                Bukkit.getLogger().log(Level.SEVERE, "File creation failed!");
            }
            file = YamlConfiguration.loadConfiguration(tempFile);
        }

    }

    public FileConfiguration getFile() {
        return file;
    }

    private File getExistingFile() {
        //list the files in the folder
        File[] existingFiles = folder.listFiles();
        //if the folder exists
        if (existingFiles != null) {
            for (File f : existingFiles) {
                //if the current file matches the one we are looking for
                if (f.getName().equals(name + ".yml")) {
                    //return the existing file
                    return f;
                }
            }
        }
        // Null means no exact name match, which also covers a missing folder, where listFiles
        // returned null.
        return null;


    }

    public void saveConfig() {
        File tempfile = new File(plugin.getDataFolder(), name + ".yml");
        try {
            // A write failure is printed but not rethrown, so callers get no sign that the save
            // was lost.
            file.save(tempfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
