/*
 * Opens a three-row menu for a BeteNoireSoul's owner with two actions on the kumu companion:
 * hiding or showing it, and fusing or unfusing it. Both buttons are placed by createMenu and
 * registered in getButtons with click actions that flip a state on the soul and then close the
 * menu. When a change pulls the kumu away from the world, retrieveKumuAnimation plays a short item
 * display that travels from where the kumu stood back to the player. canFuseOrUnfuse checks the
 * preconditions for fusing and reports the first failure through a FeedbackedException.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class KumuManageMenu extends AbstractMenu {
	private final BeteNoireSoul soul;

	public KumuManageMenu(BeteNoireSoul beteNoireSoul) {
		super(beteNoireSoul.getAssignedHolder().getPlayer(), false);
		soul = beteNoireSoul;
		initializeMenu();
	}

	@Override
	protected Inventory createMenu() {
		Inventory inv = Bukkit.createInventory(null, 27, Component.translatable("gt.menu.kumu.name"));
		generateSimpleBackground(inv, 9, 3, BeteNoireSoul.getDarkColor());
		inv.setItem(getSlot(3, 2), hideButton());
		inv.setItem(getSlot(7, 2), fuseButton());
		return inv;
	}

	private ItemStack hideButton() {
		ItemStack item = new ItemStack(Material.LINGERING_POTION);
		PotionMeta meta = (PotionMeta) item.getItemMeta();
		meta.setColor(Color.WHITE);
		meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
		meta.displayName(Component.translatable("gt.menu.kumu.hide").color(BeteNoireSoul.getKumuTextColor()).decoration(TextDecoration.ITALIC, false));
		meta.setCustomModelData(74);
		item.setItemMeta(meta);
		// A dead kumu gets only an error message, and the menu stays open because the early return
		// skips stopMenu.
		getButtons().put(item, () -> {
			if (soul.getKumuState() == BeteNoireSoul.KumuState.DEAD) {
				getPlayer().sendMessage(Component.translatable("gt.power.kumupower.deadfail").color(NamedTextColor.RED));
				return;
			}
			// The location is read before the toggle so the animation starts from where the kumu
			// stood when clicked. It stays null when there is no kumu entity.
			Location kumuLoc = null;
			if (soul.getKumu() != null) {
				kumuLoc = soul.getKumu().getBukkitLivingEntity().getLocation();
			}
			soul.setKumuHidden(!soul.isKumuHidden());
			// The animation plays only when the kumu has just been hidden, not when it has been
			// shown again.
			if (soul.isKumuHidden() && kumuLoc != null) {
				retrieveKumuAnimation(kumuLoc);
			}
			stopMenu();
		});
		return item;
	}

	private ItemStack fuseButton() {
		ItemStack item = new ItemStack(Material.LINGERING_POTION);
		PotionMeta meta = (PotionMeta) item.getItemMeta();
		meta.setColor(Color.WHITE);
		meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
		meta.displayName(Component.translatable("gt.menu.kumu.fuse").color(BeteNoireSoul.getKumuTextColor()).decoration(TextDecoration.ITALIC, false));
		meta.setCustomModelData(75);
		item.setItemMeta(meta);
		getButtons().put(item, () -> {
			// The finally block closes the menu whether the toggle succeeds or a precondition
			// fails. A failure shows its message and leaves isComplete unchanged.
			try {
				canFuseOrUnfuse();
				Location kumuLoc = null;
				if (soul.getKumu() != null) {
					kumuLoc = soul.getKumu().getBukkitLivingEntity().getLocation();
				}
				soul.setComplete(!soul.isComplete());
				// The animation plays only when the soul has just become complete and the kumu was
				// visible and present.
				if (soul.isComplete() && !soul.isKumuHidden() && kumuLoc != null) {
					retrieveKumuAnimation(kumuLoc);
				}
			} catch (FeedbackedException e) {
				getPlayer().sendMessage(e.getFeedback());
			} finally {
				stopMenu();
			}
		});
		return item;
	}

	private ItemStack soulShowButton() {
		ItemStack item = new ItemStack(Material.LINGERING_POTION);
		PotionMeta meta = (PotionMeta) item.getItemMeta();
		meta.setColor(Color.WHITE);
		meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
		meta.displayName(Component.translatable("gt.menu.power.betesouls.name").color(BeteNoireSoul.getKumuTextColor()).decoration(TextDecoration.ITALIC, false));
		meta.setCustomModelData(73);
		item.setItemMeta(meta);
		getButtons().put(item, null);
		return item;
	}

	/**
	 * The start translation places the display at the kumu. It then changes to zero translation
	 * and zero scale, so it shrinks back to the player's position. For example, a kumu at
	 * (10,64,5) and a player at (7,63,5) give userLoc (7,64,5) and an offset of (3,0,0).
	 */
	private void retrieveKumuAnimation(Location kumuLocation) {
		Location userLoc = soul.getAssignedHolder().getPlayer().getLocation().add(0, 1, 0);
		Vector offset = kumuLocation.toVector().subtract(userLoc.toVector());
		Transformation start = new Transformation(new Vector3f((float) offset.getX(), (float) offset.getY(), (float) offset.getZ()), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
		ItemDisplay display = EntityUtil.summonChangingDisplay(userLoc, EntityUtil.getColoredItem(Color.WHITE, 42), 10, start, new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(), new Quaternionf()));
		// Removal is scheduled 15 server ticks later, after the 10-step change has run, so the
		// display never stays behind.
		Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), display::remove, 15);
	}

	/**
	 * Checks run in this order: dead, then morphed, then tired. Only the first one that fails is
	 * reported. The tired check is skipped when no kumu entity exists.
	 */
	private void canFuseOrUnfuse() throws FeedbackedException {
		if (soul.getKumuState() == BeteNoireSoul.KumuState.DEAD) {
			throw new FeedbackedException(Component.translatable("gt.power.kumupower.deadfail").color(NamedTextColor.RED));
		}
		if (soul.getKumuState() == BeteNoireSoul.KumuState.MORPHED) {
			throw new FeedbackedException(Component.translatable("gt.power.kumupower.busyfail").color(NamedTextColor.RED));
		}
		if (soul.getKumu() != null && soul.getKumu().isTired()) {
			throw new FeedbackedException(Component.translatable("gt.power.kumupower.tiredfail").color(NamedTextColor.RED));
		}
	}
}
