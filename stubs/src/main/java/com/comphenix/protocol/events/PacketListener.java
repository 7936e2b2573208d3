// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketListener (written from the plugin's calls).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    Plugin getPlugin();

    /** The packet types this listener is called for. */
    Set<PacketType> getPacketTypes();
}
