// Stand-in for the Paper 1.20.2 API type org.bukkit.block.Block (written from the plugin's calls).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Location getLocation();
    Material getType();
    BlockData getBlockData();
    void setType(Material type);
    BlockState getState();
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    byte getLightFromSky();
    boolean breakNaturally(boolean triggerEffect, boolean dropExperience);
}
