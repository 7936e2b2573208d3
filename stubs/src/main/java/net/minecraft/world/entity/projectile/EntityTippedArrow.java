// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.projectile.EntityTippedArrow (an arrow shot from a bow, for the console's shoot verb).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftProjectile;

/** An arrow: hits for twice its speed, rounded up. */
public class EntityTippedArrow extends IProjectile {
    public EntityTippedArrow(EntityTypes<? extends EntityTippedArrow> type, World world) {
        super(type, world);
    }

    @Override
    protected double gravity() { return 0.05; }

    @Override
    protected void onHit(Entity hitEntity) {
        if (hitEntity instanceof EntityLiving living) living.a(dM().a(DamageTypes.C, this, shooter), (float) Math.ceil(2 * do_().f()));
    }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftProjectile(this); }
}
