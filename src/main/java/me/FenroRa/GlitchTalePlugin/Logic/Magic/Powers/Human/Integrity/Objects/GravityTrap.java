/*
 * Holds one living entity in place for a power until it is released. trap() applies the effects
 * for the kind of entity and registers the shared listener. release() undoes them, and runs either
 * when the power calls the public release() or when the listener sees the entity die, quit or
 * become a TelekinesisEvent victim. crouchTask, changedBlock and soulDisplay are set by trap() and
 * read by release(), so trap() must run first.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects;

import java.util.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.TelekinesisEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.minecraft.world.entity.EntityPose;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.util.Vector;

public class GravityTrap {


	/**
	 * The same instance is added in trapPlayer and removed in release, so removal drops exactly
	 * the -5 that was added to movement speed.
	 */
	private final AttributeModifier MODIFIER;
	private final LivingEntity livingEntity;
	private final AbstractPower power;

	private int crouchTask;
	private Block changedBlock;
	private ItemDisplay soulDisplay;
	/**
	 * Registered by trap() and unregistered first in release(), so a released trap reacts to no
	 * further events.
	 */
	private final Listener listener = new Listener() {
		@EventHandler
		public void onDeath(EntityDeathEvent event) {
			if (livingEntity == null) return;

			if (!event.getEntity().getUniqueId().equals(livingEntity.getUniqueId())) return;

			release(false);
		}

		@EventHandler
		public void onQuit(PlayerQuitEvent event) {
			if (livingEntity == null) return;

			if (event.getPlayer().getUniqueId().equals(livingEntity.getUniqueId())) {
				release(false);
			}
		}

		@EventHandler
		public void onTelekinesis(TelekinesisEvent event) {
			if (livingEntity == null) return;

			if (!event.getVictim().getUniqueId().equals(livingEntity.getUniqueId())) return;

			release(false);
		}

		@EventHandler
		public void onMove(PlayerMoveEvent event) {
			if (livingEntity == null) return;

			if (!event.getPlayer().equals(livingEntity)) return;

			// Only the vertical part of the velocity is cleared, so (0.3, 0.42, 0) becomes (0.3,
			// 0, 0) and the player cannot rise or jump.
			Vector v = event.getPlayer().getVelocity().clone().setY(0);

			event.getPlayer().setVelocity(v);
		}
	};
	private final boolean stopsOnRelease;

	public GravityTrap(AbstractPower power, LivingEntity livingEntity, boolean stopPowerOnRelease) {
		this.power = power;
		this.livingEntity = livingEntity;
		this.stopsOnRelease = stopPowerOnRelease;
		MODIFIER = new AttributeModifier("paralysis", -5, AttributeModifier.Operation.ADD_NUMBER);
	}
	public GravityTrap(AbstractPower power, LivingEntity livingEntity) {
		this(power, livingEntity, false);
	}

	private void release(boolean fromPower) {
		HandlerList.unregisterAll(listener);
		// Only releases triggered by the listener pass false, so the public release() never stops
		// the power.
		if (stopsOnRelease && !fromPower) {
			power.stopPower();
		}
		if (livingEntity == null) return;
		if (livingEntity instanceof Player player) {
			Objects.requireNonNull(player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).removeModifier(MODIFIER);
			Bukkit.getScheduler().cancelTask(crouchTask);
			if (changedBlock != null) {
				// Resends the real block data to this player, which replaces the barrier only they
				// were shown.
				player.sendBlockChange(changedBlock.getLocation(), changedBlock.getBlockData());
			}
			Holder holder = HolderManager.getManager().getHolder(player);
			// A player without a holder was given a summoned display instead of their own soul, so
			// only that display needs removing.
			if (holder == null) {
				if (soulDisplay != null) soulDisplay.remove();
				return;
			}

			holder.showSoul(false);
			if (holder.getSoulDisplay() == null) return;

			holder.getSoulDisplay().setGlowColorOverride(null);
			holder.getSoulDisplay().setGlowing(false);
		} else {
			// Non-player entities were only frozen by losing their AI, so restoring it is enough.
			livingEntity.setAI(true);
		}
		if (soulDisplay == null) return;
		soulDisplay.remove();
	}

	public void release() {
		release(true);
	}

	/**
	 * Holds a living entity in place. Players are slowed and forced to crouch, other entities lose their AI.
	 * Entities without a holder get a glowing soul display, holders get their own soul shown glowing.
	 */
	public void trap() {
		if (livingEntity instanceof Player player) {
			trapPlayer();
			Holder holder = HolderManager.getManager().getHolder(player);
			if (holder == null) {
				summonDisplay();
				// Registers here because the return skips the registration at the end of the
				// method.
				Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
				return;
			}
			holder.showSoul(true);
			holder.getSoulDisplay().setGlowColorOverride(power.getColor());
			holder.getSoulDisplay().setGlowing(true);
		} else {
			livingEntity.setAI(false);
			summonDisplay();
		}
		Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
	}

	private void trapPlayer() {
		Player player = (Player) livingEntity;
		Objects.requireNonNull(player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).addModifier(MODIFIER);
		// The block at head height, one above the player's location, is the one shown as a
		// barrier.
		changedBlock = player.getLocation().add(0, 1, 0).getBlock();
		// Repeats every tick with no delay; the task id is kept so release can cancel it.
		crouchTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(),
				() -> ((CraftPlayer) player).getHandle().b(EntityPose.d),0, 1);
		// Sent only to this player's client, so the server block is unchanged and other players
		// still see the real block.
		player.sendBlockChange(changedBlock.getLocation(), Material.BARRIER.createBlockData());
	}

	private void summonDisplay() {
		soulDisplay = EntityUtil.summonSoulDisplay(livingEntity);
		soulDisplay.setGlowColorOverride(power.getColor());
		soulDisplay.setGlowing(true);
	}

	public LivingEntity getLivingEntity() {
		return livingEntity;
	}
}
