// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntity (written from the plugin's packet listeners).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Entity id, then the x/y/z deltas in 1/4096 block: ProtocolLib's getIntegers().read(0) and getShorts().read(0..2). Not final, so listeners may rewrite them. */
public abstract class PacketPlayOutEntity implements Packet<PacketListenerPlayOut> {
    protected int a;
    protected short b, c, d;
    protected boolean g;

    protected PacketPlayOutEntity(int entityId, short xa, short ya, short za, boolean onGround) {
        this.a = entityId;
        this.b = xa;
        this.c = ya;
        this.d = za;
        this.g = onGround;
    }

    public static class PacketPlayOutRelEntityMove extends PacketPlayOutEntity {
        public PacketPlayOutRelEntityMove(int entityId, short xa, short ya, short za, boolean onGround) {
            super(entityId, xa, ya, za, onGround);
        }
    }
}
