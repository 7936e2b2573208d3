// Stand-in for the Paper 1.20.2 API type org.bukkit.block.data.BlockData (written from the plugin's calls).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
