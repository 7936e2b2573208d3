// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutEntityHeadRotation implements Packet<PacketListenerPlayOut> {
    private final int a;
    private final byte b;

    public PacketPlayOutEntityHeadRotation(Entity entity, byte yHeadRot) {
        this.a = entity.ah();
        this.b = yHeadRot;
    }
}
