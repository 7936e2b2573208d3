/*
 * Lists each distinct entity type among the holder's absorbed souls as a button showing its count.
 * Picking a registered type spends one absorbed soul to summon a hate minion of that type. Every
 * click closes the menu, and closing through stopMenu also stops the HateRevive power passed in.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.MinionRegistry;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRevive;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SoulRevivalMenu extends AbstractMenu{
	private final Holder holder;
	private final HateRevive power;
	public SoulRevivalMenu(Holder holder, HateRevive power) {
		super(holder.getPlayer(), false);
		this.holder = holder;
		this.power = power;
		initializeMenu();
	}

	@Override
	protected Inventory createMenu() {
		Inventory inventory = Bukkit.createInventory(null, 9*6, Component.translatable("gt.menu.haterevive.name"));

		generateSimpleBackground(inventory, 9, 6, DEFAULT_COLOR);

		List<EntityType> soulsAbsorbed = new ArrayList<>(holder.getSoulsAbsorbed()); //Copy to prevent fail-fast exceptions
		List<EntityType> typesUsed = new ArrayList<>();
		// Only the first occurrence of a type places a button, so duplicates are skipped. For
		// [ZOMBIE, SKELETON, ZOMBIE], slot 9 holds ZOMBIE (2) and slot 10 holds SKELETON (1).
		soulsAbsorbed.forEach(entityType -> {
			if(typesUsed.contains(entityType)) return;

			typesUsed.add(entityType);
			int slot = 9 + typesUsed.indexOf(entityType); //One slot per distinct type, starting at the second row
			if(slot >= inventory.getSize()) return; //Types beyond the last slot are not shown
			// The count is taken over the whole copied list, not just the entries seen so far.
			int amount = (int) soulsAbsorbed.stream().filter(type -> type.equals(entityType)).count();

			inventory.setItem(slot, soulItem(entityType, amount));
		});

		return inventory;
	}

	private ItemStack soulItem(EntityType entityType, int amount){
		ItemStack stack = new ItemStack(Material.COPPER_INGOT);
		ItemMeta meta = stack.getItemMeta();

		meta.setCustomModelData(10);
		// Types not in MinionRegistry are shown in red with an unavailable lore line, but they
		// still get a button.
		meta.displayName(Component.translatable(entityType.translationKey()).append(Component.text(" (" + amount + ")")).decoration(TextDecoration.ITALIC, false).color(MinionRegistry.isRegistered(entityType) ? NamedTextColor.WHITE : NamedTextColor.RED));

		if(!MinionRegistry.isRegistered(entityType)){
			meta.lore(List.of(Component.translatable("gt.menu.haterevive.unavailable").color(NamedTextColor.RED).decoration(TextDecoration.ITALIC, true)));
		}

		stack.setItemMeta(meta);

		getButtons().put(stack, () -> {
			if(!MinionRegistry.isRegistered(entityType)){
				holder.getPlayer().sendMessage(Component.translatable("gt.menu.haterevive.fail").color(NamedTextColor.RED));
			} else {
				// Collection remove drops a single matching entry, so one absorbed soul is spent
				// per summon. This runs on the holder's own collection, not on the copy used for
				// display.
				holder.getSoulsAbsorbed().remove(entityType);
				MinionRegistry.summonHateMinion(entityType, holder);
			}

			// Reached on both branches, so a failed pick also closes the menu and stops the power.
			stopMenu();
		});

		return stack;
	}

	@Override
	protected void stopMenu() {
		super.stopMenu();
		power.stopPower();
	}
}
