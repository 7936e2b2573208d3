/*
 * Builds a pig zombie that serves a Holder owner, fed coordinates, yaw and pitch from a Bukkit
 * Location through e() and a(). The constructor empties bO and bP and refills them with
 * owner-following, zombie attack and SlaveTargetGoal goals, then readies a smoke ParticleBuilder
 * that l() moves and fires. Removal runs the superclass first and then explode().
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.FollowHolderOwnerGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.SlaveTargetGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.goal.PathfinderGoalZombieAttack;
import net.minecraft.world.entity.monster.EntityPigZombie;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HatePigman extends EntityPigZombie implements HateMinion {

    private final Holder owner;

    private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

    /**
     * Pins the type to EntityTypes.bs; the protected overload lets a subclass supply another type
     * and reuse the rest of this setup.
     */
    public HatePigman(Holder owner, Location location) {
        this(owner, location, EntityTypes.bs);
    }

    protected HatePigman(Holder owner, Location location, EntityTypes<? extends EntityPigZombie> entityTypes) {
        // The Location's world must be a non-null CraftWorld, or the cast or getHandle() fails
        // before owner is set.
        super(entityTypes, ((CraftWorld) location.getWorld()).getHandle());
        this.owner = owner;

        e(location.getX(), location.getY(), location.getZ());
        a(location.getYaw(), location.getPitch());

        setShouldBurnInDay(false);

        // Emptied before the adds below, so only these three goals remain in them.
        bO.b().clear();
        bP.b().clear();

        bO.a(2, new FollowHolderOwnerGoal(this, 1, 5, true));
        bO.a(1, new PathfinderGoalZombieAttack(this, 1, false));
        bP.a(1, new SlaveTargetGoal<>(this));

        builder.offset(0.5, 1.0, 0.5).location(location).force(true).count(5).extra(0.05F);

        ((CraftWorld) location.getWorld()).getHandle().b(this);
    }

    @Override
    public void l() {
        super.l();
        // Smoke trail every third tick
        if (ah % 3 == 0) {
            // Moved to the current position first, since the builder still holds the previous
            // point; ah at 0, 3 or 6 fires a burst, 1, 2, 4 or 5 does not.
            builder.location(getBukkitEntity().getLocation());
            builder.spawn();
        }
    }

    // Explodes when removed from the world
    @Override
    public void a(@NotNull Entity.RemovalReason removalReason) {
        super.a(removalReason);
        explode();
    }

    public boolean aW() {
        return true;
    }

    public boolean ee() {
        return false;
    }

    public boolean eb() {
        return false;
    }

    public boolean ec() {
        return false;
    }

    public boolean V() {
        return false;
    }

    @Override
    public Holder getOwner() {
        return owner;
    }

    public void ex() {
    }

    // No drops
    public void a(@NotNull DamageSource damageSource, int lootingMultiplier, boolean allowDrops) {
    }
}
