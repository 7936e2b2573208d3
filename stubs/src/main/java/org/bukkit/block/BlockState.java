// Stand-in for the Paper 1.20.2 API type org.bukkit.block.BlockState (written from the plugin's calls).
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public interface BlockState {
    BlockData getBlockData();
    boolean update();
}
