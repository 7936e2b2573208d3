// Stand-in for the Paper 1.20.2 API type org.bukkit.block.Hopper (written from the plugin's calls).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Hopper extends BlockState {
    Inventory getInventory();
}
