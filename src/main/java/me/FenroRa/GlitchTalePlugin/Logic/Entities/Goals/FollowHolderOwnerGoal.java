/*
 * Makes a mob with a holder owner walk after that owner's player and teleport to a random block
 * near them when it falls too far behind. a() starts the goal only when the player exists, the
 * player's M_() is false, the mob's q() is null, both are in one world and the mob is at least
 * startDistance away; it stores the player in owner for the other methods. c() saves the mob's
 * PathType.j cost and sets it to 0, and d() clears owner, calls navigation.n() and restores that
 * cost, so c() must run before d(). While the goal runs, e() keeps looking at the owner and,
 * whenever its countdown runs out, either paths to the owner or tries a teleport.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals;

import java.util.EnumSet;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HasHolderOwner;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EntityInsentient;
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
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.event.entity.EntityTeleportEvent;

public class FollowHolderOwnerGoal<T extends EntityInsentient & HasHolderOwner> extends PathfinderGoal {
    /**
     * e() compares f(owner) with 12 * 12 = 144, so a value of 144 or more takes the teleport
     * branch instead of pathing.
     */
    private static final int TELEPORT_WHEN_DISTANCE_IS = 12;
    /**
     * maybeTeleportTo rejects a candidate only when both its x and z are less than 2 from the
     * owner's dq() and dw() values; one axis at 2 or more is enough to pass this check.
     */
    private static final int MIN_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING = 2;
    /**
     * Together with the vertical limit, these give offsets of -3..3 on x and z and -1..1 on y, a 7
     * x 3 x 7 box around the owner's dl() block.
     */
    private static final int MAX_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING = 3;
    private static final int MAX_VERTICAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING = 1;
    private final T minion;
    /**
     * Set by a() when it returns true and cleared by d(); e() and the teleport helpers read it, so
     * they rely on a() having stored it first.
     */
    private EntityLiving owner;
    private final IWorldReader level;
    private final double speedModifier;
    private final NavigationAbstract navigation;
    private int timeToRecalcPath;
    private final float startDistance;
    /**
     * Holds the cost read in c() so that d() can put it back after c() has set it to 0.
     */
    private float oldWaterCost;
    private final boolean canFly;

    public FollowHolderOwnerGoal(T minion, double speed, float minDistance, boolean leavesAllowed) {
        this.minion = minion;
        this.level = minion.dL();
        this.speedModifier = speed;
        this.navigation = minion.L();
        this.startDistance = minDistance;
        // leavesAllowed is stored as canFly, and its only use is in canTeleportTo, where it
        // decides whether a leaves block at pos.d() rejects a target.
        this.canFly = leavesAllowed;
        a(EnumSet.of(Type.a, Type.b));
        // Any other navigation type throws IllegalArgumentException, so the goal is never built
        // for such a mob.
        if (!(minion.L() instanceof Navigation) && !(minion.L() instanceof NavigationFlying)) {
            throw new IllegalArgumentException("Unsupported mob type for FollowOwnerGoal");
        }
    }

    @Override
    public boolean a() {
        EntityPlayer nmsPlayer = ((HasHolderOwner)minion).getOwner().getNMSPlayer();
        if (nmsPlayer == null) {
            return false;
        }
        if (nmsPlayer.M_()) {
            return false;
        }
        if (minion.q() != null) {
            return false;
        }
        if (!minion.getBukkitEntity().getWorld().equals(nmsPlayer.getBukkitEntity().getWorld())) {
            return false;
        }
        // Squared values are compared, so no square root is needed: with startDistance 5 the limit
        // is 25, a mob 4.9 blocks away (24.01) is left alone and one 5 blocks away starts
        // following.
        if (minion.getBukkitEntity().getLocation().distanceSquared(nmsPlayer.getBukkitEntity().getLocation()) < (startDistance * startDistance)) {
            return false;
        } else {
            owner = nmsPlayer;
            return true;
        }
    }

    @Override
    public boolean b() {
        if (((HasHolderOwner)minion).getOwner().getNMSPlayer() == null) {
            return false;
        }
        // The follow runs until its path to the owner is done, so it is not restarted each tick.
        return !navigation.l() && minion.getBukkitEntity().getWorld().equals(owner.getBukkitEntity().getWorld());
    }

    @Override
    public void c() {
        // A counter of 0 makes the first e() call act at once instead of waiting.
        this.timeToRecalcPath = 0;
        this.oldWaterCost = minion.a(PathType.j);
        minion.a(PathType.j, 0.0F);
    }

    @Override
    public void d() {
        owner = null;
        navigation.n();
        minion.a(PathType.j, oldWaterCost);
    }

    @Override
    public void e() {
        minion.G().a(this.owner, 10.0F, (float)this.minion.Y());
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = a(10);
            // While fR() or bN() is true nothing moves, but the counter has already been reset, so
            // the next try waits a full interval.
            if  (!minion.fR() && !minion.bN()) {
                if (minion.f(owner) >= (TELEPORT_WHEN_DISTANCE_IS * TELEPORT_WHEN_DISTANCE_IS)) {
                    this.teleportToOwner();
                } else {
                    navigation.a(owner, speedModifier);
                }
            }
        }
    }

    private void teleportToOwner() {
        // Up to ten random offsets are tried; if all of them fail, the mob stays where it is and
        // its navigation is left alone.
        BlockPosition blockposition = owner.dl();
        for(int i = 0; i < 10; ++i) {
            int j = this.randomIntInclusive(-MAX_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING, MAX_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING);
            int k = this.randomIntInclusive(-MAX_VERTICAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING, MAX_VERTICAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING);
            int l = this.randomIntInclusive(-MAX_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING, MAX_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING);
            boolean flag = this.maybeTeleportTo(blockposition.u() + j, blockposition.v() + k, blockposition.w() + l);
            if (flag) {
                return;
            }
        }

    }

    /**
     * Attempts to teleport to the given position as long as the conditions are right.
     */
    private boolean maybeTeleportTo(int x, int y, int z) {
        // Example: owner at dq() 10.5 and dw() 4.2 with a candidate at x 11, z 3 gives gaps of 0.5
        // and 1.2, both under 2, so the spot is refused; x 13 gives 2.5 and passes.
        if (Math.abs((double) x - owner.dq()) < MIN_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING && Math.abs((double) z - owner.dw()) < MIN_HORIZONTAL_DISTANCE_FROM_PLAYER_WHEN_TELEPORTING) {
            return false;
        } else if (!canTeleportTo(new BlockPosition(x, y, z))) {
            return false;
        } else {
            CraftEntity entity = this.minion.getBukkitEntity();
            // Adding 0.5 to x and z puts the mob in the middle of the block; its current dB() and
            // dD() values become the yaw and pitch.
            Location to = new Location(entity.getWorld(), x + 0.5, y, z + 0.5, this.minion.dB(), this.minion.dD());

            // Firing EntityTeleportEvent lets other plugins cancel the move or change its
            // destination; a cancel counts as a failed attempt, so teleportToOwner goes on to the
            // next offset.
            EntityTeleportEvent event = new EntityTeleportEvent(entity, entity.getLocation(), to);
            this.minion.dL().getCraftServer().getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return false;
            }
            to = event.getTo();
            this.minion.b(to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch());
            navigation.n();
            return true;
        }
    }

    private boolean canTeleportTo(BlockPosition pos) {
        // Only a position whose PathType for pos.j() is PathType.c goes on to the block and box
        // checks.
        PathType pathtype = PathfinderNormal.a(this.level, pos.j());
        if (pathtype != PathType.c) {
            return false;
        } else {
            IBlockData iblockdata = this.level.a_(pos.d());
            // With canFly false, a BlockLeaves at pos.d() rejects the spot; with it true, leaves
            // are accepted.
            if (!this.canFly && iblockdata.b() instanceof BlockLeaves) {
                return false;
            } else {
                // The mob's cG() box is moved by the offset from its dl() position to pos, and the
                // result of level.a for the mob and that moved box is returned.
                BlockPosition blockposition1 = pos.b(this.minion.dl());
                return this.level.a(this.minion, this.minion.cG().a(blockposition1));
            }
        }
    }

    private int randomIntInclusive(int min, int max) {
        // For the range -3..3 the bound passed is 3 - (-3) + 1 = 7, and -3 is added to the result.
        return this.minion.ef().a(max - min + 1) + min;
    }
}
