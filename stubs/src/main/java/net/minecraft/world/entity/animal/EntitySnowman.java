// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntitySnowman (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.IRangedEntity;
import net.minecraft.world.entity.projectile.EntitySnowball;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.Vec3D;

/** Snow golem: throws snowballs at its target. */
public class EntitySnowman extends EntityCreature implements IRangedEntity {
    public EntitySnowman(EntityTypes<? extends EntitySnowman> type, World world) {
        super(type, world);
    }

    @Override
    public void a(EntityLiving target, float power) {
        EntitySnowball ball = new EntitySnowball(EntityTypes.aP, dL());
        ball.shooter = this;
        ball.e(dq(), du() - 0.1, dw());
        Vec3D to = new Vec3D(target.dq() - dq(), target.du() - ball.ds(), target.dw() - dw());
        // Aims straight, with no spread; Minecraft aims higher to allow for the ball's drop, and
        // scatters it.
        ball.f(to.a(1.6 / Math.max(to.f(), 1e-4)));
        dL().b(ball);
    }
}
