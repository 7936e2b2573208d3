// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketListenerPlayOut (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client side of the play protocol: what clientbound packets are addressed to. */
public interface PacketListenerPlayOut extends PacketListener {
}
