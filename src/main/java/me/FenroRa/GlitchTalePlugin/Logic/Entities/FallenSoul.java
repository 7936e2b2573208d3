/*
 * Soul item dropped into the world with an interaction hitbox, shown until it is absorbed, hit, or
 * its timer ends. Each constructor spawns the glowing model and hitbox, registers the object as a
 * listener and schedules a delayed removal. Every ending goes through remove, whose flag chooses
 * whether the death effect plays. Subclasses change the effect and the absorb rules by overriding
 * spawnDeathParticles and rightClick.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Display;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class FallenSoul implements Listener
{
	protected final ItemDisplay model;
	protected final Interaction hitbox;
	protected final Location location;
	protected final int task;
	protected final EntityType type;

	public FallenSoul(LivingEntity entity)
	{
		// Defaults to a lifetime of 100 ticks.
		this(entity, 100);
	}


	public FallenSoul(LivingEntity entity, int deathTime)
	{
		this.type = entity.getType();
		// Centres the soul at half the entity's height, with pitch zeroed so the model sits level.
		this.location = entity.getLocation().add(0, entity.getHeight() / 2, 0).clone();
		this.location.setPitch(0);

		this.model = EntityUtil.summonGrowingDisplay(this.location, EntityUtil.getSoul(entity), 3, 1f);
		this.model.setBrightness(new Display.Brightness(15, 15));
		this.hitbox = EntityUtil.summonCenteredHitbox(this.location, 0.28f, 0.28f);
		Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

		// When the delay runs out, the soul is destroyed with the death effect.
		this.task = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> this.remove(true), deathTime);
	}

	/**
	 * Builds a soul at a given spot with a fixed copper-ingot model instead of one taken from a
	 * living entity.
	 */
	public FallenSoul(Location location, EntityType entityType, int deathTime)
	{
		this.type = entityType;
		this.location = location.clone();
		this.location.setPitch(0);

		this.model = EntityUtil.summonGrowingDisplay(this.location, EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 10), 3, 1f);
		this.model.setBrightness(new Display.Brightness(15, 15));
		this.hitbox = EntityUtil.summonCenteredHitbox(location, 0.28f, 0.28f);
		Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

		this.task = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> this.remove(true), deathTime);
	}

	protected void remove(boolean badend)
	{
		// Cancelling the timer stops an early removal from being repeated later, and unregistering
		// stops the removed soul from reacting to events.
		Bukkit.getScheduler().cancelTask(this.task);
		HandlerList.unregisterAll(this);
		if (this.model != null)
		{
			this.model.remove();
		}
		if (this.hitbox != null)
		{
			this.hitbox.remove();
		}
		if (badend)
		{
			this.spawnDeathParticles();
		}
	}

	protected void spawnDeathParticles()
	{
		SoundUtil.playSound(this.location, "dust", 1f, 1f);
		ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
		builder.location(this.location);
		builder.count(10);
		builder.color(Color.WHITE);
		builder.offset(0.1,0.2,0.1);
		builder.spawn();
	}

	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent event)
	{
		if (!event.getRightClicked().equals(this.hitbox))
		{
			return;
		}

		// The interact event can fire once per hand, so only the main hand counts.
		if (event.getHand() != EquipmentSlot.HAND)
		{
			return;
		}

		Holder holder = HolderManager.getManager().getHolder(event.getPlayer());

		this.rightClick(holder);
	}

	/**
	 * Any damage dealt to the hitbox destroys the soul with its death effect instead of absorbing
	 * it.
	 */
	@EventHandler
	public void onInteract2(EntityDamageByEntityEvent event)
	{
		if (!event.getEntity().equals(this.hitbox))
		{
			return;
		}

		this.remove(true);
	}

	/**
	 * Monster-soul holders are refused, while others gain 5 kills and a count for this entity
	 * type.
	 */
	protected void rightClick(Holder holder)
	{
		if (holder.getSoul() instanceof MonsterSoul)
		{
			holder.getPlayer().sendMessage(Component.translatable("gt.humansoul.absorbfail4").color(NamedTextColor.RED));
			return;
		}
		this.remove(false);
		holder.getSoul().addKills(5);
		holder.addSoulToCounter(this.type);
		holder.getPlayer().sendMessage(Component.translatable("gt.soulabsorbed").color(NamedTextColor.GREEN));
	}

}
