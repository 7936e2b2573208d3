// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkSection;

/** The chunk's section data; field c (the bytes) is replaced by reflection in the plugin's listener. */
public class ClientboundLevelChunkPacketData {
    private byte[] c;

    public ClientboundLevelChunkPacketData(Chunk chunk) {
        int size = 0;
        for (ChunkSection section : chunk.d()) size += 2 + section.h().c() + section.i().c();
        this.c = new byte[size];
        var buf = Unpooled.wrappedBuffer(c);
        buf.writerIndex(0);
        PacketDataSerializer out = new PacketDataSerializer(buf);
        for (ChunkSection section : chunk.d()) {
            out.writeShort(section.blockCount());
            section.h().write(out, null, 0);
            section.i().write(out, null, 0);
        }
    }
}
