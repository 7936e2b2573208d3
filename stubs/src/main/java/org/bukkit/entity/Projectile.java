// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Projectile (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
}
