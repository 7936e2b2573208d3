// Stand-in for the Minecraft server type net.minecraft.world.item.Item (Spigot-mapped names, written from the plugin's calls).
package net.minecraft.world.item;

import org.bukkit.Material;

public class Item {
    private final Material material;

    public Item(Material material) {
        this.material = material;
    }

    /** The Bukkit material of this item (internal). */
    public Material getMaterial() {
        return material;
    }
}
