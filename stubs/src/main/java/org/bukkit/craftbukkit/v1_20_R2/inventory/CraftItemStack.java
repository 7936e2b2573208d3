// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * This class never has instances here, unlike CraftBukkit, where CraftItemStack is itself a Bukkit
 * ItemStack.
 */
public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.world.item.ItemStack(original == null ? new ItemStack(Material.AIR) : original.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        return original.getBukkitStack().clone();
    }
}
