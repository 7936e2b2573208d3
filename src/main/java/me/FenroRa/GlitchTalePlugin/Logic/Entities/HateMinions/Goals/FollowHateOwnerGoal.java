/*
 * Drives a minion toward its owning player while the owner is set, in the same world and at least
 * startDistance away. a() decides whether the goal starts and stores the owner. c() and d() save,
 * zero and then restore the mob's path cost for PathType.j. While the goal runs, e() either asks
 * the navigator for a path to the owner or, when f(owner) reaches 144, tries to teleport next to
 * them. Teleporting picks up to ten random spots around the owner, checks each with canTeleportTo,
 * and fires a Bukkit EntityTeleportEvent that can cancel the move or change the destination.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.Goals;

import java.util.EnumSet;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.HateMinion;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.goal.PathfinderGoal;
import net.minecraft.world.entity.ai.navigation.Navigation;
import net.minecraft.world.entity.ai.navigation.NavigationAbstract;
import net.minecraft.world.entity.ai.navigation.NavigationFlying;
import net.minecraft.world.level.IWorldReader;
import net.minecraft.world.level.block.BlockLeaves;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfinderNormal;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftEntity;
import org.bukkit.event.entity.EntityTeleportEvent;

public class FollowHateOwnerGoal extends PathfinderGoal {
    private final HateMinion minion;
    private EntityLiving owner;
    private final IWorldReader level;
    private final double speedModifier;
    private final NavigationAbstract navigation;
    private int timeToRecalcPath;
    private final float startDistance;
    private float oldWaterCost;
    private final boolean canFly;

    /**
     * Fields are assigned before the navigator type check, so an unsupported mob fails here with
     * IllegalArgumentException rather than later while the goal is running.
     */
    public FollowHateOwnerGoal(HateMinion minion, double speedModifier, float startDistance, boolean canFly) {
        this.minion = minion;
        this.level = minion.getNMSEntity().H;
        this.speedModifier = speedModifier;
        this.navigation = minion.getNMSEntity().G();
        this.startDistance = startDistance;
        this.canFly = canFly;
        this.a(EnumSet.of(Type.a, Type.b));
        if (!(minion.getNMSEntity().G() instanceof Navigation) && !(minion.getNMSEntity().G() instanceof NavigationFlying)) {
            throw new IllegalArgumentException("Unsupported mob type for FollowOwnerGoal");
        }
    }

    /**
     * Each failed precondition returns false and leaves owner unchanged, so owner only holds a
     * player when every check has passed.
     */
    @Override
    public boolean a() {
        EntityPlayer nmsPlayer = minion.getOwner().getNMSPlayer();
        if (nmsPlayer == null) {
            return false;
        } else if (((EntityLiving) (Object) nmsPlayer).F_()) {
            return false;
        } else if (minion.getNMSEntity().P_() != null) {
            return false;
        } else if (!minion.getBukkitEntity().getWorld().equals(((EntityLiving) (Object) nmsPlayer).getBukkitEntity().getWorld())) {
            return false;
        } else if (minion.getBukkitEntity().getLocation().distanceSquared(((EntityLiving) (Object) nmsPlayer).getBukkitEntity().getLocation()) < (startDistance * startDistance)) {
            return false;
        } else {
            // e(), b() and the teleport helpers all read this field, so it must be set before c()
            // runs and stay set until d() clears it.
            owner = (EntityLiving) (Object) nmsPlayer;
            return true;
        }
    }

    @Override
    public boolean b() {
        if (minion.getOwner().getNMSPlayer() == null)
            return false;
        // The follow runs until its path to the owner is done, so it is not restarted each tick.
        return !this.navigation.l() && minion.getBukkitEntity().getWorld().equals(owner.getBukkitEntity().getWorld());
    }

    @Override
    public void c() {
        // Zeroing the counter makes the first e() call repath at once.
        this.timeToRecalcPath = 0;
        // The current cost is saved so that d() can put it back once the minion stops following.
        this.oldWaterCost = minion.getNMSEntity().a(PathType.j);
        minion.getNMSEntity().a(PathType.j, 0.0F);
    }

    @Override
    public void d() {
        this.owner = null;
        this.navigation.n();
        // Restores the cost that c() saved; without this the zeroed value would outlast the goal.
        minion.getNMSEntity().a(PathType.j, this.oldWaterCost);
    }

    @Override
    public void e() {
        minion.getNMSEntity().C().a(this.owner, 10.0F, (float) minion.getNMSEntity().V());
        // Counts down once per call and only repaths or teleports when it reaches zero, then
        // reloads from a(10).
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = this.a(10);
            if (!minion.getNMSEntity().fI()) {
                if (minion.getNMSEntity().bL())
                    return;
                // At a value of 144 or more the minion jumps instead of walking; below it, the
                // navigator is given a new path to the owner.
                if (minion.getNMSEntity().f(this.owner) >= 144.0D) {
                    this.teleportToOwner();
                } else {
                    this.navigation.a(this.owner, this.speedModifier);
                }
            }
        }
    }

    private void teleportToOwner() {
        BlockPosition ownerPos = this.owner.dg();
        // Tries at most ten offsets (dX and dZ from -3 to 3, dY from -1 to 1) and stops at the
        // first success; if all ten fail, nothing happens until the next repath.
        for (int i = 0; i < 10; ++i) {
            int dX = randomIntInclusive(-3, 3);
            int dY = randomIntInclusive(-1, 1);
            int dZ = randomIntInclusive(-3, 3);
            boolean teleported = maybeTeleportTo(ownerPos.u() + dX, ownerPos.v() + dY, ownerPos.w() + dZ);
            if (teleported)
                return;
        }

    }

    private boolean maybeTeleportTo(int x, int y, int z) {
        // Rejects spots whose x and z both lie within 2 of the owner's dl() and dr() values, so
        // the minion never lands right on top of the owner.
        if (Math.abs((double) x - this.owner.dl()) < 2.0D && Math.abs((double) z - this.owner.dr()) < 2.0D)
            return false;
        if (!this.canTeleportTo(new BlockPosition(x, y, z))) {
            return false;
        } else {
            CraftEntity entity = minion.getBukkitEntity();
            Location to = new Location(entity.getWorld(), (double) x + 0.5D, y, (double) z + 0.5D, minion.getNMSEntity().dw(), minion.getNMSEntity().dy());
            EntityTeleportEvent event = new EntityTeleportEvent(entity, entity.getLocation(), to);
            // Other plugins may cancel the event or change its destination; the code honours both
            // by returning false or by reading getTo().
            minion.getNMSEntity().H.getCraftServer().getPluginManager().callEvent(event);
            if (event.isCancelled())
                return false;
            to = event.getTo();
            minion.getNMSEntity().b(to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
            this.navigation.n();
            return true;
        }
    }

    private boolean canTeleportTo(BlockPosition pos) {
        PathType pathType = PathfinderNormal.a(this.level, pos.j());
        // Only blocks for which PathfinderNormal reports PathType.c are accepted.
        if (pathType != PathType.c)
            return false;
        IBlockData blockState = this.level.a_(pos.d());
        // Mobs created with canFly false are refused when the block at pos.d() is leaves.
        if ((!this.canFly) && blockState.b() instanceof BlockLeaves)
            return false;
        BlockPosition deltaPos = pos.b(minion.getNMSEntity().dg());
        // The mob's cD() box is shifted by the offset from its current block to the target before
        // the level check.
        return this.level.a(minion.getNMSEntity(), minion.getNMSEntity().cD().a(deltaPos));
    }

    private int randomIntInclusive(int min, int max) {
        // Passes the number of values in the range and then adds min; for -3..3 this is a(7) - 3.
        return minion.getNMSEntity().dZ().a((max - min) + 1) + min;
    }
}
