// Stand-in for the Paper 1.20.2 API type org.bukkit.event.inventory.InventoryType (written from the plugin's calls).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), PLAYER(41), CRAFTING(5), WORKBENCH(10), SMITHING(4), HOPPER(5);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE
    }
}
