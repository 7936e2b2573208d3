// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftSnowball (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.projectile.EntitySnowball;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;

/** A snowball; its look (the item) is kept for display only. */
public class CraftSnowball extends CraftProjectile implements Snowball {
    private ItemStack item;

    public CraftSnowball(EntitySnowball entity) { super(entity); }

    @Override public void setItem(ItemStack item) { this.item = item; }
}
