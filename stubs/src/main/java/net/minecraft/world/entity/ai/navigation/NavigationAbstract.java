// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.navigation.NavigationAbstract (written from the plugin's calls).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.World;

/** Straight-line navigation: each tick it points the move control at the target entity or point until within a block. */
public abstract class NavigationAbstract {
    protected final EntityInsentient a;
    protected final World b;
    private Entity targetEntity;
    private double x, y, z, speed;
    private boolean moving, canFloat;

    public NavigationAbstract(EntityInsentient mob, World world) {
        a = mob;
        b = world;
    }

    /** moveTo an entity */
    public boolean a(Entity entity, double speed) {
        targetEntity = entity;
        this.speed = speed;
        moving = true;
        return true;
    }

    /** isDone */
    public boolean l() { return !moving; }

    /** stop */
    public void n() {
        moving = false;
        targetEntity = null;
        a.I().setWait();
    }

    /** setCanFloat */
    public void a(boolean canFloat) { this.canFloat = canFloat; }

    /** moves vertically too */
    protected boolean flying() { return false; }

    /** tick */
    public void c() {
        if (!moving) return;
        if (targetEntity != null) {
            if (targetEntity.dG()) {
                n();
                return;
            }
            x = targetEntity.dq();
            y = targetEntity.ds();
            z = targetEntity.dw();
        }
        double dx = x - a.dq(), dy = flying() ? y - a.ds() : 0, dz = z - a.dw();
        if (dx * dx + dy * dy + dz * dz < 1) n();
        else a.I().a(x, y, z, speed);
    }
}
