// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftProjectile (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.projectile.IProjectile;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

public class CraftProjectile extends CraftEntity implements Projectile {
    public CraftProjectile(IProjectile entity) { super(entity); }

    @Override
    public ProjectileSource getShooter() {
        net.minecraft.world.entity.Entity shooter = ((IProjectile) entity).shooter;
        // Only an entity shooter is found here; CraftBukkit can also return a dispenser's block
        // source.
        return shooter != null && shooter.getBukkitEntity() instanceof ProjectileSource source ? source : null;
    }
}
