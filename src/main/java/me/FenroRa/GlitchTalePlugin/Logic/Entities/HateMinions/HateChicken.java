/*
 * Turns a chicken into a minion of a Holder owner, built the same way as the other hate minions:
 * it is positioned from the Location, two attributes are registered, bO and bP are emptied and
 * refilled with follow, melee-attack and SlaveTargetGoal entries, and a smoke builder is prepared
 * before the chicken passes itself to the world handle. l() adds a smoke puff on every third ah
 * value. Removal ends in HateMinion.explode().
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
import net.minecraft.world.entity.animal.EntityChicken;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class HateChicken extends EntityChicken implements HateMinion {
	private final Holder owner;
	private final ParticleBuilder builder = new ParticleBuilder(Particle.SMOKE_NORMAL);

	public HateChicken(Holder owner, Location location) {
		super(EntityTypes.q, ((CraftWorld) location.getWorld()).getHandle());
		this.owner = owner;
		this.e(location.getX(), location.getY(), location.getZ());
		this.a(location.getYaw(), location.getPitch());
		this.eQ().registerAttribute(GenericAttributes.f);
		this.eQ().registerAttribute(GenericAttributes.g);

		// Clearing both collections first means the chicken keeps none of the entries they held
		// before the goals below are added.
		this.bO.b().clear();
		this.bP.b().clear();
		this.bO.a(2, new FollowHolderOwnerGoal<>(this, 1, 5, true));
		this.bO.a(1, new PathfinderGoalMeleeAttack(this, 1, false));
		this.bP.a(1, new SlaveTargetGoal<>(this));

		this.builder.offset(0.5, 0.5, 0.5).location(location).force(true).count(5).extra(0.05f);
		((CraftWorld) location.getWorld()).getHandle().b(this);
	}

	@Override
	public void l() {
		super.l();
		if (this.ah % 3 == 0) {
			this.builder.location(this.getBukkitEntity().getLocation());
			this.builder.spawn();
		}
	}

	@Override
	public void a(@NotNull Entity.RemovalReason reason) {
		// super.a(reason) runs first, so explode() reads the location after the inherited removal
		// step, whatever the reason.
		super.a(reason);
		explode();
	}

	/**
	 * Empty body; calling ex() has no effect.
	 */
	public void ex() {

	}

	public void a(@NotNull DamageSource source, int i, boolean flag) {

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
		return this.owner;
	}
}
