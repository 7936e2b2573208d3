/*
 * A zombie-villager minion tied to a Holder owner. The constructor places it at the given location
 * and turns off daytime burning. It then clears both goal collections and refills them with a
 * follow-owner goal, a zombie attack goal and a target goal. Last, it inserts itself into the
 * location's world. Afterwards, l() spawns smoke at its position on one in three values of ah,
 * removal calls explode(), and the remaining overrides return fixed values or do nothing.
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
import net.minecraft.world.entity.monster.EntityZombieVillager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HateZomVillager extends EntityZombieVillager implements HateMinion {

    private final Holder owner;
    /**
     * One builder per minion, configured once in the constructor and reused; only its location
     * changes afterwards.
     */
    private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

    /**
     * MinionRegistry finds this exact public (Holder, Location) signature by reflection, so
     * changing it breaks summoning.
     */
    public HateZomVillager(Holder owner, Location location) {
        this(owner, location, EntityTypes.br);
    }

    /**
     * Protected so a subclass can pass a different entity type while keeping the same setup.
     */
    protected HateZomVillager(Holder owner, Location location, EntityTypes<? extends EntityZombieVillager> type) {
        // The location's world must be a CraftWorld or this cast throws.
        super(type, ((CraftWorld) location.getWorld()).getHandle());
        this.owner = owner;
        this.e(location.getX(), location.getY(), location.getZ());
        this.a(location.getYaw(), location.getPitch());
        setShouldBurnInDay(false);

        // Clearing first stops inherited goals from competing with the three added below.
        bO.b().clear(); // Clear all selectors
        bP.b().clear(); // Clear all target selectors

        bO.a(2, new FollowHolderOwnerGoal<>(this, 1D, 5.0F, true));
        bO.a(1, new PathfinderGoalZombieAttack(this, 1.0D, false));
        bP.a(1, new SlaveTargetGoal<>(this));

        // Each spawn emits 5 particles spread by 0.5, 1 and 0.5 around the point, with extra 0.05.
        builder.offset(0.5, 1, 0.5).location(location).force(true).count(5).extra(0.05F);
        ((CraftWorld) location.getWorld()).getHandle().b(this);
    }

    @Override
    public void l() {
        super.l();
        // Passes when ah is 0, 3, 6 and so on.
        if (this.ah % 3 == 0) {
            // The builder still holds the spawn point from the constructor, so without this the
            // smoke would stay there.
            builder.location(getBukkitEntity().getLocation());
            builder.spawn();
        }
    }

    @Override
    public void a(@NotNull Entity.RemovalReason reason) {
        // The superclass runs first, then explode().
        super.a(reason);
        this.explode();
    }


    public boolean aW() {
        return true;
    }

    public void ex() {

    }

    /**
     * The empty body keeps the superclass version of this overload from running.
     */
    public void a(@NotNull DamageSource source, int lootingMultiplier, boolean allowDrops) {

    }

    @Override
    public Holder getOwner() {
        return this.owner;
    }

    /**
     * These overrides return a constant whatever the entity's state.
     */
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
}
