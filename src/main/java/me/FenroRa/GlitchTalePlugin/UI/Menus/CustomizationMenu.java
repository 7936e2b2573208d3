/*
 * Builds a 54-slot customization menu where a player picks a mana style and a badge and flips two
 * display preferences, all stored in the holder's preferences. createMenu draws the background and
 * then calls updateInventory, which places every button. Each button-building method registers its
 * item in getButtons together with a click action. Each action writes one preference and then
 * calls updateInventory again, so the whole grid is redrawn and its buttons registered afresh
 * after every click. Whether a style or badge can be chosen depends on the holder's advancements,
 * checked by canUseManastyle and canUseBadge.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderPreferences;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class CustomizationMenu extends AbstractMenu {
    private final Holder holder;

    public CustomizationMenu(Holder holder) {
        super(holder.getPlayer(), false);
        // Assigned before initializeMenu so that any menu building it triggers already sees a
        // non-null holder.
        this.holder = holder;
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {
        Inventory inv = Bukkit.createInventory(null, 54, Component.translatable("gt.menu.customization.name"));
        setupBackground(inv);
        updateInventory(inv);
        return inv;
    }

    private void setupBackground(Inventory inventory) {
        generateSimpleBackground(inventory, 9, 6, DEFAULT_COLOR);
    }

    /**
     * Safe to call repeatedly: each slot is overwritten in place, so a redraw after a click shows
     * the new state without clearing the inventory first.
     */
    private void updateInventory(Inventory inventory) {
        // Mana style buttons fill row 3 from column 1, one per enum constant in declaration order.
        int manaslot = 1;
        for (HolderPreferences.MANASTYLE manastyle : HolderPreferences.MANASTYLE.values()) {
            inventory.setItem(getSlot(manaslot, 3), getManaChangeButton(manastyle, canUseManastyle(manastyle)));
            manaslot++;
        }

        // Badge buttons fill row 2 from column 2 in enum order.
        int badgeslot = 2;
        for (HolderPreferences.BADGE badge : HolderPreferences.BADGE.values()) {
            inventory.setItem(getSlot(badgeslot, 2), getBadgeChangeButton(badge, canUseBadge(badge)));
            badgeslot++;
            // One extra column is skipped after AMIKEKO, so an empty gap sits between it and the
            // next badge.
            if (badge == HolderPreferences.BADGE.AMIKEKO) {
                badgeslot++;
            }
        }

        // Both switches receive the value their click should apply, so one click flips the stored
        // setting.
        inventory.setItem(getSlot(5, 4), getReservesSwitch(!holder.getPreferences().showReservesOnBossbar()));
		inventory.setItem(getSlot(5, 5), getHateSwitch(holder.getPreferences().getHateStyle() == HolderPreferences.HATESTYLE.DEFAULT));
    }

    /**
     * For example, if reserves are shown on the bossbar, turnBossbarOn is false: the item is an
     * emerald block named with the "usenew" key, and clicking stores false.
     */
    private ItemStack getReservesSwitch(boolean turnBossbarOn) {
        ItemStack item = new ItemStack(turnBossbarOn ? Material.REDSTONE_BLOCK : Material.EMERALD_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.reserves.use" + (turnBossbarOn ? "old" : "new")).color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.setCustomModelData(1);
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            holder.getPreferences().setShowReservesOnBossbar(turnBossbarOn);
            updateInventory(getInventory());
        });
        return item;
    }

	/**
	 * useOld is true only while the style is DEFAULT; clicking then stores CLASSIC. Any other
	 * current style gives false, and clicking stores DEFAULT.
	 */
	private ItemStack getHateSwitch(boolean useOld) {
		ItemStack item = new ItemStack(useOld ? Material.REDSTONE_BLOCK : Material.EMERALD_BLOCK);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(Component.translatable("gt.menu.hatestyle.use" + (useOld ? "old" : "new")).color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
		meta.setCustomModelData(1);
		item.setItemMeta(meta);
		getButtons().put(item, () -> {
			holder.getPreferences().setHateStyle(useOld ? HolderPreferences.HATESTYLE.CLASSIC : HolderPreferences.HATESTYLE.DEFAULT);
			updateInventory(getInventory());
		});
		return item;
	}

    /**
     * Locked styles turn black, get a gray "locked" name and a null action. Unlocked styles that
     * are not selected are tinted gray.
     */
    private ItemStack getManaChangeButton(HolderPreferences.MANASTYLE manastyle, boolean unlocked) {
        ItemStack itemStack = manastyle.getItem();
        PotionMeta meta = (PotionMeta) itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);

        if (!unlocked) {
            meta.setColor(Color.BLACK);
            meta.displayName(Component.translatable("gt.menu.manastyle." + manastyle.name().toLowerCase() + ".locked").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY));
            itemStack.setItemMeta(meta);
            getButtons().put(itemStack, null);
            return itemStack;
        }

        boolean isActive = holder.getPreferences().getManaStyle() == manastyle;
        if (!isActive) {
            meta.setColor(Color.GRAY);
        }

        meta.displayName(Component.translatable("gt.menu.manastyle.use", Component.translatable("manastyle." + manastyle.name().toLowerCase())).decoration(TextDecoration.ITALIC, false));
        itemStack.setItemMeta(meta);
        // The active style gets a null action, since choosing it again would change nothing.
        getButtons().put(itemStack, isActive ? null : () -> {
			holder.getPreferences().setManaStyle(manastyle);
			updateInventory(getInventory());
		});
        return itemStack;
    }

    /**
     * Built like the mana buttons, except that clicking the active badge clears it: the name
     * switches to the "remove" key and the action stores null.
     */
    private ItemStack getBadgeChangeButton(HolderPreferences.BADGE badge, boolean unlocked) {
        ItemStack itemStack = badge.getItem();
        PotionMeta meta = (PotionMeta)  itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);

        if (!unlocked) {
            meta.setColor(Color.BLACK);
            meta.displayName(Component.translatable("gt.menu.badge." + badge.name().toLowerCase() + ".locked").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY));
            itemStack.setItemMeta(meta);
            getButtons().put(itemStack, null);
            return itemStack;
        }

        boolean isActive = holder.getPreferences().getBadge() == badge;
        if (!isActive) {
            meta.setColor(Color.GRAY);
        }

        meta.displayName(isActive ? Component.translatable("gt.menu.badge.remove").decoration(TextDecoration.ITALIC, false) : Component.translatable("gt.menu.badge.use", Component.translatable("badge." + badge.name().toLowerCase())).decoration(TextDecoration.ITALIC, false));
        itemStack.setItemMeta(meta);
        getButtons().put(itemStack, () -> {
			holder.getPreferences().setBadge(isActive ? null : badge);
			updateInventory(getInventory());
		});
        return itemStack;
    }

    /**
     * Each listed badge unlocks with one specific advancement. Any other constant falls to default
     * and stays locked.
     */
    private boolean canUseBadge(HolderPreferences.BADGE badge) {
        switch (badge) {
			case KURAGO -> {
				return holder.hasAdvancement(CustomAdvancement.BETE_NOIRE.getAdvancementHolder());
			}
			case JUSTECO -> {
				return holder.hasAdvancement(CustomAdvancement.GENOCIDE.getAdvancementHolder());
			}
			case AMIKEKO -> {
				return holder.hasAdvancement(CustomAdvancement.AN_EXCELLENT_HEALER.getAdvancementHolder());
			}
			case PACIENCO -> {
				return holder.hasAdvancement(CustomAdvancement.GIVE_HER_HELL.getAdvancementHolder());
			}
			case INTEGRECO -> {
				return holder.hasAdvancement(CustomAdvancement.QUICK_DESCENT.getAdvancementHolder());
			}
			case PERSISTECO -> {
				return holder.hasAdvancement(CustomAdvancement.PERFECT_COUNTER.getAdvancementHolder());
			}
			default -> {
				return false;
			}
		}
    }

    /**
     * CROSS, BLANK and CLASSIC are always available. The six named styles each need their own
     * advancement, and any other constant is locked.
     */
    private boolean canUseManastyle(HolderPreferences.MANASTYLE manastyle) {
        switch (manastyle) {
			case KURAGO -> {
				return holder.hasAdvancement(CustomAdvancement.INVERT_TRAIT.getAdvancementHolder());
			}
			case JUSTECO -> {
				return holder.hasAdvancement(CustomAdvancement.FLAMES_OF_IRONY.getAdvancementHolder());
			}
			case AMIKEKO -> {
				return holder.hasAdvancement(CustomAdvancement.THE_DARK_FIGURE.getAdvancementHolder());
			}
			case PACIENCO -> {
				return holder.hasAdvancement(CustomAdvancement.TIME_PARADOX.getAdvancementHolder());
			}
			case INTEGRECO -> {
				return holder.hasAdvancement(CustomAdvancement.LIFE_IN_GRAY.getAdvancementHolder());
			}
			case PERSISTECO -> {
				return holder.hasAdvancement(CustomAdvancement.WEAK_SPOT.getAdvancementHolder());
			}
			case CROSS, BLANK, CLASSIC -> {
				return true;
			}
			default -> {
				return false;
			}
		}
    }
}
