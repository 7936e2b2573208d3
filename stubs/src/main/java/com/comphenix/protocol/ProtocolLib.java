// Stand-in for the ProtocolLib plugin's main class (present on the server by name; the API lives in ProtocolLibrary).
package com.comphenix.protocol;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin implements Listener {
    public ProtocolLib() {
    }

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    /** A disabled plugin's packet listeners go with it. */
    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        ProtocolLibrary.getProtocolManager().removePacketListeners(event.getPlugin());
    }
}
