// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.Packet (written from the plugin's calls).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A packet: here a plain data holder, never serialised. */
public interface Packet<T extends PacketListener> {
}
