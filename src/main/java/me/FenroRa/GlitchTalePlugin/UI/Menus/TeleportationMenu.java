/*
 * Builds a six-row inventory menu through which a player holding the far-teleportation power picks
 * a destination: saved points of interest, their spawn, or another online player. Each item is
 * registered in the inherited button map together with the action to run when it is clicked. A
 * toggle in the menu sets whether nearby entities are included, and every teleport action reads
 * that setting at click time. Teleport and save actions call stopMenu first, which here also stops
 * the power, and teleport failures of type FeedbackedException are sent to the player as messages.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.List;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.TeleportationPOI;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class TeleportationMenu extends AbstractMenu {
    /**
     * The power is the source of the saved points and the target of every teleport and save call.
     */
    private final FarTeleportation power;
    /**
     * Read inside the click lambdas rather than captured, so toggling after the menu is built
     * still affects later teleports.
     */
    private boolean includeNearby = false;

    public TeleportationMenu(Holder holder, FarTeleportation power) {
        super(holder.getPlayer(), false);
        this.power = power;
        // Must run after power is assigned, because createMenu reads the power's points of
        // interest.
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {
        Inventory inv = Bukkit.createInventory(null, 9 * 6, Component.translatable("gt.menu.tp.name"));
        generateSimpleBackground(inv, 9, 6, DEFAULT_COLOR);
        inv.setItem(4, saveLocationButton());
        inv.setItem(getSlot(1, 2), includeNearbyButton());
        // Seven fixed slots for points of interest; with three saved points, n = 1..3 show indices
        // 0..2 and n = 4..7 show barriers with stack sizes 4..7.
        for (int n = 1; n <= 7; n++) {
            List<TeleportationPOI> pointsOfInterest = power.getPointsOfInterest();
            if (pointsOfInterest.size() < n) {
                inv.setItem(getSlot(1 + n, 2), missingPOIItem(n));
            } else {
                inv.setItem(getSlot(1 + n, 2), poiButton(pointsOfInterest.get(n-1)));
            }
        }
        inv.setItem(getSlot(9, 2), spawnButton());

        List<Player> players = Bukkit.getOnlinePlayers().stream()
                .filter(p -> !p.equals(getPlayer()))
                .collect(Collectors.toList());
        // Player heads fill consecutive slots from getSlot(1, 3) and stop at the 54-slot limit, so
        // players beyond the remaining space get no button.
        for (int n = 0; n < players.size() && getSlot(1, 3) + n < inv.getSize(); n++) {
            inv.setItem(getSlot(1, 3) + n, playerTPButton(players.get(n)));
        }
        return inv;
    }

    private ItemStack includeNearbyButton() {
        ItemStack i = new ItemStack(includeNearby ? Material.EMERALD_BLOCK : Material.REDSTONE_BLOCK);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.include")
                .color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false)
                .args(Component.translatable(includeNearby ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no")
                        .color(includeNearby ? NamedTextColor.GREEN : NamedTextColor.RED)));
        i.setItemMeta(meta);
        // The click handler rebuilds the button with the flipped state and puts it back in the
        // same slot, registering a fresh entry for the new item.
        getButtons().put(i, () -> {
            includeNearby = !includeNearby;
            getInventory().setItem(getSlot(1, 2), includeNearbyButton());
        });
        return i;
    }

    private ItemStack missingPOIItem(int number) {
        ItemStack itemStack = new ItemStack(Material.BARRIER, number);
        itemStack.setAmount(number);
        ItemMeta meta = itemStack.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.poi.missing")
                .color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        itemStack.setItemMeta(meta);
        // Registered with a null action, so the placeholder has no behaviour of its own when
        // clicked.
        getButtons().put(itemStack, null);
        return itemStack;
    }

    private ItemStack poiButton(TeleportationPOI poi) {
        ItemStack itemStack = poi.getItemStack();
        getButtons().put(itemStack, () -> {
            // Stopping the menu before teleporting also stops the power, whether or not the
            // teleport then throws.
            stopMenu();
            try {
                power.performTeleportation(poi.getLocation(), includeNearby);
            } catch (FeedbackedException e) {
                getPlayer().sendMessage(e.getFeedback());
            }
        });
        return itemStack;
    }

    private ItemStack saveLocationButton() {
        ItemStack i = new ItemStack(Material.COPPER_INGOT);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.save").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.menu.tp.save.info1").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.menu.tp.save.info2").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(56);
        i.setItemMeta(meta);
        // Saving happens before the menu and power are stopped.
        getButtons().put(i, () -> {
            power.saveLocation();
            stopMenu();
        });
        return i;
    }

    private ItemStack playerTPButton(Player player) {
        ItemStack i = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.player")
                .color(Trait.PATIENCE.getTextColor()).decoration(TextDecoration.ITALIC, false)
                .args(Component.text(player.getName()).color(Trait.INTEGRITY.getTextColor())));
        meta.setPlayerProfile(player.getPlayerProfile());
        // Captured when the menu is built and used only if the target has gone offline by the time
        // of the click; otherwise the live location is used.
        Location location = player.getLocation();
        i.setItemMeta(meta);
        getButtons().put(i, () -> {
            stopMenu();
            try {
                power.performTeleportation(player.isOnline() ? player.getLocation() : location, includeNearby);
            } catch (FeedbackedException e) {
                getPlayer().sendMessage(e.getFeedback());
            }
        });
        return i;
    }
    private ItemStack spawnButton() {
        // Icon choice: no bed spawn gives a grass block, a bed spawn in a piglin-safe world gives
        // a respawn anchor, and any other bed spawn gives a red bed.
        ItemStack i = new ItemStack(getPlayer().getBedSpawnLocation() == null ? Material.GRASS_BLOCK :
                (getPlayer().getBedSpawnLocation().getWorld().isPiglinSafe() ? Material.RESPAWN_ANCHOR : Material.RED_BED));
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.spawn").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        i.setItemMeta(meta);
        // Resolved once at build time, falling back to the spawn of the first world in the
        // server's list when the player has no bed spawn.
        Location location = getPlayer().getBedSpawnLocation() == null ? Bukkit.getWorlds().get(0).getSpawnLocation() : getPlayer().getBedSpawnLocation();
        getButtons().put(i, () -> {
            stopMenu();
            try {
                power.performTeleportation(location, includeNearby);
            } catch (FeedbackedException e) {
                getPlayer().sendMessage(e.getFeedback());
            }
        });
        return i;
    }

    @Override
    protected void stopMenu() {
        super.stopMenu();
        power.stopPower();
    }
}
