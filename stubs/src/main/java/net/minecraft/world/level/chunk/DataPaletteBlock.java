// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.chunk.DataPaletteBlock (written from the plugin's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Registry;
import net.minecraft.network.PacketDataSerializer;

/** A paletted container holding one value in every entry; it writes itself as a single-value palette. */
public class DataPaletteBlock<T> {
    private final Registry<T> registry;
    private final T value;
    private final d strategy;

    public DataPaletteBlock(Registry<T> registry, T value, d strategy, T[] presetValues) {
        this.registry = registry;
        this.value = value;
        this.strategy = strategy;
    }

    private int id() {
        return registry == null || value == null ? 0 : Math.max(0, registry.a(value));
    }

    /** Serialized size in bytes: bits byte, palette value, empty data array length. */
    public int c() {
        return 1 + PacketDataSerializer.a(id()) + PacketDataSerializer.a(0);
    }

    /** Paper's write(buf, chunkPacketInfo, chunkSectionIndex). */
    public void write(PacketDataSerializer buf, Object chunkPacketInfo, int chunkSectionIndex) {
        buf.writeByte(0);
        buf.c(id());
        buf.c(0);
    }

    /** The container strategy: entries per section. */
    public static class d {
        public static final d d = new d(4096);
        public static final d e = new d(64);

        private final int size;

        private d(int size) { this.size = size; }
    }
}
