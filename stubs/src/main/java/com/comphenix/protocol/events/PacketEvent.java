// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketEvent (written from the plugin's calls).
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

/**
 * Carries only player, packet and cancel flag. ProtocolLib's event also gives the packet type and
 * direction.
 */
public class PacketEvent {
    private final Player player;
    private PacketContainer packet;
    private boolean cancelled;

    public PacketEvent(Player player, PacketContainer packet) {
        this.player = player;
        this.packet = packet;
    }

    public Player getPlayer() {
        return player;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public void setPacket(PacketContainer packet) {
        this.packet = packet;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
