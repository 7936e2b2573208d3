// Stand-in for the Paper 1.20.2 API type org.bukkit.projectiles.ProjectileSource (written from the plugin's calls).
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
