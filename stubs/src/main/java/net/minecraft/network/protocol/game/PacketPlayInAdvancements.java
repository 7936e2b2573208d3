// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayInAdvancements (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.MinecraftKey;

/** The client opened the advancements screen (key L): action OPENED_TAB, no tab. */
public class PacketPlayInAdvancements implements Packet<PacketListenerPlayIn> {
    private final a action;
    private final MinecraftKey tab;

    public PacketPlayInAdvancements() {
        this.action = a.a;
        this.tab = null;
    }

    /** OPENED_TAB, CLOSED_SCREEN */
    public enum a { a, b }
}
