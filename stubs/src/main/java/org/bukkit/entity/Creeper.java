// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Creeper (written from the plugin's calls).
package org.bukkit.entity;

public interface Creeper extends Mob {
    boolean isPowered();
}
