// Stand-in for the Paper 1.20.2 API type org.bukkit.block.data.type.Hopper (written from the plugin's calls).
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Hopper extends BlockData {
    boolean isEnabled();
}
