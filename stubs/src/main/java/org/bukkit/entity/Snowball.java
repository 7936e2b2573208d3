// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Snowball (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Snowball extends Projectile {
    void setItem(ItemStack item);
}
