/*
 * Turns a skeleton into a Holder-owned minion positioned from a Bukkit Location through e() and
 * a(). Two attributes are registered, whatever bO and bP held is replaced with following, melee
 * and SlaveTargetGoal targeting, and a smoke ParticleBuilder is set up for l() to fire every third
 * value of ah. Removal ends in explode(); drops and ex() are emptied, and several methods return
 * constants.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.FollowHolderOwnerGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.SlaveTargetGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack;
import net.minecraft.world.entity.monster.EntitySkeleton;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HateSkeleton extends EntitySkeleton implements HateMinion {

    private final Holder owner;

    private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

    public HateSkeleton(Holder owner, Location location) {
        super(EntityTypes.aJ, ((CraftWorld) location.getWorld()).getHandle());
        this.owner = owner;

        e(location.getX(), location.getY(), location.getZ());
        a(location.getYaw(), location.getPitch());

        eQ().registerAttribute(GenericAttributes.f);
        eQ().registerAttribute(GenericAttributes.g);

        bO.b().clear();
        bP.b().clear();

        // Following gets 2 and the melee attack 1 on the same bO.
        bO.a(2, new FollowHolderOwnerGoal(this, 1, 5, true));
        // The melee goal gets 1 as speed multiplier and false so it does not pursue a target out
        // of sight.
        bO.a(1, new PathfinderGoalMeleeAttack(this, 1, false));
        bP.a(1, new SlaveTargetGoal<>(this));

        builder.offset(0.5, 0.5, 0.5).location(location).force(true).count(5).extra(0.05F);

        ((CraftWorld) location.getWorld()).getHandle().b(this);
    }

    @Override
    public void l() {
        super.l();
        // Smoke trail every third tick
        if (ah % 3 == 0) {
            builder.location(getBukkitEntity().getLocation());
            builder.spawn();
        }
    }

    // Explodes when removed from the world
    @Override
    public void a(@NotNull Entity.RemovalReason removalReason) {
        // explode() runs after super.a regardless of RemovalReason.
        super.a(removalReason);
        explode();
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

    /**
     * ex() has an empty body, so calling it has no effect.
     */
    public void ex() {
    }

    // No drops
    public void a(@NotNull DamageSource damageSource, int lootingMultiplier, boolean allowDrops) {
    }

    /**
     * aW always reports true and ge always false, whatever the entity's state.
     */
    public boolean aW() {
        return true;
    }

    public boolean ge() {
        return false;
    }
}
