// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayInAdvancements (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.MinecraftKey;

/** The client's advancements screen (key L): OPENED_TAB names the tab shown, CLOSED_SCREEN has none. */
public class PacketPlayInAdvancements implements Packet<PacketListenerPlayIn> {
    private final a action;
    private final MinecraftKey tab;

    public PacketPlayInAdvancements(a action, MinecraftKey tab) {
        this.action = action;
        this.tab = tab;
    }

    /** OPENED_TAB, CLOSED_SCREEN */
    public enum a { a, b }
}
