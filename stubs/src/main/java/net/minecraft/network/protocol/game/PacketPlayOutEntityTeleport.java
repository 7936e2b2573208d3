// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Entity id first: ProtocolLib's getIntegers().read(0) reads it. */
public class PacketPlayOutEntityTeleport implements Packet<PacketListenerPlayOut> {
    private final int a;
    private final double b, c, d;
    private final byte e, f;

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.a = entity.ah();
        this.b = entity.dq();
        this.c = entity.ds();
        this.d = entity.dw();
        this.e = (byte) (entity.dB() * 256.0F / 360.0F);
        this.f = (byte) (entity.dD() * 256.0F / 360.0F);
    }
}
