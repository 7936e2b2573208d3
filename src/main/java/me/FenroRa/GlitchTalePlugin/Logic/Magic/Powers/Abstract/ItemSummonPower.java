/*
 * Equips the holder with a subclass's summoned main-hand, off-hand and head items while the power
 * runs, and blocks the ways those items could leave the holder. doPower registers this object's
 * Bukkit handlers and a ProtocolLib equipment-packet listener, checks that the target slots are
 * free, plays the summon sound and fills the slots. doStop empties the same slots, plays the
 * unsummon sound and removes both listeners. While active, the handlers cancel drops, inventory
 * clicks, item frame and armor stand use involving items that match the summoned ones, scale the
 * holder's hits on other holders, and can stop the power on hotbar scrolling. Which slots are
 * touched follows from which of the three abstract getters return non-null.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.mojang.datafixers.util.Pair;

import io.papermc.paper.event.player.PlayerItemFrameChangeEvent;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftAllay;
import org.bukkit.entity.Allay;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;

/**
 * A power that places summoned items into the holder's hands or head slot while it is active.
 */
public abstract class ItemSummonPower extends AbstractPower implements Listener {

	/**
	 * Sound keys played at volume 1 with the given pitch when the items are summoned and when they
	 * are removed.
	 */
	private final String summonSound;
	private final String unsummonSound;
	private final float pitch;

	/**
	 * When true, any change of the held hotbar slot by the holder stops the power through
	 * checkShutdown.
	 */
	private final boolean cancelsOnScroll;

