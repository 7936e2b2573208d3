// Stand-in for the Paper 1.20.2 API type org.bukkit.Chunk (written from the plugin's calls).
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
}
