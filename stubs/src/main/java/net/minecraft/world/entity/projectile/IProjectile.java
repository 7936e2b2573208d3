// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.projectile.IProjectile (written from the plugin's calls).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R2.block.CraftBlock;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;

/** A flying projectile: each tick it moves by its velocity and stops at the first entity or block on the way. */
public abstract class IProjectile extends Entity {
    public Entity shooter;

    protected IProjectile(EntityTypes<? extends IProjectile> type, World world) {
        super(type, world);
    }

    protected abstract double gravity();

    /** what the hit does besides the ProjectileHitEvent */
    protected abstract void onHit(Entity hitEntity);

    @Override
    public void l() {
        super.l();
        Vec3D v = noGravity ? do_() : new Vec3D(do_().c, do_().d - gravity(), do_().e);
        Vec3D from = new Vec3D(dq(), ds(), dw()), to = from.e(v);
        MovingObjectPositionBlock block = dL().a(from, to);
        if (block.c() != MovingObjectPosition.EnumMovingObjectType.a) to = block.e();
        Entity hit = dL().firstEntityOnLine(from, to, this, shooter);
        if (hit == null && block.c() == MovingObjectPosition.EnumMovingObjectType.a) {
            e(to.c, to.d, to.e);
            f(v.a(0.99));
            return;
        }
        Block hitBlock = hit == null ? CraftBlock.at(dL(), block.a()) : null;
        e(to.c, to.d, to.e);
        Bukkit.getPluginManager().callEvent(new ProjectileHitEvent((Projectile) getBukkitEntity(), hit == null ? null : hit.getBukkitEntity(),
                hitBlock, hit == null ? CraftBlock.face(block.b()) : null));
        onHit(hit);
        a(RemovalReason.b);
    }
}
