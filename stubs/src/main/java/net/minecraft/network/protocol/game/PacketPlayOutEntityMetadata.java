// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

/** Entity id first: ProtocolLib's getIntegers().read(0) reads it. Not final, so listeners may rewrite it. */
public class PacketPlayOutEntityMetadata implements Packet<PacketListenerPlayOut> {
    private int b;
    private List<DataWatcher.b<?>> c;

    public PacketPlayOutEntityMetadata(int entityId, List<DataWatcher.b<?>> packedItems) {
        this.b = entityId;
        this.c = packedItems;
    }

}
