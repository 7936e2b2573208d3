// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> a) implements Packet<PacketListenerPlayOut> {
}
