// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolManager (written from the plugin's calls).
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import net.minecraft.network.protocol.Packet;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ProtocolManager {
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

    ProtocolManager() {
    }

    public void addPacketListener(PacketListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(l -> l.getPlugin() == plugin);
    }

    /** Sends the packet through the player's connection, so it passes the listeners like any other sent packet. */
    public void sendServerPacket(Player player, PacketContainer packet) {
        ((CraftPlayer) player).getHandle().c.b((Packet<?>) packet.getHandle());
    }

    /** Runs every listener registered for the packet's type, in registration order, on one shared event. */
    boolean dispatch(Player player, Object packet, boolean sending) {
        PacketEvent event = null;
        for (PacketListener listener : listeners) {
            if (listener.getPacketTypes().stream().noneMatch(t -> t.matches(packet, sending))) continue;
            if (event == null) event = new PacketEvent(player, new PacketContainer(packet));
            try {
                if (sending) listener.onPacketSending(event);
                else listener.onPacketReceiving(event);
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "[ProtocolLib] listener failed on " + packet.getClass().getSimpleName(), e);
            }
        }
        return event == null || !event.isCancelled();
    }
}
