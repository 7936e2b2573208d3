// Stand-in for the Minecraft server type net.minecraft.world.item.Items (Spigot-mapped names, written from the plugin's calls).
package net.minecraft.world.item;

import org.bukkit.Material;

public class Items {
    public static final Item rw = new Item(Material.GLASS_BOTTLE);
}
