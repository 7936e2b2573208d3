// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R2.CraftServer: players, worlds, plugins, scheduler, recipes, commands.
package org.bukkit.craftbukkit.v1_20_R2;

import com.destroystokyo.paper.profile.PlayerProfile;
import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.players.PlayerList;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_20_R2.boss.CraftBossBar;
import org.bukkit.craftbukkit.v1_20_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_20_R2.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CraftServer implements Server {
    private final File workDir;
    private final Logger logger = Out.logger(null);
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final List<CraftWorld> worlds = new ArrayList<>();
    private final LinkedHashMap<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final MinecraftServer minecraftServer;
    private final PlayerList playerList;

    /** Internal: creates the server (and makes it Bukkit's) with one flat world "world"; plugins live in workDir/plugins. */
    public CraftServer(File workDir) {
        this.workDir = workDir;
        Bukkit.setServer(this);
        this.minecraftServer = new MinecraftServer(this);
        this.playerList = new PlayerList(minecraftServer);
        worlds.add(new CraftWorld(new WorldServer(this, "world")));
    }

    public File getPluginsFolder() { return new File(workDir, "plugins"); }
    public MinecraftServer getServer() { return minecraftServer; }
    public PlayerList getHandle() { return playerList; }

    /** Internal: one server tick: due scheduler tasks, then every world (its entities). */
    public void tick() {
        scheduler.tick();
        for (CraftWorld world : new ArrayList<>(worlds)) world.getHandle().tick();
    }

    /** Internal: puts a player online (no join event; the caller fires it). */
    public void addPlayer(CraftPlayer player) {
        players.put(player.getUniqueId(), player);
        knownNames.put(player.getUniqueId(), player.getName());
    }

    /** Internal: takes a player offline (no quit event; the caller fires it). */
    public void removePlayer(CraftPlayer player) { players.remove(player.getUniqueId()); }

    /** Internal: runs a command line ("/name args" or "name args") for the sender, as the command map does. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (!(plugin instanceof JavaPlugin jp)) continue;
            PluginCommand command = jp.getCommand(label);
            if (command != null) return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Internal: a chat line from a player: fires AsyncChatEvent, then renders it to every viewer with the player's displayName(). */
    public void chat(Player player, String text) {
        Set<Audience> viewers = new LinkedHashSet<>(players.values());
        viewers.add(console);
        AsyncChatEvent event = new AsyncChatEvent(true, player, viewers, ChatRenderer.defaultRenderer(), Component.text(text));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        for (Audience viewer : event.viewers())
            viewer.sendMessage(event.renderer().render(player, player.displayName(), event.message(), viewer));
    }

    @Override public String getName() { return "Paper"; }
    @Override public String getVersion() { return "stand-in (MC: 1.20.2)"; }
    /**
     * Always true in this stub, whereas CraftBukkit reports the server's online-mode setting.
     */
    @Override public boolean getOnlineMode() { return true; }
    /**
     * A snapshot copied at the call, unlike CraftBukkit's live unmodifiable view of the player
     * list, so players who join or quit later are not reflected in it.
     */
    @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }
    @Override public Player getPlayer(UUID id) { return players.get(id); }

    @Override
    public Player getPlayerExact(String name) {
        for (CraftPlayer p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lower = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (CraftPlayer p : players.values()) {
            if (!p.getName().toLowerCase(Locale.ROOT).startsWith(lower)) continue;
            int d = Math.abs(p.getName().length() - lower.length());
            if (d < delta) { found = p; delta = d; }
        }
        return found;
    }

    /**
     * CraftBukkit hands back the online Player itself when there is one. This stub always builds a
     * new OfflinePlayer whose name comes from the names recorded by addPlayer, and that name is
     * null for a UUID never seen.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        String name = knownNames.get(id);
        return new OfflinePlayer() {
            @Override public String getName() { return name; }
            @Override public UUID getUniqueId() { return id; }
            @Override public boolean isOnline() { return players.containsKey(id); }
        };
    }

    @Override public List<World> getWorlds() { return new ArrayList<>(worlds); }

    @Override
    public World getWorld(String name) {
        for (CraftWorld w : worlds) if (w.getName().equalsIgnoreCase(name)) return w;
        return null;
    }

    @Override public Inventory createInventory(InventoryHolder owner, int size, Component title) { return new CraftInventory(owner, size, title); }
    @Override public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { return new CraftBossBar(title, color, style, flags); }
    @Override public PlayerProfile createProfile(UUID uuid, String name) { return new PlayerProfile(uuid, name); }

    @Override
    public boolean addRecipe(Recipe recipe) {
        if (!(recipe instanceof Keyed keyed)) return false;
        if (recipes.containsKey(keyed.getKey())) throw new IllegalStateException("Duplicate recipe ignored with ID " + keyed.getKey());
        recipes.put(keyed.getKey(), recipe);
        return true;
    }

    @Override public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }
    @Override public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /**
     * Every online player and the console receive the message here, with no check of the broadcast
     * permission that CraftBukkit applies, so the count is always the players plus one.
     */
    @Override
    public int broadcast(Component message) {
        String text = Out.plain(message);
        for (CraftPlayer p : players.values()) Out.print(p.getName(), "broadcast", text);
        Out.print("console", "broadcast", text);
        return players.size() + 1;
    }

    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public Logger getLogger() { return logger; }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
}
