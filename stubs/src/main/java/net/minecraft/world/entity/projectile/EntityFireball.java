// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.projectile.EntityFireball (written from the plugin's calls).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftFireball;

/** A fireball: its power b/c/d is added to its velocity each tick; it explodes where it hits. */
public class EntityFireball extends IProjectile {
    public double b, c, d;

    public EntityFireball(EntityTypes<? extends EntityFireball> type, World world) {
        super(type, world);
        noGravity = true;
    }

    @Override
    public void l() {
        f(new Vec3D(do_().c + b, do_().d + c, do_().e + d).a(0.95));
        super.l();
    }

    @Override
    protected double gravity() { return 0; }

    @Override
    protected void onHit(Entity hitEntity) { dL().explode(shooter, dq(), ds(), dw(), 1); }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftFireball(this); }
}
