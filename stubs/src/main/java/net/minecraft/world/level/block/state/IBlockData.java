// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.block.state.IBlockData (written from the plugin's calls).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import org.bukkit.Material;

/** The block at a position. */
public class IBlockData {
    public final Material material;

    public IBlockData(Material material) { this.material = material; }

    /** getBlock */
    public Block b() { return Block.of(material); }
}
