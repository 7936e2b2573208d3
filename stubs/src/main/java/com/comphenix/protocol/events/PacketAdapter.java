// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketAdapter (written from the plugin's calls).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    private final Plugin plugin;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Set.of(types);
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * One set serves both directions, while ProtocolLib listeners give separate sending and
     * receiving whitelists.
     */
    @Override
    public Set<PacketType> getPacketTypes() {
        return types;
    }
}
