// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet<PacketListenerPlayOut> {
    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.a = ids.clone();
    }
}
