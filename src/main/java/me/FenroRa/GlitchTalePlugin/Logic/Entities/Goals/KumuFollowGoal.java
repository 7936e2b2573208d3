/*
 * Sends a Kumu toward a random block near its owner's player, either by giving that block to I()
 * and G() or by teleporting there. a() first replaces an I() target that canSeePosition rejects
 * with the Kumu's own coordinates. It then returns true only for an online owner, a false I().b()
 * and a random roll of 0. b() always returns false, and e() makes one choice of block and then
 * either moves or teleports.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals;

import java.util.EnumSet;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.PathfinderGoal;
import net.minecraft.world.level.RayTrace;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.event.entity.EntityTeleportEvent;

public class KumuFollowGoal extends PathfinderGoal {
    /**
     * canSeePosition reports any point whose g() value is above 128 * 128 = 16384 as not visible,
     * and the ray trace is skipped for it.
     */
    private static final int MAX_DISTANCE = 128;
    /**
     * Passed through b() to bound the random roll in a(), so it sets how often a() can return
     * true.
     */
    private static final int DECISION_CHANCE = 7;
    private final Kumu kumu;

    public KumuFollowGoal(Kumu kumu) {
        super();
        this.a(EnumSet.of(Type.a));
        this.kumu = kumu;
    }

    @Override
    public boolean a() {
        // The replacement target uses speed 1.0 and is applied even when a() then returns false.
        if (kumu.I().b() && !canSeePosition(kumu.I().d(), kumu.I().e(), kumu.I().f())) {
            kumu.I().a(kumu.dq(), kumu.ds(), kumu.dw(), 1.0D);
        }
        return kumu.getOwner().isOnline() && !kumu.I().b() && Entity.SHARED_RANDOM.a(b(DECISION_CHANCE)) == 0;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void e() {
        if (!kumu.getOwner().isOnline()) {
            return;
        }
        Location location = kumu.getOwner().getPlayer().getLocation();
        // The start is the block one above the player's block position; candidates are offset from
        // it by a(7) - 3 on x and z and a(5) - 2 on y.
        BlockPosition blockposition = new BlockPosition(location.getBlockX(), location.getBlockY() + 1, location.getBlockZ());
        BlockPosition blockposition1 = blockposition.b(Entity.SHARED_RANDOM.a(7) - 3, Entity.SHARED_RANDOM.a(5) - 2, Entity.SHARED_RANDOM.a(7) - 3);

        // Up to three candidates are tried, and the first that passes dL().t and can be seen is
        // handled before the method returns.
        for(int i = 0; i < 3; ++i) {
            if (kumu.dL().t(blockposition1) && this.canSeePosition(blockposition1)) {
                // Below 150, or with a q() value, the block centre goes to I() with speed 0.5 and
                // to G(); otherwise the Kumu teleports there.
                if (kumu.f(kumu.getOwner().getNMSPlayer()) < 150.0 || kumu.q() != null) {
                    kumu.I().a(blockposition1.u() + 0.5D, blockposition1.v() + 0.5D, blockposition1.w() + 0.5D, 0.5D);
                    kumu.G().a(blockposition1.u() + 0.5D, blockposition1.v() + 0.5D, blockposition1.w() + 0.5D, 180.0F, 20.0F);
                } else {
                    this.teleportToOwner(blockposition1);
                }
                return;
            }
            blockposition1 = blockposition.b(Entity.SHARED_RANDOM.a(7) - 3, Entity.SHARED_RANDOM.a(5) - 2, Entity.SHARED_RANDOM.a(7) - 3);
        }

        // After three misses, the fresh candidate drawn at the end of the loop is teleported to
        // only if it cannot be seen and still passes dL().t.
        if (!canSeePosition(blockposition1) && kumu.dL().t(blockposition1)) {
            this.teleportToOwner(blockposition1);
        }
    }

    private boolean canSeePosition(BlockPosition pos) {
        return canSeePosition(pos.u() + 0.5D, pos.v() + 0.5D, pos.w() + 0.5D);
    }
    private boolean canSeePosition(double x, double y, double z) {
        // The ray starts at the Kumu's dq(), du() and dw() point, and the position counts as
        // visible only when the trace result's c() is EnumMovingObjectType.a.
        Vec3D vec3d = new Vec3D(kumu.dq(), kumu.du(), kumu.dw());
        Vec3D vec3d1 = new Vec3D(x, y, z);
        return !(vec3d1.g(vec3d) > (MAX_DISTANCE * MAX_DISTANCE)) && kumu.dL().a(new RayTrace(vec3d, vec3d1, RayTrace.BlockCollisionOption.a, RayTrace.FluidCollisionOption.a, kumu)).c() == MovingObjectPosition.EnumMovingObjectType.a;
    }

    private void teleportToOwner(BlockPosition pos) {
        CraftEntity entity = kumu.getBukkitEntity();
        Location to = new Location(entity.getWorld(), pos.u() + 0.5D, pos.v(), pos.w() + 0.5D, kumu.dB(), kumu.dD());

        EntityTeleportEvent event = new EntityTeleportEvent(entity, entity.getLocation(), to);
        kumu.dL().getCraftServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }

        to = event.getTo();
        // A null destination from the event skips only the move; L().n() still runs.
        if (to != null) {
            kumu.b(to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
        }
        kumu.L().n();
    }
}
