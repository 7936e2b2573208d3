// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Entity id first: ProtocolLib's getIntegers().read(0) reads it. */
public class PacketPlayOutSpawnEntity implements Packet<PacketListenerPlayOut> {
    private final int c;
    private final UUID d;
    private final double f, g, h;
    private final byte l, m;

    public PacketPlayOutSpawnEntity(Entity entity) {
        this.c = entity.ah();
        this.d = entity.cv();
        this.f = entity.dq();
        this.g = entity.ds();
        this.h = entity.dw();
        this.l = (byte) (entity.dD() * 256.0F / 360.0F);
        this.m = (byte) (entity.dB() * 256.0F / 360.0F);
    }
}
