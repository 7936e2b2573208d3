// Stand-in for the Paper 1.20.2 API type org.bukkit.event.HandlerList; handlers live in the SimplePluginManager.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.SimplePluginManager;

public class HandlerList {
    public HandlerList() {}

    public static void unregisterAll(Listener listener) {
        ((SimplePluginManager) Bukkit.getPluginManager()).unregisterAll(listener);
    }

}
