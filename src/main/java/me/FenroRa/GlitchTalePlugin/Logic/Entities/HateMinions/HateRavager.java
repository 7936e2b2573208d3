/*
 * Builds a ravager that serves a Holder owner, placed through e() and a() with a Bukkit Location's
 * coordinates, yaw and pitch. The constructor registers two attributes, swaps whatever bO and bP
 * held for owner-following, melee attack and SlaveTargetGoal, and prepares a smoke
 * ParticleBuilder. Each l() call emits a burst on every third value of ah, and removal ends in
 * explode().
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
import net.minecraft.world.entity.monster.EntityRavager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HateRavager extends EntityRavager implements HateMinion {

    private final Holder owner;

    private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

    public HateRavager(Holder owner, Location location) {
        super(EntityTypes.aD, ((CraftWorld) location.getWorld()).getHandle());
        this.owner = owner;

        e(location.getX(), location.getY(), location.getZ());
        a(location.getYaw(), location.getPitch());

        // GenericAttributes.f and g are added to eQ() before any goal is built.
        eQ().registerAttribute(GenericAttributes.f);
        eQ().registerAttribute(GenericAttributes.g);

        bO.b().clear();
        bP.b().clear();

        bO.a(2, new FollowHolderOwnerGoal(this, 1, 5, true));
        // 1 is the speed multiplier and false means the attacker does not keep chasing a target it
        // loses sight of.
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
        // explode() follows super.a for every RemovalReason, as the reason is never checked.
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
        // Same Holder the constructor received; final and never null-checked.
        return owner;
    }

    public void ex() {
    }

    // No drops
    public void a(@NotNull DamageSource damageSource, int lootingMultiplier, boolean allowDrops) {
    }
}
