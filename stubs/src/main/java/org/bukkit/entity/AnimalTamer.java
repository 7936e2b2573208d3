// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.AnimalTamer (written from the plugin's calls).
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();
    UUID getUniqueId();
}
