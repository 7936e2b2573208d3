// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutSelectAdvancementTab (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.MinecraftKey;

/** Selects an advancement tab; a null tab closes the screen. */
public class PacketPlayOutSelectAdvancementTab implements Packet<PacketListenerPlayOut> {
    private final MinecraftKey a;

    public PacketPlayOutSelectAdvancementTab(MinecraftKey tab) {
        this.a = tab;
    }
}
