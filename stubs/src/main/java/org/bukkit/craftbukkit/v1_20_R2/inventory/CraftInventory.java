// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventory (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Slots hold their own copies of what is put in; getItem hands back the held stack itself (changes to it show in the slot). */
public class CraftInventory implements Inventory {
    private final ItemStack[] items;
    private final InventoryHolder holder;
    private final InventoryType type;
    private final Component title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, int size, Component title) {
        this(holder, InventoryType.CHEST, size, title);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, Component title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public Component title() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /** Slots that addItem/firstEmpty use (all of them here; the player's storage slots there). */
    protected int storageSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item != null && (item.getType().isAir() || item.getAmount() <= 0)) items[index] = null;
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            // A null element fails here with a NullPointerException from getAmount, where
            // CraftBukkit rejects it up front with an IllegalArgumentException.
            ItemStack item = toAdd[i];
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < storageSize() && left > 0; slot++) {
                ItemStack held = getItem(slot);
                if (held != null && held.isSimilar(item) && held.getAmount() < max) {
                    int moved = Math.min(left, max - held.getAmount());
                    held.setAmount(held.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && left > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack placed = item.clone();
                    placed.setAmount(Math.min(left, max));
                    items[slot] = placed;
                    left -= placed.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... toRemove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toRemove.length; i++) {
            // As in addItem, a null element gives a NullPointerException here, not CraftBukkit's
            // IllegalArgumentException.
            ItemStack item = toRemove[i];
            int left = item.getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                ItemStack held = getItem(slot);
                if (held == null || !held.isSimilar(item)) continue;
                int taken = Math.min(left, held.getAmount());
                held.setAmount(held.getAmount() - taken);
                if (held.getAmount() <= 0) items[slot] = null;
                left -= taken;
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    @Override
    public boolean contains(Material material) {
        for (int i = 0; i < items.length; i++) {
            ItemStack held = getItem(i);
            if (held != null && held.getType() == material) return true;
        }
        return false;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) return false;
        int found = 0;
        for (int i = 0; i < items.length; i++) {
            ItemStack held = getItem(i);
            if (held != null && held.isSimilar(item)) found += held.getAmount();
        }
        return found >= amount;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
