// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Wolf (written from the plugin's calls).
package org.bukkit.entity;

public interface Wolf extends Mob {
    AnimalTamer getOwner();
}
