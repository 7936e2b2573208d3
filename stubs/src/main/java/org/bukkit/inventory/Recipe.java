// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.Recipe (written from the plugin's calls).
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
