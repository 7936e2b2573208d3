// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** A chunk sent to a client (ProtocolLib's MAP_CHUNK). Light data is not modelled. */
public class ClientboundLevelChunkWithLightPacket implements Packet<PacketListenerPlayOut> {
    private final int a;
    private final int b;
    private final ClientboundLevelChunkPacketData c;

    public ClientboundLevelChunkWithLightPacket(Chunk chunk, LevelLightEngine lightEngine, BitSet skyLight, BitSet blockLight, boolean modifyBlocks) {
        this.a = chunk.x();
        this.b = chunk.z();
        this.c = new ClientboundLevelChunkPacketData(chunk);
    }

    public int a() { return a; }

    public int c() { return b; }

    public ClientboundLevelChunkPacketData d() { return c; }
}
