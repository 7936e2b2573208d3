// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.block.Block (written from the plugin's calls).
package net.minecraft.world.level.block;

import org.bukkit.Material;

public class Block {
    public final Material material;

    protected Block(Material material) { this.material = material; }

    public static Block of(Material material) {
        return material.name().endsWith("_LEAVES") ? new BlockLeaves(material) : new Block(material);
    }
}
