/*
 * Builds a six-row menu where the holder's player picks the soul condition under which the given
 * skin URL is stored, or for which the stored skin is removed when the URL is null. createMenu
 * draws the background once, and refreshMenu places every button. Each button builder registers
 * its item with a click action in getButtons(), which is why refreshMenu clears that map before
 * rebuilding. The inverted flag and the two chosen dual traits are shared state: the invert button
 * flips the flag, the trait buttons cycle dual1 and dual2, and each then calls refreshMenu so
 * labels, model data and actions match. Picking a condition calls setSkin and then stopMenu.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.BeteNoireCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.DualTraitCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.MagicLossCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SingleTraitCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SkinCondition;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.skinsrestorer.api.exception.DataRequestException;
import net.skinsrestorer.api.exception.MineSkinException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SkinSetMenu extends AbstractMenu{

	/**
	 * Null selects removal in setSkin: the chosen condition's skin is cleared instead of added.
	 */
	private final String skinUrl;
	private final Holder holder;
	/**
	 * The two dual traits start different, so the combined button starts valid. Both lie in the
	 * getNextTrait cycle, so clicking always advances them.
	 */
	private Trait dual1 = Trait.BRAVERY;
	private Trait dual2 = Trait.JUSTICE;
	/**
	 * When true, trait buttons show and apply each trait's inverted form and add 900 to model
	 * data. Three slots also switch to the bete noire buttons.
	 */
	private boolean inverted = false;

	public SkinSetMenu(Holder holder, String skinUrl) {
		super(holder.getPlayer(), false);
		this.skinUrl = skinUrl;
		this.holder = holder;
		initializeMenu();
	}

	@Override
	protected Inventory createMenu() {
		// 9*6 gives 54 slots, six full rows, matching the 9 by 6 background below.
		Inventory inv = Bukkit.createInventory(null, 9*6, Component.translatable("gt.menu.skin.name"));
		generateSimpleBackground(inv, 9, 6, DEFAULT_COLOR);

		refreshMenu(inv);

		return inv;
	}

	private void invertMenu(){
		// The menu is rebuilt in the open inventory. The stored dual traits stay non-inverted, so
		// toggling back restores the same labels.
		inverted = !inverted;
		refreshMenu(getInventory());
	}

	private void refreshMenu(Inventory inventory){
		// Clearing first leaves the map holding only the actions of the items placed below.
		// Without it, the previous layout's actions would stay registered.
		getButtons().clear();

		inventory.setItem(getSlot(1,1), setInvertButton());
		// Only this slot and the ones built from setBeteNoireFusedButton and
		// setBeteNoireHiddenButton change with inversion. The other single traits are inverted
		// inside setSingleTraitButton.
		inventory.setItem(getSlot(5,1), (inverted ? setBeteNoireUnfusedButton() : setSingleTraitButton(Trait.DETERMINATION)));
		inventory.setItem(getSlot(9,1), (inverted ? setBeteNoireFusedButton() : setTraitLossButton()));
		inventory.setItem(getSlot(4,2), setSingleTraitButton(Trait.BRAVERY));
		inventory.setItem(getSlot(3,3), setSingleTraitButton(Trait.JUSTICE));
		inventory.setItem(getSlot(2,4), setSingleTraitButton(Trait.KINDNESS));
		inventory.setItem(getSlot(8,4), setSingleTraitButton(Trait.PATIENCE));
		inventory.setItem(getSlot(7,3), setSingleTraitButton(Trait.INTEGRITY));
		inventory.setItem(getSlot(6,2), setSingleTraitButton(Trait.PERSEVERANCE));
		inventory.setItem(getSlot(5,4), (inverted ? setBeteNoireHiddenButton() : setSingleTraitButton(Trait.TRAITLESS)));
		inventory.setItem(getSlot(2,6), setTrait1Button());
		inventory.setItem(getSlot(8,6), setTrait2Button());
		inventory.setItem(getSlot(5,6), setDualTraitButton());
	}

	/**
	 * The only button that keeps the menu open besides the trait selectors. Its action flips the
	 * inversion and redraws.
	 */
	private ItemStack setInvertButton(){
		ItemStack itemStack = new ItemStack(Material.GOLD_NUGGET);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(20);
		meta.displayName(Component.translatable("gt.menu.skin.invert").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, this::invertMenu);

		return itemStack;
	}

	/**
	 * Stores the skin under a MagicLossCondition, then closes the menu.
	 */
	private ItemStack setTraitLossButton(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(8);
		meta.displayName(Component.translatable("gt.menu.skin.magicloss").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			setSkin(new MagicLossCondition());
			stopMenu();
		});

		return itemStack;
	}

	/**
	 * temp is the trait actually labelled and applied. Model data is 8 for TRAITLESS. Otherwise it
	 * is the given trait's model number, plus 900 only when inverted and the trait's inverse
	 * differs from itself. For example, if the inverse is the trait itself, no offset is added
	 * even while inverted.
	 */
	private ItemStack setSingleTraitButton(Trait trait){
		Trait temp = (inverted ? trait.getInvertedTrait() : trait);
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(
				(trait == Trait.TRAITLESS
						?
						8
						:
						trait.modelNumber() + (inverted && trait.getInvertedTrait() != trait ? 900 : 0)
				)
		);
		meta.displayName(Component.translatable("gt.menu.skin.info").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.WHITE).args(Component.translatable(temp.name()).color(temp.getTextColor()))); //We know this can't be a dual skin
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			// The condition uses temp, so while inverted the skin is bound to the inverted trait
			// shown on the label.
			setSkin(new SingleTraitCondition(temp));
			stopMenu();
		});

		return itemStack;
	}

	/**
	 * Model data 12 is shared by all three bete noire buttons. They differ only in label and in
	 * the BeteSkinType passed: PARTIAL here, HIDDEN and FUSED in the next two.
	 */
	private ItemStack setBeteNoireUnfusedButton(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(12);
		meta.displayName(Component.translatable("gt.menu.skin.dividedbete").decoration(TextDecoration.ITALIC, false).color(BeteNoireSoul.getLightTextColor()));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			setSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.PARTIAL));
			stopMenu();
		});

		return itemStack;
	}

	private ItemStack setBeteNoireHiddenButton(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(12);
		meta.displayName(Component.translatable("gt.menu.skin.hiddenbete").decoration(TextDecoration.ITALIC, false).color(BeteNoireSoul.getLightTextColor()));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			setSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.HIDDEN));
			stopMenu();
		});

		return itemStack;
	}

	private ItemStack setBeteNoireFusedButton(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		meta.setCustomModelData(12);
		meta.displayName(Component.translatable("gt.menu.skin.fullbete").decoration(TextDecoration.ITALIC, false).color(BeteNoireSoul.getLightTextColor()));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			setSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.FUSED));
			stopMenu();
		});

		return itemStack;
	}

	/**
	 * Unlike setSingleTraitButton, the 900 offset is added whenever inverted, whether or not the
	 * inverse differs. The label uses the inverted form while the model number comes from the
	 * stored dual2.
	 */
	private ItemStack setTrait2Button(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		Trait temp = inverted ? dual2.getInvertedTrait() : dual2;

		meta.setCustomModelData(dual2.modelNumber() + (inverted ? 900 : 0));
		meta.displayName(Component.translatable("gt.menu.skin.trait2").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.WHITE).args(Component.translatable(temp.name()).color(temp.getTextColor())));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			// Only the stored non-inverted trait advances. The whole menu is rebuilt because the
			// combined button's item, model data and label depend on both dual traits.
			dual2 = getNextTrait(dual2);

			refreshMenu(getInventory());
		});

		return itemStack;
	}

	/**
	 * Mirrors setTrait2Button for the first dual trait. The label uses the inverted form when
	 * inverted, and model data adds 900 whenever inverted.
	 */
	private ItemStack setTrait1Button(){
		ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = itemStack.getItemMeta();

		Trait temp = inverted ? dual1.getInvertedTrait() : dual1;

		meta.setCustomModelData(dual1.modelNumber() + (inverted ? 900 : 0));
		meta.displayName(Component.translatable("gt.menu.skin.trait1").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.WHITE).args(Component.translatable(temp.name()).color(temp.getTextColor())));
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
					dual1 = getNextTrait(dual1);

					refreshMenu(getInventory());
		});

		return itemStack;
	}

	private ItemStack setDualTraitButton(){
		// Equal traits show a barrier. Clicking it sends a failure message and leaves the menu
		// open without storing anything.
		ItemStack itemStack = new ItemStack((dual1 == dual2 ? Material.BARRIER : Material.COPPER_INGOT));

		Trait temp1 = inverted ? dual1.getInvertedTrait() : dual1;
		Trait temp2 = inverted ? dual2.getInvertedTrait() : dual2;

		ItemMeta meta = itemStack.getItemMeta();
		meta.setCustomModelData(getComboModelData());
		meta.displayName(
				(dual1 == dual2 ?
						Component.translatable("gt.menu.dualtrait.invalid").color(Trait.TRAITLESS.getTextColor())
						:
						Component.translatable("gt.menu.skin.info").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false).args(getComboName()))
		);
		itemStack.setItemMeta(meta);

		getButtons().put(itemStack, () -> {
			if(dual2 == dual1){
				holder.getPlayer().sendMessage(Component.translatable("gt.menu.dualtrait.fail1").color(NamedTextColor.RED));
				return;
			}

			// The condition receives the displayed forms, in first-then-second order, so while
			// inverted both traits are stored inverted.
			setSkin(new DualTraitCondition(temp1, temp2));
			stopMenu();
		});

		return itemStack;
	}

	/**
	 * The result does not depend on order: smaller times ten plus larger, plus 900 when inverted.
	 * With model numbers 3 and 1, either order gives 1*10+3 = 13, or 913 inverted.
	 */
	private int getComboModelData(){
		int smallerValue = Math.min(dual1.modelNumber(), dual2.modelNumber());
		int largerValue = Math.max(dual1.modelNumber(), dual2.modelNumber());

		return  (smallerValue * 10) + largerValue + (inverted ? 900 : 0);
	}

	/**
	 * Joins the displayed forms of the first and second traits with a white "-". Unlike the model
	 * data, the order here follows the selection.
	 */
	private Component getComboName(){
		Trait temp1 = inverted ? dual1.getInvertedTrait() : dual1;
		Trait temp2 = inverted ? dual2.getInvertedTrait() : dual2;

		return Component.translatable(temp1.name()).color(temp1.getTextColor())
				.append(Component.text("-").color(NamedTextColor.WHITE))
				.append(Component.translatable(temp2.name()).color(temp2.getTextColor()));
	}

	/**
	 * Reports the outcome to the player in each case. If the skin service throws
	 * DataRequestException or MineSkinException, only the error message is sent. Callers close the
	 * menu afterwards either way.
	 */
	private void setSkin(SkinCondition condition){
		if(skinUrl == null){
			holder.getSkinManager().removeSkin(condition);
			getPlayer().sendMessage(Component.translatable("gt.menu.skin.clear").color(NamedTextColor.GRAY));
		} else {
			try {
				holder.getSkinManager().addOrReplaceSkin(skinUrl, condition);
				getPlayer().sendMessage(Component.translatable("gt.menu.skin.success").color(NamedTextColor.GREEN));
			} catch (DataRequestException | MineSkinException ex) {
				getPlayer().sendMessage(Component.translatable("gt.menu.skin.error").color(NamedTextColor.RED));
			}
		}
	}


	/**
	 * Cycles the six traits in a ring, BRAVERY through PERSEVERANCE and back, so six clicks return
	 * to the start. Any other trait is returned unchanged.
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
