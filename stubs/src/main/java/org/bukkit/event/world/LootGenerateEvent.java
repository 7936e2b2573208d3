// Stand-in for the Paper 1.20.2 API type org.bukkit.event.world.LootGenerateEvent (written from the plugin's calls).
package org.bukkit.event.world;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

import java.util.List;

/**
 * Not cancellable in this stub, unlike Bukkit's LootGenerateEvent, which implements Cancellable.
 */
public class LootGenerateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryHolder inventoryHolder;
    private final LootTable lootTable;
    private final List<ItemStack> loot;

    public LootGenerateEvent(InventoryHolder inventoryHolder, LootTable lootTable, List<ItemStack> loot) {
        this.inventoryHolder = inventoryHolder;
        this.lootTable = lootTable;
        this.loot = loot;
    }

    public InventoryHolder getInventoryHolder() {
        return inventoryHolder;
    }

    public LootTable getLootTable() {
        return lootTable;
    }

    public List<ItemStack> getLoot() {
        return loot;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
