// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.PacketDataSerializer (written from the plugin's calls).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Writes into a netty buffer. */
public class PacketDataSerializer {
    private final ByteBuf source;

    public PacketDataSerializer(ByteBuf source) {
        this.source = source;
    }

    public PacketDataSerializer writeShort(int value) {
        source.writeShort(value);
        return this;
    }

    public PacketDataSerializer writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    /** writeVarInt */
    public PacketDataSerializer c(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** Size of value written as a VarInt. */
    public static int a(int value) {
        for (int i = 1; i < 5; i++) if ((value & -1 << i * 7) == 0) return i;
        return 5;
    }
}
