// Stand-in for the CraftBukkit 1.20.2 type org.bukkit.craftbukkit.v1_20_R2.CraftChunk (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2;

import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkStatus;
import org.bukkit.World;

/** The Bukkit view of a chunk column; the NMS chunk is built on first request. */
public class CraftChunk implements org.bukkit.Chunk {
    private final CraftWorld world;
    private final int x, z;
    private Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public Chunk getHandle(ChunkStatus status) {
        if (handle == null) handle = new Chunk(world.getHandle(), x, z);
        return handle;
    }

    @Override public int getX() { return x; }

    @Override public int getZ() { return z; }

    @Override public World getWorld() { return world; }
}
