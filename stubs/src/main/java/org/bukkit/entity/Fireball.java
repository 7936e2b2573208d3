// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Fireball (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile {
    Vector getDirection();
}