	public ItemSummonPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
		// Defaults are the sounds summon1 and unsummon1, pitch 1, canBeCancelled false, and
		// stopping on hotbar scroll.
		this(holder, trigger, "summon1", "unsummon1", 1f, false, true);
	}

	public ItemSummonPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, String summonSound, String unsummonSound) {
		this(holder, trigger, summonSound, unsummonSound, 1f, false, true);
	}

	public ItemSummonPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, String summonSound, String unsummonSound, float pitch, boolean canBeCancelled, boolean cancelsOnScroll) {
		super(holder, trigger, canBeCancelled);
		this.cancelsOnScroll = cancelsOnScroll;
		this.summonSound = summonSound;
		this.unsummonSound = unsummonSound;
		this.pitch = pitch;

		// Built once here, added to ProtocolLib in doPower and removed in doStop, so it watches
		// outgoing equipment packets while the power is running.
		packetAdapter = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.ENTITY_EQUIPMENT) {
			@Override
			public void onPacketSending(PacketEvent event) {
				// With no summoned hand item there is nothing to match the packet against.
				if (getMainhandItem() == null && getOffhandItem() == null) {
					return;
				}
				if (!(event.getPacket().getHandle() instanceof PacketPlayOutEntityEquipment equipmentPacket)) {
					return;
				}
				// Only packets sent to the holder's own client are inspected, which is why the
				// allay search below is centred on the holder.
				if (!event.getPlayer().equals(getHolder().getPlayer())) {
					return;
				}
				// Takes the pair for slot EnumItemSlot.a from the packet's equipment list; a
				// packet without that slot is ignored.
				Pair<EnumItemSlot, ItemStack> pair = equipmentPacket.d().stream().filter(p -> p.getFirst() == EnumItemSlot.a).findAny().orElse(null);
				if (pair == null) {
					return;
				}
				// The packet's stack is turned into a Bukkit copy and compared with
				// ItemUtil.budgetIsSimilar against each summoned hand item.
				if (
						(getMainhandItem() != null && ItemUtil.budgetIsSimilar(getMainhandItem(), pair.getSecond().asBukkitCopy()))
								|| (getOffhandItem() != null && ItemUtil.budgetIsSimilar(getOffhandItem(), pair.getSecond().asBukkitCopy()))
				) {
					// Searches within 20 blocks of the holder for an allay whose handle's ah()
					// equals the packet's a(); if none is found, the packet is left alone.
					Allay allay = event.getPlayer().getLocation().getNearbyEntitiesByType(Allay.class, 20).stream().filter(a -> ((CraftAllay) a).getHandle().ah() == equipmentPacket.a()).findAny().orElse(null);
					if (allay == null) {
						return;
					}
					// An allay picked up a summoned item: take it back and give it to the holder
					replace(allay);
				}
			}

			// Empties the allay's main hand, calls b on its dN() with MemoryModuleType.aL, then
			// puts each non-null summoned hand item back into the holder's matching hand,
			// overwriting what is there.
			private void replace(Allay allay) {
				allay.getEquipment().setItemInMainHand(null);
				((CraftAllay) allay).getHandle().dN().b(MemoryModuleType.aL);

				if (getMainhandItem() != null) {
					getHolder().getPlayer().getEquipment().setItemInMainHand(getMainhandItem());
				}
				if (getOffhandItem() != null) {
					getHolder().getPlayer().getEquipment().setItemInOffHand(getOffhandItem());
				}
			}
		};
	}

	private final PacketAdapter packetAdapter;

	public abstract org.bukkit.inventory.ItemStack getMainhandItem();

	public abstract org.bukkit.inventory.ItemStack getOffhandItem();

	public abstract org.bukkit.inventory.ItemStack getHelmet();

	@Override
	public void doPower() throws PowerException {
		// Listeners that guard the summoned items are registered while the power is active.
		Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
		// The packet listener is added together with the Bukkit handlers above, and doStop undoes
		// both registrations together.
		ProtocolLibrary.getProtocolManager().addPacketListener(packetAdapter);

		// A hand has to be empty (AIR) only if this power summons into it. On a left-click
		// trigger, the exception carries null feedback instead of the red message.
		if (getHolder().getPlayer().getEquipment().getItemInMainHand().getType() != Material.AIR && getMainhandItem() != null) {
			throw new PowerException(
					getTrigger().isLeftCLick() ? null : Component.translatable("gt.power.itemsummon.mainfail").color(NamedTextColor.RED), this
			);
		}
		if (getHolder().getPlayer().getEquipment().getItemInOffHand().getType() != Material.AIR && getOffhandItem() != null) {
			throw new PowerException(
					getTrigger().isLeftCLick() ? null : Component.translatable("gt.power.itemsummon.offfail").color(NamedTextColor.RED), this
			);
		}
		// The head slot is tested against null rather than AIR, and its failure message is given
		// whatever the trigger.
		if (getHolder().getPlayer().getEquipment().getHelmet() != null && getHelmet() != null) {
			throw new PowerException(Component.translatable("gt.power.itemsummon.headfail").color(NamedTextColor.RED), this);
		}
		// The sound plays only after all three checks pass, so a summon that fails is silent.
		SoundUtil.playSound(getHolder().getPlayer().getLocation(), summonSound, 1f, pitch);

		// The handlers later compare items against these same getters, so each getter has to keep
		// returning an equivalent item while the power is active.
		if (getMainhandItem() != null) {
			getHolder().getPlayer().getEquipment().setItemInMainHand(getMainhandItem());
		}
		if (getOffhandItem() != null) {
			getHolder().getPlayer().getEquipment().setItemInOffHand(getOffhandItem());
		}
		if (getHelmet() != null) {
			getHolder().getPlayer().getEquipment().setHelmet(getHelmet());
		}
	}

	@Override
	public void doStop() {
		// Only the slots this power filled are cleared; the other slots keep whatever the holder
		// had in them.
		if (getMainhandItem() != null) {
			getHolder().getPlayer().getEquipment().setItemInMainHand(null);
		}
		if (getOffhandItem() != null) {
			getHolder().getPlayer().getEquipment().setItemInOffHand(null);
		}
		if (getHelmet() != null) {
			getHolder().getPlayer().getEquipment().setHelmet(null);
		}
		SoundUtil.playSound(getHolder().getPlayer().getLocation(), unsummonSound, 1f, pitch);

		// Unregisters every handler of this object and drops the packet listener, undoing both
		// registrations made in doPower.
		HandlerList.unregisterAll(this);
		ProtocolLibrary.getProtocolManager().removePacketListener(packetAdapter);
	}

	@EventHandler
	public void onSwap(PlayerItemHeldEvent event) {
		// The held-slot change itself is cancelled inside checkShutdown before the power stops.
		if (cancelsOnScroll) {
			checkShutdown(event);
		}
	}

	@EventHandler
	public void onMove(MagicMoveEvent event) {
		if (!isActive()) {
			return;
		}
		// Every holder's MagicMoveEvent reaches this handler, so moves made by other holders are
		// ignored here.
		if (!event.getHolder().equals(getHolder())) {
			return;
		}
		checkUsedTrigger(event);
	}

	protected void checkUsedTrigger(MagicMoveEvent event) {
		// DROP or SHIFT_DROP with a summoned main-hand item goes to onDrop, which gets true for
		// SHIFT_DROP. A true result cancels the move; a false result lets the drop happen but
		// removes the dropped item entity, which relies on the wrapped event being a
		// PlayerDropItemEvent.
		if (getMainhandItem() != null && (event.getTrigger() == MagicMoveEvent.MagicTrigger.DROP || event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_DROP)) {
			if (onDrop(event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_DROP)) {
				event.setCancelled(true);
			} else {
				((PlayerDropItemEvent) event.getEvent()).getItemDrop().remove();
			}
			return;
		}
		// PRESSF and SHIFT_PRESSF are always cancelled while the power is active, whichever slots
		// are summoned.
		if (event.getTrigger() == MagicMoveEvent.MagicTrigger.PRESSF || event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_PRESSF) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!isActive()) {
			return;
		}
		if (event.getClickedInventory() == null) {
			return;
		}
		if (!event.getWhoClicked().getUniqueId().equals(getHolder().getUUID())) {
			return;
		}
		// Pressing the number key of the currently held slot is cancelled when a main-hand item is
		// summoned, e.g. holding slot index 2 and pressing hotbar button 2. This runs before the
		// inventory-type filter, so it applies in any clicked inventory.
		if (event.getClick() == ClickType.NUMBER_KEY && getHolder().getPlayer().getInventory().getHeldItemSlot() == event.getHotbarButton() && getMainhandItem() != null) {
			event.setCancelled(true);
		}
		if (event.getClickedInventory().getType() != InventoryType.PLAYER) {
			return;
		}
		// Only player-inventory items that carry custom model data are compared below.
		if (event.getCurrentItem() == null) {
			return;
		}
		if (!event.getCurrentItem().hasItemMeta()) {
			return;
		}
		if (!event.getCurrentItem().getItemMeta().hasCustomModelData()) {
			return;
		}
		// An item counts as summoned when both its material and its custom model data match. The
		// three checks do not return, so a match in any of them cancels the click.
		if (getMainhandItem() != null && event.getCurrentItem().getItemMeta().getCustomModelData() == getMainhandItem().getItemMeta().getCustomModelData() && event.getCurrentItem().getType() == getMainhandItem().getType()) {
			event.setCancelled(true);
		}
		if (getOffhandItem() != null && event.getCurrentItem().getItemMeta().getCustomModelData() == getOffhandItem().getItemMeta().getCustomModelData() && event.getCurrentItem().getType() == getOffhandItem().getType()) {
			event.setCancelled(true);
		}
		if (getHelmet() != null && event.getCurrentItem().getItemMeta().getCustomModelData() == getHelmet().getItemMeta().getCustomModelData() && event.getCurrentItem().getType() == getHelmet().getType()) {
			event.setCancelled(true);
		}
		// Slot 39 is guarded only when a helmet is summoned. Clicking it cancels the click and
		// stops the power one tick later, outside the event.
		if (getHelmet() == null) {
			return;
		}
		if (event.getSlot() == 39) {
			event.setCancelled(true);
			Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 1L);
		}
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		if (!isActive()) {
			return;
		}
		// Damage is scaled only for powers that summon a main-hand item, only for ENTITY_ATTACK
		// and PROJECTILE causes, and only when the victim is a player with a holder.
		if (getMainhandItem() == null) {
			return;
		}
		if (!event.getDamager().equals(getHolder().getPlayer())) {
			return;
		}
		if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK && event.getCause() != EntityDamageEvent.DamageCause.PROJECTILE) {
			return;
		}
		if (!(event.getEntity() instanceof Player player)) {
			return;
		}
		Holder other = HolderManager.getManager().getHolder(player);
		if (other == null) {
			return;
		}
		// The victim's reduction depends on whether the attacker's magic is inverted; e.g. 10
		// damage with a reduction of 0.8 becomes 8.
		float reduction = other.getDamageReduction(getHolder().hasInvertedMagic());
		event.setDamage(event.getDamage() * reduction);
	}

	@EventHandler
	public void onItemFrame(PlayerItemFrameChangeEvent event) {
		if (!isActive()) {
			return;
		}
		if (getMainhandItem() == null && getOffhandItem() == null) {
			return;
		}
		// A frame change using an item similar to any of the three summoned items is cancelled.
		if (ItemUtil.budgetIsSimilar(event.getItemStack(), getMainhandItem())
				|| ItemUtil.budgetIsSimilar(event.getItemStack(), getOffhandItem())
				|| ItemUtil.budgetIsSimilar(event.getItemStack(), getHelmet())
		) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onArmorStand(PlayerArmorStandManipulateEvent event) {
		if (!isActive()) {
			return;
		}
		// Armor stand use is cancelled when the player's item is similar to any of the three
		// summoned items.
		if (ItemUtil.budgetIsSimilar(event.getPlayerItem(), getMainhandItem())
				|| ItemUtil.budgetIsSimilar(event.getPlayerItem(), getOffhandItem())
				|| ItemUtil.budgetIsSimilar(event.getPlayerItem(), getHelmet())
		) {
			event.setCancelled(true);
		}
	}

	/**
	 * Stops the power when the holder triggers the given event, cancelling the event if possible.
	 *
	 * @param event The player event that ends the power
	 */
	protected void checkShutdown(PlayerEvent event) {
		if (!isActive()) {
			return;
		}
		if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) {
			return;
		}
		// Cancelling comes before stopPower, so the action that ends the power, such as a hotbar
		// change, does not take effect.
		if (event instanceof Cancellable cancellable) {
			cancellable.setCancelled(true);
		}
		stopPower();
	}

	@Override
	public void delete() {
		stopPower();
		HandlerList.unregisterAll(this);
	}

	/**
	 * Get a fractional amount from 0 to an amount based on the players LOVE stat.
	 *
	 * @param minLOVE   The required LOVE to receive anything above zero.
	 * @param maxAmount The max value that would be returned at 20 LOVE.
	 * @return a value between 0 and maxAmount.
	 */
	protected float getAttribution(int minLOVE, float maxAmount) {
		if (getHolder().getSoul().getLove() <= minLOVE) {
			return 0;
		} else if (getHolder().getSoul().getLove() == 20) {
			return maxAmount;
		}
		// Example: minLOVE 10 and maxAmount 4 give 0 at LOVE 10 or below, 4 × 5/10 = 2 at LOVE 15,
		// and 4 at LOVE 20.
		int denominator = 20 - minLOVE;
		int numerator = getHolder().getSoul().getLove() - minLOVE;
		return maxAmount * ((float) numerator / (float) denominator);
	}

	/**
	 * Called when the summoned mainhand item is dropped
	 *
	 * @param isSneaking True if the SHIFT_DROP trigger was used instead of normal DROP.
	 * @return True if the drop event should be cancelled, false if the dropped item should be removed.
	 */
	public boolean onDrop(boolean isSneaking) {
		// By default the drop is cancelled so the holder keeps the item; subclasses override this
		// to let the drop through and have the item deleted.
		return true;
	}
}
