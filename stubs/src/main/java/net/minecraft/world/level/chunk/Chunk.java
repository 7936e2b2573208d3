// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.chunk.Chunk (written from the plugin's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.WorldServer;
import org.bukkit.Material;

/** A chunk column of 24 sections (y -64..319) read from the flat world's block map. */
public class Chunk {
    private final WorldServer level;
    private final int x, z;
    private final ChunkSection[] sections = new ChunkSection[24];

    public Chunk(WorldServer level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
        for (int s = 0; s < sections.length; s++) {
            short count = 0;
            for (int by = 0; by < 16; by++)
                for (int bx = 0; bx < 16; bx++)
                    for (int bz = 0; bz < 16; bz++)
                        if (level.getType(x * 16 + bx, -64 + s * 16 + by, z * 16 + bz) != Material.AIR) count++;
            sections[s] = new ChunkSection(count);
        }
    }

    /** getLevel */
    public WorldServer F() { return level; }

    /** getSections */
    public ChunkSection[] d() { return sections; }

    public int x() { return x; }

    public int z() { return z; }
}
