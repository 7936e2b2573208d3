// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Item (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
    void setPickupDelay(int delay);
}
