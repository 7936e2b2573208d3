// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.CraftBlockState (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.block;

import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R2.block.data.CraftBlockData;

/** A block's state; update() keeps it in the world (for blocks with data of their own). */
public class CraftBlockState implements BlockState {
    protected final CraftBlock block;

    public CraftBlockState(CraftBlock block) { this.block = block; }

    @Override
    public BlockData getBlockData() { return new CraftBlockData(block.getType()); }

    @Override
    public boolean update() {
        block.store(this);
        return true;
    }
}
