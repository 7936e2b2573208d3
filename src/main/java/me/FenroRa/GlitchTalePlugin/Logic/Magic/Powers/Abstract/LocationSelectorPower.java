/*
 * Lets the holder pick blocks by ray-tracing from their view up to getMaxDistance(). Each
 * shift-left click checks the hit with the subclass's checkExceptions, counts it and passes it to
 * select. The click that reaches maxSelections also stops the selection listeners and charges the
 * mana cost before its select. While selecting, checkTarget keeps a client-side item display on
 * the targeted block as a preview, and each tick the action bar shows a hint.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.world.entity.Display;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;

/**
 * A selector power that selects blocks the holder is looking at.
 */
public abstract class LocationSelectorPower extends SelectorPower {
	public LocationSelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeStopped) {
		// Defaults to a single selection.
		super(holder, trigger, canBeStopped, 1);
	}

	public LocationSelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeStopped, int locationSelections) {
		super(holder, trigger, canBeStopped, locationSelections);
	}

	@Override
	protected void perTickActionbar() {
		getHolder().sendActionBar(Component.translatable("gt.power.selector.locationhint").color(NamedTextColor.BLUE));
	}

	@Override
	protected void onShiftLeftClick() throws PowerException {
		// A miss within range fails the click without counting it.
		RayTraceResult traceResult = getHolder().getPlayer().rayTraceBlocks(getMaxDistance());
		if (traceResult == null) {
			throw new PowerException(Component.translatable("gt.power.selector.locationfail2").color(NamedTextColor.RED), this);
		}
		checkExceptions(traceResult);

		selectionCount++;
		// e.g. with 2 selections, the first click only selects. The second stops the listeners and
		// consumes mana before calling select, so a ManaException there skips that last select.
		if (selectionCount >= maxSelections) {
			stopSelectionListeners();
			try {
				getHolder().getMagicBar().consumeMana(getManaCost());
			} catch (ManaException e) {
				throw new PowerException(e.getFeedback(), this);
			}
		}
		select(traceResult);
	}

	/**
	 * Guards checkTarget against starting again while a recheck is in progress.
	 */
	protected boolean recheckingTarget = false;

	@Override
	protected void checkTarget(Player player) {
		if (recheckingTarget) {
			return;
		}
		recheckingTarget = true;
		RayTraceResult traceResult = getHolder().getPlayer().rayTraceBlocks(getMaxDistance());
		// When no block or face is hit, the preview is removed and the guard reset before
		// returning.
		if (traceResult == null || traceResult.getHitBlock() == null || traceResult.getHitBlockFace() == null) {
			ClientSideUtil.killClientDisplay(display);
			display = null;
			recheckingTarget = false;
			return;
		}
		Location hit = traceResult.getHitBlock().getLocation().toCenterLocation();
		if (display != null) {
			double distanceSquared = display.getBukkitEntity().getLocation().distanceSquared(hit);
			// A squared distance of 0.25 is 0.5 blocks. Neighbouring block centres are at least 1
			// block apart, so the preview is rebuilt whenever the target moves to another block.
			if (distanceSquared > 0.25) {
				ClientSideUtil.killClientDisplay(display);
				display = null;
			}
		}
		if (display == null) {
			display = ClientSideUtil.sendDisplay(player, hit, getPreviewItem(), true);
		}
		recheckingTarget = false;
	}

	@Override
	protected void stopSelectionListeners() {
		super.stopSelectionListeners();
		// The preview is removed whenever selection stops, including after the final selection.
		ClientSideUtil.killClientDisplay(display);
		display = null;
	}

	protected Display.ItemDisplay display;

	@Override
	public boolean useOnIllusion() {
		return false;
	}

	/**
	 * Selects the targeted location.
	 *
	 * @param traceResult The ray tracing results from the Block that was hit
	 */
	protected abstract void select(RayTraceResult traceResult);

	/**
	 * @param traceResult The ray tracing results from the Block that was hit
	 * @throws PowerException a Power Exception
	 */
	protected abstract void checkExceptions(RayTraceResult traceResult) throws PowerException;

	/**
	 * A gold nugget with model data 16; subclasses can override this to show a different preview.
	 */
	protected ItemStack getPreviewItem() {
		return EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 16);
	}
}
