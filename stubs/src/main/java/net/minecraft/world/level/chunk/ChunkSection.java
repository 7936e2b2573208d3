// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.chunk.ChunkSection (written from the plugin's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.block.state.IBlockData;

/** A 16x16x16 section: the count of non-air blocks (field f, read by reflection) and its containers. */
public class ChunkSection {
    private short f;
    private final DataPaletteBlock<IBlockData> states;
    private final DataPaletteBlock<Holder<BiomeBase>> biomes;

    public ChunkSection(short nonEmptyBlockCount) {
        this.f = nonEmptyBlockCount;
        this.states = new DataPaletteBlock<>(null, null, DataPaletteBlock.d.d, null);
        this.biomes = new DataPaletteBlock<>(null, null, DataPaletteBlock.d.e, null);
    }

    public short blockCount() { return f; }

    public DataPaletteBlock<IBlockData> h() { return states; }

    public DataPaletteBlock<Holder<BiomeBase>> i() { return biomes; }
}
