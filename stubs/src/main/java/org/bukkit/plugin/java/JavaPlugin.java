// Stand-in for the Paper 1.20.2 API type org.bukkit.plugin.java.JavaPlugin (written from the plugin's and bStats' calls).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private File configFile;
    private FileConfiguration newConfig;
    private boolean enabled;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    /**
     * Construction does nothing here, whereas Bukkit's constructor throws IllegalStateException
     * unless the class was loaded by its plugin class loader.
     */
    public JavaPlugin() {}

    /** Internal: called by the plugin loader before onEnable. */
    @SuppressWarnings("unchecked")
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = Out.logger(description.getName());
        description.getCommands().forEach((name, map) -> {
            PluginCommand command = new PluginCommand(name, this);
            if (map.get("usage") != null) command.setUsage(map.get("usage").toString());
            if (map.get("permission") != null) command.setPermission(map.get("permission").toString());
            Object aliases = map.get("aliases");
            if (aliases instanceof Iterable<?> list) list.forEach(a -> command.getAliases().add(a.toString().toLowerCase(Locale.ROOT)));
            else if (aliases != null) command.getAliases().add(aliases.toString().toLowerCase(Locale.ROOT));
            commands.put(name.toLowerCase(Locale.ROOT), command);
        });
    }

    /** Internal: switches the plugin on or off, running onEnable/onDisable. */
    public final void setEnabled(boolean enabled) {
        // This method is public here, whereas in Bukkit it is protected and reached through the
        // plugin loader.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return enabled; }
    @Override public Logger getLogger() { return logger; }
    @Override public final String getName() { return description.getName(); }
    @Override public void onEnable() {}
    @Override public void onDisable() {}

    /** The command declared in plugin.yml under this name or alias, else null. */
    public PluginCommand getCommand(String name) {
        String alias = name.toLowerCase(Locale.ROOT);
        if (alias.startsWith(getName().toLowerCase(Locale.ROOT) + ":")) alias = alias.substring(alias.indexOf(':') + 1);
        PluginCommand command = commands.get(alias);
        if (command != null) return command;
        for (PluginCommand c : commands.values()) if (c.getAliases().contains(alias)) return c;
        return null;
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    @Override
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        // A null path fails here with NullPointerException at this call, whereas Bukkit rejects a
        // null or empty path with IllegalArgumentException.
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        File outFile = new File(dataFolder, resourcePath);
        try (in) {
            outFile.getParentFile().mkdirs();
            if (!outFile.exists() || replace) Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            else logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    public InputStream getResource(String filename) {
        if (!(classLoader instanceof URLClassLoader loader)) return classLoader == null ? null : classLoader.getResourceAsStream(filename);
        try {
            URL url = loader.findResource(filename); // only this plugin's own jar, as Bukkit's plugin class loader does
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override public String toString() { return description.getFullName(); }
}
