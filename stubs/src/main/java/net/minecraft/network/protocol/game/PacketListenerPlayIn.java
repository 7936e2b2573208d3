// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketListenerPlayIn (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The server side of the play protocol: what serverbound packets are addressed to. */
public interface PacketListenerPlayIn extends PacketListener {
}
