// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.HumanEntity (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, AnimalTamer, InventoryHolder {
    @Override
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
    GameMode getGameMode();
    boolean isBlocking();
    ItemStack getItemInHand();
    int getFoodLevel();
    void setFoodLevel(int value);
    void setSaturation(float value);
    void setExhaustion(float value);
}
