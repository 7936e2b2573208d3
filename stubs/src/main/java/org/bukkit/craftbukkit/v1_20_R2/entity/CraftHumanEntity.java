// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftHumanEntity (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.kyori.adventure.text.Component;
import net.minecraft.world.entity.player.EntityHuman;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player's body as Bukkit sees it: inventory, open menu, food. */
public abstract class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private InventoryView openView;

    public CraftHumanEntity(EntityHuman entity) { super(entity); }

    @Override
    public EntityHuman getHandle() { return (EntityHuman) entity; }

    @Override public PlayerInventory getInventory() { return getHandle().inventory(); }

    /** Opens a menu (after InventoryOpenEvent) and prints its title and filled slots. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        Component title = inventory instanceof CraftInventory c ? c.title() : Component.empty();
        // Prints the menu title and each non-air slot through Out, which CraftBukkit does not do.
        InventoryView view = new InventoryView(inventory, getInventory(), this, title);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        if (openView != null) closeInventory();
        openView = view;
        inventory.getViewers().add(this);
        Out.print(getName(), "menu", Out.plain(title));
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && !item.getType().isAir()) Out.print(getName(), "slot", i + ": " + describe(item));
        }
        return view;
    }

    /** The open menu, or the player's own inventory with its crafting grid. */
    @Override
    public InventoryView getOpenInventory() {
        if (openView != null) return openView;
        // Builds a new view and a new crafting inventory on every call, so two calls give
        // different objects; CraftBukkit hands back the player's one cached view.
        return new InventoryView(new CraftInventory(this, InventoryType.CRAFTING, 5, Component.translatable("container.crafting")), getInventory(), this, Component.translatable("container.crafting"));
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        openView = null;
        view.getTopInventory().getViewers().remove(this);
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        Out.print(getName(), "menu", "closed");
    }

    public static String describe(ItemStack item) {
        String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? " \"" + Out.plain(item.getItemMeta().displayName()) + "\"" : "";
        return item.getType() + " x" + item.getAmount() + name;
    }

    /** A shield in either hand, raised with the console's guard. */
    @Override
    public boolean isBlocking() {
        PlayerInventory inv = getInventory();
        return getHandle().guarding && (inv.getItemInMainHand().getType() == Material.SHIELD || inv.getItemInOffHand().getType() == Material.SHIELD);
    }
    @Override public ItemStack getItemInHand() { return getInventory().getItemInMainHand(); }
    @Override public int getFoodLevel() { return getHandle().foodLevel; }
    @Override public void setFoodLevel(int value) { getHandle().foodLevel = value; }
    @Override public void setSaturation(float value) { getHandle().saturation = value; }
    @Override public void setExhaustion(float value) { getHandle().exhaustion = value; }
}
