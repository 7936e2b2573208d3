// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.chunk.ChunkStatus (written from the plugin's calls).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** FULL: a chunk ready for play. */
    public static final ChunkStatus n = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
