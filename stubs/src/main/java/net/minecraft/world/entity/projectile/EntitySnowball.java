// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.projectile.EntitySnowball (written from the plugin's calls).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftSnowball;

/** A thrown snowball: hits for 0 damage. */
public class EntitySnowball extends IProjectile {
    public EntitySnowball(EntityTypes<? extends EntitySnowball> type, World world) {
        super(type, world);
    }

    @Override
    protected double gravity() { return 0.03; }

    @Override
    protected void onHit(Entity hitEntity) {
        // Every living target takes 0 damage here, unlike Minecraft, where a snowball deals 3
        // damage to a blaze.
        if (hitEntity instanceof EntityLiving living) living.a(dM().a(DamageTypes.J, this, shooter), 0);
    }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftSnowball(this); }
}
