// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolLibrary (written from the plugin's calls).
package com.comphenix.protocol;

import org.bukkit.entity.Player;

public final class ProtocolLibrary {
    private static final ProtocolManager MANAGER = new ProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return MANAGER;
    }

    /** Stand-in hook: the server is about to send nmsPacket to player. False if a listener cancelled it. */
    public static boolean dispatchSend(Player player, Object nmsPacket) {
        return MANAGER.dispatch(player, nmsPacket, true);
    }

    /** Stand-in hook: player's client sent nmsPacket. False if a listener cancelled it. */
    public static boolean dispatchReceive(Player player, Object nmsPacket) {
        return MANAGER.dispatch(player, nmsPacket, false);
    }
}
