// Stand-in for the Minecraft server type net.minecraft.world.item.ItemStack (Spigot-mapped names, written from the plugin's calls).
package net.minecraft.world.item;

import org.bukkit.Material;

/** The server-side stack: wraps its own Bukkit ItemStack copy. */
public class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) {
        this.bukkit = bukkit;
    }

    /** The wrapped Bukkit stack (internal). */
    public org.bukkit.inventory.ItemStack getBukkitStack() {
        return bukkit;
    }

    /** Paper: a Bukkit copy of this stack. */
    public org.bukkit.inventory.ItemStack asBukkitCopy() {
        return bukkit.clone();
    }

    /** is(Item) */
    public boolean a(Item item) {
        return bukkit.getType() == item.getMaterial();
    }

    @Override
    public String toString() {
        return bukkit.getAmount() + " " + bukkit.getType().name().toLowerCase();
    }
}
