/*
 * Builds a temporary platform of barrier blocks under glowing item displays for a holder and an
 * AbstractPlatformPower. The constructor places the blocks, summons the first display, registers a
 * listener and schedules remove() after dissapearTime ticks. addLayer() raises the layer count up
 * to three, adding a display per layer and widening the barrier area at layer two. The listener
 * cancels fall damage near the platform and, once there are two or more layers, launches the
 * holder when they jump off it and then removes the platform. remove() clears the barriers and
 * displays and hands the platform back to the power.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Platform implements TraitColored {

	protected final ItemDisplay display;
	protected ItemDisplay layer2display, layer3display;
	private final Location platformLocation;
	private final Listener listener;
	/**
	 * Holds only the blocks this platform turned into barriers, which are the only ones remove()
	 * restores.
	 */
	private final List<Block> blocksToChange = new ArrayList<>();
	private final Holder holder;
	private final AbstractPlatformPower power;

	/**
	 * Stays between 1 and 3, since addLayer returns at 3.
	 */
	protected int layers = 1;
	public Platform(Location platformLocation, Holder holder, int dissapearTime, AbstractPlatformPower power) {
		this.platformLocation = platformLocation;
		this.holder = holder;
		this.power = power;
		// This changes the caller's Location, and every display is summoned from a clone of it, so
		// all of them start with zero yaw and pitch.
		platformLocation.setYaw(0f);
		platformLocation.setPitch(0f);
		SoundUtil.playSound(getHolder().getPlayer().getLocation(),"summon2", 1f, 1f);
		display = EntityUtil.summonGrowingDisplay(platformLocation.clone().add(0.5, 1, 0.5), getModel(),3, 3f);
		display.setBrightness(new Display.Brightness(15, 15));
		setBlocks();
		Bukkit.getPluginManager().registerEvents(listener = new Listener(){

			@EventHandler
			public void onFall(EntityDamageEvent event) {
				if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;

				if (event.getEntity() instanceof Player player) {
					// Applies to any player within 2 blocks of the platform location, not only the
					// holder.
					if (platformLocation.getNearbyPlayers(2).contains(player)) {
						event.setCancelled(true);
					}
					// The exact-class check keeps subclasses from granting the advancement. It
					// needs the holder, a fall of at least 100 blocks and the advancement not
					// already earned.
					if (Platform.this.getClass() == Platform.class) {
						if (player.equals(holder.getPlayer()) && player.getFallDistance() >= 100 && !holder.hasAdvancement(CustomAdvancement.QUICK_DESCENT.getAdvancementHolder())) {
							holder.completeCustomAdvancement(CustomAdvancement.QUICK_DESCENT);
						}
					}
				}
			}
			@EventHandler
			public void onJump(PlayerMoveEvent event) {
				if (layers == 1) return;

				if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) return;

				// Only upward moves count as a jump.
				if (event.getFrom().getY() >= event.getTo().getY()) return;

				if (!isHolderOnTop(false)) return;

				// The block under the starting position must be non-passable, so the player must
				// be standing on something solid.
				if (ItemUtil.isPassable(event.getFrom().getBlock().getRelative(0, -1, 0).getType())) return;

				// The velocity is scaled to unit length and then multiplied, giving speed 1.5 at
				// two layers and 1.75 at three.
				event.getPlayer().setVelocity(event.getPlayer().getVelocity().normalize().multiply(1 + (layers * 0.25f)));
				remove();
			}
		},GlitchTalePlugin.getInstance());
		// remove() may already have run after a jump. A second run finds blocksToChange empty and
		// skips a dead first display.
		Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::remove, dissapearTime);
	}

	private void setBlocks() {
		List<Block> area = new ArrayList<>();
		// Radius 1 covers a 3x3 area of 9 blocks; radius 2 covers 5x5, or 25 blocks.
		int radius = layers == 1 ? 1 : 2;
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				area.add(getBlock(x, 0, z));
			}
		}
		area.forEach(b -> {
			// Only passable blocks become barriers and are kept in the list. remove() clears only
			// barriers in this list, so blocks already there are left untouched.
			if (ItemUtil.isPassable(b.getType())) {
				b.setType(Material.BARRIER);
				blocksToChange.add(b);
			}
		});
	}

	protected Collection<LivingEntity> getEntitiesOnTop(boolean grounded) {
		// With radius 3, used from two layers up, the box spans -2..+3 on x and z.
		int radius = layers == 1 ? 2 : 3;

		// With radius 2 the box spans -1..+2 on x and z and 1..3 above the block. Candidates must
		// also be within radius of the platform location.
		Location minLocation = getPlatformLocation().clone().toBlockLocation().add(-radius + 1, 1, -radius + 1);
		Location maxLocation = getPlatformLocation().clone().toBlockLocation().add(radius, 3, radius);

		return getPlatformLocation().clone().getNearbyLivingEntities(radius, le -> {

			Location entityLoc = le.getLocation();

			return entityLoc.getX() <= maxLocation.getX() && entityLoc.getX() >= minLocation.getX() &&
					entityLoc.getY() <= maxLocation.getY() && entityLoc.getY() >= minLocation.getY() &&
					entityLoc.getZ() <= maxLocation.getZ() && entityLoc.getZ() >= minLocation.getZ() &&

					(!grounded || le.isOnGround());
		});
	}

	public boolean isHolderOnTop(boolean grounded) {
		return getEntitiesOnTop(grounded).contains(getHolder().getPlayer());
	}
	public void addLayer() {
		if (layers == 3) return;

		layers++;
		// The pitch is 1.2 for the second layer and 1.5 for the third.
		SoundUtil.playSound(getHolder().getPlayer().getLocation(),"summon2", 1f, 1f + (layers == 2 ? 0.2f : 0.5f));
		if (layers == 2) {
			layer2display = EntityUtil.summonGrowingDisplay(platformLocation.clone().add(0.5, 0.9, 0.5), getModel(), 3,3f, 3f, 3f, 4.5f, 3f, 4.5f);
			layer2display.setBrightness(new Display.Brightness(15, 15));
			setBlocks();
		}
		else {
			layer3display = EntityUtil.summonGrowingDisplay(platformLocation.clone().add(0.5, 0.8, 0.5), getModel(), 3,4.5f, 3f, 4.5f, 6f, 3f, 6f);
			layer3display.setBrightness(new Display.Brightness(15, 15));
		}
	}


	public int getLayers() {
		return layers;
	}

	private Block getBlock(int x, int y, int z) {
		return platformLocation.clone().add(x, y, z).getBlock();
	}
	public void remove() {
		// Placed barriers are cleared whether or not the holder is online.
		blocksToChange.stream().filter(b->b.getType() == Material.BARRIER).forEach(b -> b.setType(Material.AIR));
		HandlerList.unregisterAll(listener);
		blocksToChange.clear();
		if (display != null && !display.isDead()) display.remove();
		if (layer2display != null) layer2display.remove();
		if (layer3display != null) layer3display.remove();
		// Lets the owning power drop this platform once everything is cleared.
		if (power != null) power.removePlatform(this);
	}
	private ItemStack getModel() {
		// getColor is not defined here, so it comes from TraitColored.
		return EntityUtil.getColoredItem(getColor(), 1);
	}

	@Override
	public Trait[] getTraits() {
		// A platform always reports the single trait INTEGRITY.
		return new Trait[]{Trait.INTEGRITY};
	}

	public Location getPlatformLocation() {
		return platformLocation;
	}

	@Override
	public Holder getHolder() {
		return holder;
	}
}
