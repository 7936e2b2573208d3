// Stand-in for the SkinsRestorer plugin's main class (present on the server as "SkinsRestorer").
package net.skinsrestorer;

import net.skinsrestorer.api.SkinsRestorer;
import net.skinsrestorer.api.SkinsRestorerProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SkinsRestorerPlugin extends JavaPlugin {
    public SkinsRestorerPlugin() {
    }

    @Override
    public void onEnable() {
        SkinsRestorerProvider.setApi(new SkinsRestorer());
    }

    @Override
    public void onDisable() {
        SkinsRestorerProvider.setApi(null);
    }
}
