// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.PacketListener (written from the plugin's calls).
package net.minecraft.network;

public interface PacketListener {
}
