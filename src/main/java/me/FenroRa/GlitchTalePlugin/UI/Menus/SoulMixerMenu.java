/*
 * Shows three buttons for choosing two distinct traits and then replaces the holder's soul with a
 * generated two-trait human soul. Each trait button advances its trait with getNextTrait, clears
 * the button map and redraws all three buttons, because the output button's item, model data and
 * label depend on both traits. The output button rejects equal traits first, then requires an
 * arnicite heart unless the config waives it. Only then does it set the new soul, broadcast its
 * creation message and close the menu.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SoulMixerMenu extends AbstractMenu{

	/**
	 * Set to BRAVERY and JUSTICE in the constructor: distinct, and both inside the getNextTrait
	 * cycle.
	 */
	private Trait trait1;
	private Trait trait2;
	private final Holder holder;

	public SoulMixerMenu(Holder holder) {
		super(holder.getPlayer(), false);
		this.holder = holder;
		trait1 = Trait.BRAVERY;
		trait2 = Trait.JUSTICE;
		initializeMenu();
	}

	@Override
	protected Inventory createMenu() {
		// 9 * 3 gives 27 slots; the three buttons sit in the middle row.
		Inventory inv = Bukkit.createInventory(null, 9 * 3, Component.translatable("gt.menu.dualtrait.name"));

		generateSimpleBackground(inv, 9, 3, DEFAULT_COLOR);

		inv.setItem(getSlot(3,2),setTrait1Button());
		inv.setItem(getSlot(5,2),setOutputButton());
		inv.setItem(getSlot(7,2),setTrait2Button());

		return inv;
	}

	private ItemStack setTrait1Button(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		// No inversion here: model data is the trait's model number as is.
		meta.setCustomModelData(trait1.modelNumber());
		meta.displayName(Component.translatable("gt.nextlife.input1").decoration(TextDecoration.ITALIC, false).color(trait1.getTextColor()).args(Component.translatable(trait1.name())));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			trait1 = getNextTrait(trait1);

			// The map is cleared before the redraw so stale actions are dropped. The output button
			// is rebuilt too, because its validity depends on trait1.
			getButtons().clear();
			getInventory().setItem(getSlot(3,2),setTrait1Button());
			getInventory().setItem(getSlot(5,2),setOutputButton());
			getInventory().setItem(getSlot(7,2),setTrait2Button());
		});

		return itemStack;
	}

	private ItemStack setTrait2Button(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(trait2.modelNumber());
		meta.displayName(Component.translatable("gt.nextlife.input2").decoration(TextDecoration.ITALIC, false).color(trait2.getTextColor()).args(Component.translatable(trait2.name())));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			trait2 = getNextTrait(trait2);

			// Same redraw as for the first trait; only trait2 differs.
			getButtons().clear();
			getInventory().setItem(getSlot(3,2),setTrait1Button());
			getInventory().setItem(getSlot(5,2),setOutputButton());
			getInventory().setItem(getSlot(7,2),setTrait2Button());
		});

		return itemStack;
	}


	private ItemStack setOutputButton(){
		// Equal traits show a barrier with the invalid label. Clicking it only sends a message and
		// keeps the menu open.
		ItemStack itemStack = new ItemStack((trait1 == trait2 ? Material.BARRIER : Material.COPPER_INGOT));

		ItemMeta meta = itemStack.getItemMeta();
		meta.setCustomModelData(getComboModelData());
		meta.displayName(
				(trait1 == trait2 ?
						Component.translatable("gt.menu.dualtrait.invalid").color(Trait.TRAITLESS.getTextColor())
						:
						Component.translatable("gt.nextlife.output").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false).args(getComboName()))
		);
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			// This check runs before the heart is consumed, so an invalid pick never costs an
			// item.
			if(trait1 == trait2){
				holder.getPlayer().sendMessage(Component.translatable("gt.menu.dualtrait.fail1").color(NamedTextColor.RED));
				return;
			}

			// A false result means no heart was available, so the soul is left unchanged and the
			// menu stays open.
			if(!checkConsumeArnicite()){
				holder.getPlayer().sendMessage(Component.translatable("gt.menu.dualtrait.fail2").color(NamedTextColor.RED));
				return;
			}

			holder.setNewSoul(HumanSoul.generateHumanSoul(this.trait1,this.trait2));
			// The broadcast reads holder.getSoul(), so it must follow setNewSoul to announce the
			// new soul.
			Bukkit.broadcast(holder.getSoul().getCreationMessage());
			stopMenu();
		});

		return itemStack;
	}

	//Consumes an arnicite heart unless the config disables that requirement
	private boolean checkConsumeArnicite(){
		// With the requirement off, this returns true without touching the inventory.
		if(!GlitchTalePlugin.getInstance().getConfigController().getResetArniciteRequirement()){
			return true;
		}

		// The requirement is one DETERMINATION arnicite heart, and consumeItem's result decides
		// success.
		return ItemUtil.consumeItem(holder.getPlayer(), ArniciteHeart.getArniciteHeart(Trait.DETERMINATION), 1);
	}

	/**
	 * The result does not depend on order: the smaller model number times ten plus the larger,
	 * with no inversion offset. Numbers 3 and 1 give 13 in either order.
	 */
	private int getComboModelData(){
		int smallerValue = Math.min(trait1.modelNumber(), trait2.modelNumber());
		int largerValue = Math.max(trait1.modelNumber(), trait2.modelNumber());

		return  (smallerValue * 10) + largerValue;
	}

	private Component getComboName(){
		return Component.translatable(trait1.name()).color(trait1.getTextColor())
				.append(Component.text("-").color(NamedTextColor.WHITE))
				.append(Component.translatable(trait2.name()).color(trait2.getTextColor()));
	}

	/**
	 * Same six-trait ring as in SkinSetMenu; traits outside it are returned unchanged.
	 */
	private Trait getNextTrait(Trait trait){
		return switch (trait){
			case BRAVERY -> Trait.JUSTICE;
			case JUSTICE -> Trait.KINDNESS;
			case KINDNESS -> Trait.PATIENCE;
			case PATIENCE -> Trait.INTEGRITY;
			case INTEGRITY -> Trait.PERSEVERANCE;
			case PERSEVERANCE -> Trait.BRAVERY;
			default -> trait;
		};

	}
}
