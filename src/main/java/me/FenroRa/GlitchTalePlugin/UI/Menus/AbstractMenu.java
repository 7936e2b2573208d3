/*
 * Base for chest-style menus that act as their own event listeners. A subclass builds the
 * inventory in createMenu, and initializeMenu registers the listener, stores that inventory and
 * opens it for the player. Items placed through the helpers go into a map from item to action,
 * which onClick uses to cancel the click and run the action. Closing the inventory or calling
 * stopMenu unregisters the listener and empties the map, so each instance serves one opening.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;

public abstract class AbstractMenu implements Listener {

    protected static final Color DEFAULT_COLOR = Color.fromRGB(9145227);

    private final Player player;

    private Inventory inventory;
    /**
     * Lookups go by ItemStack equality, so a clicked stack matches when its type, amount and meta
     * equal a registered one; equal items share one entry and the later action wins. A null action
     * marks an item that is locked in place but does nothing.
     */
    private final Map<ItemStack, Runnable> buttons = new HashMap<>();

    /**
     * Passing false lets a subclass assign its own fields before createMenu runs and then call
     * initializeMenu itself.
     */
    protected AbstractMenu(Player p, boolean initializeInSuper) {
        this.player = p;
        if (initializeInSuper) initializeMenu();
    }

    protected void initializeMenu() {
        // The listener is registered and the inventory stored before the player sees it, so the
        // first click and any close are matched against this inventory.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        this.inventory = createMenu();
        player.openInventory(this.inventory);
    }

    protected abstract Inventory createMenu();

    protected void stopMenu(boolean close) {
        // Handlers are removed before closing, so the close event raised by closeInventory no
        // longer reaches onClose and the teardown does not run twice.
        HandlerList.unregisterAll(this);
        if (close) this.player.closeInventory();
        buttons.clear();
    }

    protected void stopMenu() {
        stopMenu(true);
    }

    protected Inventory getInventory() {
        return this.inventory;
    }

    protected Player getPlayer() {
        return this.player;
    }

    protected Map<ItemStack, Runnable> getButtons() {
        return buttons;
    }

    /**
     * The arrow's color and custom model data select the background piece. It is registered with a
     * null action, so clicks on it are cancelled but do nothing.
     */
    protected ItemStack getBackground(int data, Color color) {
        ItemStack itemStack = new ItemStack(Material.TIPPED_ARROW);
        PotionMeta meta = (PotionMeta) itemStack.getItemMeta();
        meta.setColor(color);
        meta.setCustomModelData(data);
        meta.displayName(Component.empty());
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
        itemStack.setItemMeta(meta);
        buttons.put(itemStack, null);
        return itemStack;
    }

    protected ItemStack getUp(Color c) {
        return getBackground(54, c);
    }

    protected ItemStack getDown(Color c) {
        return getBackground(53, c);
    }

    protected ItemStack getRight(Color c) {
        return getBackground(56, c);
    }

    protected ItemStack getLeft(Color c) {
        return getBackground(55, c);
    }

    protected ItemStack getUpRightCorner(Color c) {
        return getBackground(57, c);
    }

    protected ItemStack getUpLeftCorner(Color c) {
        return getBackground(58, c);
    }

    protected ItemStack getDownRightCorner(Color c) {
        return getBackground(59, c);
    }

    protected ItemStack getDownLeftCorner(Color c) {
        return getBackground(60, c);
    }

    protected ItemStack getSolid(Color c) {
        return getBackground(52, c);
    }

    /**
     * This generates a simple background.
     * @param inventory The inventory for the menu.
     * @param X The width
     * @param Y The height
     * @param cornerColor The corner color.
     * @param sideColor The side border color.
     * @param mainColor The main color.
     */
    protected void generateSimpleBackground(Inventory inventory, int X, int Y, Color cornerColor, Color sideColor, Color mainColor) {
        // The whole area gets the solid piece first, and the loops below overwrite edges and
        // corners. The edge loops run from 2 to one less than X or Y, so they never touch corners.
        // For 9 by 3 the top edge is slots 1 to 7, the bottom 19 to 25, the sides 9 and 17, and
        // the corners 0, 8, 18 and 26.
        for (int i = 0; i < X * Y; i++) {
            inventory.setItem(i, getSolid(mainColor));
        }
        for (int x = 2; x < X; x++) {
            inventory.setItem(getSlot(x,1), getUp(sideColor));
            inventory.setItem(getSlot(x, Y), getDown(sideColor));
        }
        for (int y = 2; y < Y; y++) {
            inventory.setItem(getSlot(1, y), getLeft(sideColor));
            inventory.setItem(getSlot(X, y), getRight(sideColor));
        }
        inventory.setItem(getSlot(1,1), getUpLeftCorner(cornerColor));
        inventory.setItem(getSlot(1,Y), getDownLeftCorner(cornerColor));
        inventory.setItem(getSlot(X,1), getUpRightCorner(cornerColor));
        inventory.setItem(getSlot(X,Y), getDownRightCorner(cornerColor));
    }

    protected void generateSimpleBackground(Inventory inventory, int X, int Y, Color mainColor) {
        generateSimpleBackground(inventory, X, Y, mainColor, mainColor, mainColor);
    }

    /**
     * Column and row are 1-based with a fixed row width of 9, e.g. column 5, row 3 gives 4 + 2*9 =
     * 22.
     */
    protected int getSlot(int X, int Y) {
        return X-1 + (Y-1)*9;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onClick(InventoryClickEvent event) {
        // Clicks by other players or in other inventories are ignored. Items not in the map, such
        // as ones in the player's own inventory, stay uncancelled.
        if (!event.getWhoClicked().equals(player)) return;
        if (!event.getInventory().equals(inventory)) return;
        if (getButtons().containsKey(event.getCurrentItem())) {
            event.setCancelled(true);
            if (getButtons().get(event.getCurrentItem()) == null) return;
            getButtons().get(event.getCurrentItem()).run();
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().equals(this.inventory)) {
            stopMenu();
        }
    }

}
