// Stand-in for the Paper 1.20.2 API type org.bukkit.Server (written from the plugin's calls).
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server extends Audience {
    String getName();
    String getVersion();
    boolean getOnlineMode();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    Player getPlayer(UUID id);
    OfflinePlayer getOfflinePlayer(UUID id);
    List<World> getWorlds();
    World getWorld(String name);
    Inventory createInventory(InventoryHolder owner, int size, Component title);
    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);
    PlayerProfile createProfile(UUID uuid, String name);
    boolean addRecipe(Recipe recipe);
    boolean removeRecipe(NamespacedKey key);
    Recipe getRecipe(NamespacedKey key);
    int broadcast(Component message);
    ConsoleCommandSender getConsoleSender();
    Logger getLogger();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
}
