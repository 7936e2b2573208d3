// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.block.BlockLeaves (written from the plugin's calls).
package net.minecraft.world.level.block;

import org.bukkit.Material;

public class BlockLeaves extends Block {
    BlockLeaves(Material material) { super(material); }
}
