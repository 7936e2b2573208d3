// Stand-in server's console (no real server runs here): turns each typed line into what the server would do for
// that player action (the event the plugin listens to, a command, a tick) and prints what players see via Out.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.ProtocolLib;
import github.scarsz.discordsrv.DiscordSRV;
import github.scarsz.discordsrv.StandIn;
import io.papermc.paper.event.player.PlayerArmSwingEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.EnumHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityTypes;
import net.skinsrestorer.SkinsRestorerPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BrushableBlock;
import org.bukkit.block.Hopper;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.block.CraftChest;
import org.bukkit.craftbukkit.v1_20_R2.boss.CraftBossBar;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftHumanEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftRecipes;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class Console {
    public final CraftServer server;

    /** A server in dir (plugins in dir/plugins) with the stand-in ProtocolLib and, if asked, SkinsRestorer and DiscordSRV. */
    public Console(File dir, boolean softDepends) {
        server = new CraftServer(dir);
        // A server owner's setting: bStats sends nothing from here.
        File bStats = new File(server.getPluginsFolder(), "bStats/config.yml");
        try {
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        add(new ProtocolLib(), "ProtocolLib");
        if (softDepends) {
            add(new SkinsRestorerPlugin(), "SkinsRestorer");
            add(new DiscordSRV(), "DiscordSRV");
        }
    }

    private void add(JavaPlugin plugin, String name) {
        server.getPluginManager().loadPlugin(plugin, new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName()), new File(server.getPluginsFolder(), name));
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Loads and enables a plugin jar; its data folder is plugins/NAME. */
    public Plugin load(File jar) throws IOException, ReflectiveOperationException {
        return load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds. */
    public Plugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile desc;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) { desc = new PluginDescriptionFile(in); }
        JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
        server.getPluginManager().loadPlugin(plugin, desc, new File(server.getPluginsFolder(), desc.getName()));
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /** Disables every plugin, last loaded first (they save their files). */
    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    /** Runs one console line; false after "stop". */
    public boolean handle(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return true;
        try {
            return run(line, line.split("\\s+"));
        } catch (RuntimeException e) {
            Out.print("console", "error", e.toString());
            e.printStackTrace();
            return true;
        }
    }

    private boolean run(String line, String[] a) {
        switch (a[0]) {
            case "stop" -> { return false; }
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "quit" -> player(online(a[1]), new String[]{a[1], "quit"}, "quit");
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tick(); }
            case "spawn" -> Out.print("console", "spawned", describe(spawn(at(a, 2, world().getSpawnLocation()), a[1])));
            case "entities" -> world().getEntities().forEach(e -> Out.print("console", "entity", describe(e)));
            case "discord" -> StandIn.console(line.substring("discord".length()).trim());
            case "block" -> block(at(a, 1, world().getSpawnLocation()).getBlock(), a);
            case "loot" -> loot(at(a, 1, world().getSpawnLocation()).getBlock(), a[4]);
            case "weather" -> world().setStorm(a[1].equals("rain"));
            default -> {
                if (line.startsWith("/")) {
                    server.dispatch(server.getConsoleSender(), line);
                } else {
                    player(online(a[0]), a, line.substring(a[0].length()).trim());
                }
            }
        }
        return true;
    }

    private CraftPlayer online(String name) {
        CraftPlayer p = (CraftPlayer) server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private CraftWorld world() {
        return (CraftWorld) server.getWorlds().get(0);
    }

    private Location at(String[] a, int i, Location fallback) {
        if (a.length < i + 3) return fallback;
        return new Location(fallback.getWorld(), Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), fallback.getYaw(), fallback.getPitch());
    }

    private void join(String name, boolean op) {
        CraftPlayer player = CraftPlayer.create(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.setOp(op);
        server.addPlayer(player);
        // The join message has no colour here, unlike the server's, which is yellow.
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.translatable("multiplayer.player.joined", Component.text(name)));
        call(event);
        if (event.joinMessage() != null) server.broadcast(event.joinMessage());
    }

    private void player(CraftPlayer p, String[] a, String rest) {
        PlayerInventory inv = p.getInventory();
        switch (a.length > 1 ? a[1] : "show") {
            case "quit" -> {
                // The quit message has no colour here, unlike the server's, which is yellow.
                PlayerQuitEvent event = new PlayerQuitEvent(p, Component.translatable("multiplayer.player.left", Component.text(p.getName())));
                call(event);
                p.disconnect();
                server.removePlayer(p);
                if (event.quitMessage() != null) server.broadcast(event.quitMessage());
            }
            case "chat" -> server.chat(p, rest.substring(4).trim());
            case "sneak", "unsneak" -> {
                PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(p, a[1].equals("sneak"));
                call(event);
                if (!event.isCancelled()) p.setSneaking(event.isSneaking());
            }
            case "jump" -> {
                p.setVelocity(new Vector(0, 0.42, 0)); // a jump's upward speed, which jump boosts scale
                move(p, p.getLocation().add(0, 1, 0));
            }
            case "walk" -> move(p, at(a, 2, p.getLocation()));
            case "leftclick" -> {
                call(new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, held(inv), null, null, EquipmentSlot.HAND));
                call(new PlayerArmSwingEvent(p, EquipmentSlot.HAND));
            }
            case "rightclick" -> {
                if (a.length >= 5) {
                    Block block = world().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held(inv), block, BlockFace.UP, EquipmentSlot.HAND);
                    call(event);
                    // Only a hopper is opened here, whereas in the game right-clicking a chest,
                    // furnace or other container opens it as well.
                    if (!event.isCancelled() && block.getState() instanceof Hopper hopper) p.openInventory(hopper.getInventory());
                } else {
                    PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held(inv), null, null, EquipmentSlot.HAND);
                    call(event);
                    if (!event.isCancelled()) wear(inv);
                }
            }
            case "rightclick-entity" -> {
                CraftEntity target = entity(a[2]);
                PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(p, target, new Vector(0, target.getHeight() / 2, 0), EquipmentSlot.HAND);
                call(event);
                if (!event.isCancelled()) target.getHandle().a(p.getHandle(), EnumHand.a);
            }
            case "drop" -> {
                ItemStack held = inv.getItemInMainHand();
                if (held.getType().isAir()) return;
                ItemStack one = held.clone();
                one.setAmount(1);
                held.setAmount(held.getAmount() - 1);
                Item item = world().dropItemNaturally(p.getEyeLocation(), one);
                PlayerDropItemEvent event = new PlayerDropItemEvent(p, item);
                call(event);
                if (event.isCancelled()) {
                    item.remove();
                    held.setAmount(held.getAmount() + 1);
                    // A drop that emptied the hand gives back the dropped stack, with what the plugin changed on it.
                    inv.setItemInMainHand(held.getAmount() == 1 ? item.getItemStack() : held);
                }
            }
            case "swap" -> {
                PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(p, inv.getItemInOffHand(), inv.getItemInMainHand());
                call(event);
                if (!event.isCancelled()) {
                    ItemStack main = inv.getItemInMainHand();
                    inv.setItemInMainHand(inv.getItemInOffHand());
                    inv.setItemInOffHand(main);
                }
            }
            case "guard", "unguard" -> {
                p.getHandle().guarding = a[1].equals("guard");
                Out.print(p.getName(), "guard", p.isBlocking() ? "blocking" : "not blocking");
            }
            case "advancements" -> p.advancementsScreen(!p.advancementsOpen());
            case "click" -> {
                InventoryView view = p.getOpenInventory();
                String how = a.length > 3 ? a[3] : "left";
                ClickType click = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
                int slot = Integer.parseInt(a[2]);
                InventoryClickEvent event = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, click,
                        click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
                call(event);
                // As in the game, a shift-click below an open hopper moves that stack up into it (what does not fit stays).
                ItemStack moved = event.getCurrentItem();
                if (!event.isCancelled() && click == ClickType.SHIFT_LEFT && view.getType() == InventoryType.HOPPER && moved != null
                        && event.getClickedInventory() == view.getBottomInventory()) {
                    event.getClickedInventory().setItem(event.getSlot(), view.getTopInventory().addItem(moved).get(0));
                }
                Out.print(p.getName(), "click", slot + (event.isCancelled() ? " (cancelled)" : ""));
            }
            case "close" -> {
                if (p.advancementsOpen()) p.advancementsScreen(false);
                else p.closeInventory();
            }
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                inv.addItem(item);
            }
            case "hold" -> {
                int slot = Integer.parseInt(a[2]);
                PlayerItemHeldEvent event = new PlayerItemHeldEvent(p, inv.getHeldItemSlot(), slot);
                call(event);
                if (!event.isCancelled()) inv.setHeldItemSlot(slot);
            }
            case "craft" -> {
                Recipe recipe = server.getRecipe(NamespacedKey.fromString(a[2]));
                if (recipe == null) throw new IllegalArgumentException("no recipe " + a[2]);
                ItemStack result = CraftRecipes.craft(p, recipe);
                Out.print(p.getName(), "craft", result == null ? "cancelled" : CraftHumanEntity.describe(result));
            }
            case "hit" -> p.getHandle().attack(entity(a[2]).getHandle());
            case "kill" -> {
                Entity target = a[2].matches("\\d+") ? entity(a[2]) : spawn(p.getLocation().add(1, 0, 0), a[2]);
                if (target instanceof LivingEntity living) living.damage(living.getHealth() + 1000, p);
                else target.remove();
            }
            case "damage" -> p.damage(Double.parseDouble(a[2]));
            case "die" -> p.setHealth(0);
            case "respawn" -> p.respawn();
            case "tp" -> {
                Location to = at(a, 2, p.getLocation());
                if (a.length > 6) {
                    to.setYaw(Float.parseFloat(a[5]));
                    to.setPitch(Float.parseFloat(a[6]));
                }
                p.teleport(to);
            }
            case "shoot" -> p.shootBow(a.length > 2 ? Float.parseFloat(a[2]) : 1f);
            case "show" -> show(p);
            default -> {
                if (a[1].startsWith("/")) server.dispatch(p, rest);
                else throw new IllegalArgumentException("unknown verb " + a[1]);
            }
        }
    }

    /** block X Y Z MATERIAL [LOOT_TABLE] sets the block (a suspicious one gets the loot table); block X Y Z prints it. */
    private static void block(Block block, String[] a) {
        if (a.length > 4) {
            block.setType(Material.valueOf(a[4].toUpperCase()));
            if (a.length > 5 && block.getState() instanceof BrushableBlock brushable) {
                brushable.setLootTable(lootTable(a[5]));
                brushable.update();
            }
            return;
        }
        String text = block.getType().name();
        if (block.getState() instanceof BrushableBlock b) {
            text += " loot " + (b.getLootTable() == null ? "none" : b.getLootTable().getKey()) + " item " + (b.getItem() == null ? "none" : CraftHumanEntity.describe(b.getItem()));
        }
        Out.print("console", "block", text);
    }

    /** loot X Y Z LOOT_TABLE: a chest there with that loot table, opened for the first time; prints what it holds. */
    private static void loot(Block block, String table) {
        block.setType(Material.CHEST);
        CraftChest chest = (CraftChest) block.getState();
        LootTable lootTable = lootTable(table);
        chest.generateLoot(lootTable);
        List<String> items = new ArrayList<>();
        for (ItemStack item : chest.getInventory().getContents()) if (item != null) items.add(CraftHumanEntity.describe(item));
        Out.print("console", "loot", lootTable.getKey() + ": " + String.join(", ", items));
    }

    private static LootTable lootTable(String name) {
        NamespacedKey key = NamespacedKey.fromString(name);
        if (key == null) throw new IllegalArgumentException("no loot table " + name);
        return () -> key;
    }

    /** A move the player makes: the player is at to when PlayerMoveEvent (from -> to) fires; a cancelled move puts them back. */
    private void move(CraftPlayer p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        place(p, to);
        call(event);
        if (event.isCancelled()) place(p, event.getFrom());
    }

    private static void place(CraftPlayer p, Location l) {
        p.getHandle().b(l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }

    /** The item of an interact event: none for an empty hand, as the server passes it. */
    private static ItemStack held(PlayerInventory inv) {
        ItemStack item = inv.getItemInMainHand();
        return item.getType().isAir() ? null : item;
    }

    /** As in the game, a right click with armour in hand puts it on when that slot is empty. */
    private static void wear(PlayerInventory inv) {
        String name = inv.getItemInMainHand().getType().name();
        int slot = name.endsWith("_BOOTS") ? 36 : name.endsWith("_LEGGINGS") ? 37 : name.endsWith("_CHESTPLATE") ? 38 : name.endsWith("_HELMET") ? 39 : -1;
        // A filled armour slot leaves both items where they are here, whereas the game swaps them;
        // elytras, carved pumpkins and heads are not put on here either, as none of them matches
        // these name endings.
        if (slot < 0 || inv.getItem(slot) != null) return;
        inv.setItem(slot, inv.getItemInMainHand());
        inv.setItemInMainHand(null);
    }

    private Entity spawn(Location at, String type) {
        net.minecraft.world.entity.Entity h = net.minecraft.world.entity.EntityTypes.of(EntityType.valueOf(type.toUpperCase())).a(world().getHandle());
        h.b(at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch());
        world().getHandle().b(h);
        return h.getBukkitEntity();
    }

    private CraftEntity entity(String id) {
        net.minecraft.world.entity.Entity e = world().getHandle().entity(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e.getBukkitEntity();
    }

    private void call(org.bukkit.event.Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private void show(CraftPlayer p) {
        String who = p.getName();
        Location l = p.getLocation();
        Out.print(who, "show", "health " + p.getHealth() + "/" + p.getHandle().maxHealth() + " at " + l.getX() + " " + l.getY() + " " + l.getZ()
                + " facing " + l.getYaw() + " " + l.getPitch()
                + " " + p.getGameMode() + (p.isSneaking() ? " sneaking" : ""));
        Out.print(who, "name", coloured(p.displayName()));
        for (MobEffect effect : p.getHandle().effects().values()) Out.print(who, "effect", effect.type.name + " " + effect.amplifier + " " + effect.duration);
        PlayerInventory inv = p.getInventory();
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item != null && !item.getType().isAir()) Out.print(who, "item", i + (i == inv.getHeldItemSlot() ? "*" : "") + ": " + CraftHumanEntity.describe(item));
        }
        if (p.getOpenInventory().getTopInventory().getType() != InventoryType.CRAFTING) Out.print(who, "open", Out.plain(p.getOpenInventory().title()));
        for (MinecraftKey key : p.getHandle().O().completed()) Out.print(who, "advancement", key.toString());
        for (CraftBossBar bar : CraftBossBar.ALL) if (bar.isVisible() && bar.getPlayers().contains(p)) Out.print(who, "bossbar", bar.describe());
        if (p.getPlayerProfile().getProperties().stream().anyMatch(pr -> pr.getName().equals("textures"))) Out.print(who, "skin", "textures set");
    }

    /** A name's text with each colour it sets, e.g. <#d535d9>Ste<#00ff00>ve. */
    private static String coloured(Component c) {
        StringBuilder sb = new StringBuilder(c.color() == null ? "" : "<" + c.color().asHexString() + ">");
        sb.append(c instanceof TextComponent t ? t.content() : "");
        for (Component child : c.children()) sb.append(coloured(child));
        return sb.toString();
    }

    private static String describe(Entity e) {
        net.minecraft.world.entity.Entity h = ((CraftEntity) e).getHandle();
        String health = e instanceof LivingEntity l ? " health " + l.getHealth() : "";
        Location loc = e.getLocation();
        return h.ah() + " " + e.getType() + " \"" + e.getName() + "\" " + h.getClass().getSimpleName()
                + String.format(" at %.1f %.1f %.1f", loc.getX(), loc.getY(), loc.getZ()) + health;
    }
}
