/*
 * Spawns a spider minion tied to a Holder owner, with coordinates, yaw and pitch taken from a
 * Bukkit Location and passed to e() and a(). The constructor registers two attributes, rebuilds bO
 * and bP around following the owner, melee attack and SlaveTargetGoal, and prepares a smoke
 * ParticleBuilder that l() fires every third value of ah. Removal triggers explode() after the
 * superclass.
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
import net.minecraft.world.entity.monster.EntitySpider;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HateSpider extends EntitySpider implements HateMinion {

    private final Holder owner;

    private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

    public HateSpider(Holder owner, Location location) {
        // The Location's world must be a CraftWorld; any other World fails the cast.
        super(EntityTypes.aS, ((CraftWorld) location.getWorld()).getHandle());
        this.owner = owner;

        e(location.getX(), location.getY(), location.getZ());
        a(location.getYaw(), location.getPitch());

        eQ().registerAttribute(GenericAttributes.f);
        eQ().registerAttribute(GenericAttributes.g);

        // Emptied first so nothing held before remains beside the three goals added below.
        bO.b().clear();
        bP.b().clear();

        bO.a(2, new FollowHolderOwnerGoal(this, 1, 5, true));
        bO.a(1, new PathfinderGoalMeleeAttack(this, 1, false));
        bP.a(1, new SlaveTargetGoal<>(this));

        // Five particles, 0.5 spread per axis, extra of 0.05, forced so Paper shows them at long
        // range.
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
        // The Holder from the constructor, never reassigned.
        return owner;
    }

    public void ex() {
    }

    // No drops
    public void a(@NotNull DamageSource damageSource, int lootingMultiplier, boolean allowDrops) {
    }
}
