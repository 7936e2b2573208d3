// Stand-in for the Paper 1.20.2 API type org.bukkit.OfflinePlayer (written from the plugin's calls).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
