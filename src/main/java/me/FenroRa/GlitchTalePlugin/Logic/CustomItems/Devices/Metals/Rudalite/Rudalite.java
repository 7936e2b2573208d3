/*
 * Defines rudalite, a chargeable metal, along with the magic-cancel key that the armor and
 * arnicite items share. The static getRudalite builds every rudalite stack, plain when the trait
 * is null and charged otherwise, and the instance methods and getMetal all go through it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.ChargeableMetal;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Rudalite extends ChargeableMetal implements HasDeprecatedForm {

    /**
     * Built when Rudalite first loads, and a read of this field from another class also triggers
     * that load, so GlitchTalePlugin.getInstance() must already return the plugin by then.
     */
    public static final NamespacedKey MAGIC_CANCEL = new NamespacedKey(GlitchTalePlugin.getInstance(), "cancels_magic");

    @Override
    public Recipe getRecipe() {
        return null;
    }

    @Override
    public ItemStack getItem() {
        return getRudalite(null);
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // Matches a clock with custom model data 1; getItem's stack is a recovery compass, so it
        // never matches.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData()
                && itemStack.getItemMeta().getCustomModelData() == 1;
    }

    public static ItemStack getRudalite(Trait trait) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);

        ItemMeta meta = itemStack.getItemMeta();

        if (trait == null) {
            meta.setCustomModelData(1);
            meta.displayName(Component.translatable("Rudalite").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        } else {
            // Model data uses the base trait, so a trait and its base trait share custom model
            // data, while the name and device type use the trait itself; for example, a base model
            // number of 2 gives 33.
            meta.setCustomModelData(31+trait.getBaseTrait().modelNumber());
            meta.displayName(Component.translatable("Charged Rudalite").color(trait.getTextColor()).decoration(TextDecoration.ITALIC, false));
            meta.lore(List.of(
                    Component.translatable("gt.devices.arnicite.chargedtrait").color(NamedTextColor.DARK_PURPLE)
                            .args(Component.translatable(trait.name()).color(trait.getTextColor())).
                            decoration(TextDecoration.ITALIC, false)
            ));
        }

        // The device type is rudalite when plain; otherwise it is the lowercased trait name
        // followed by _rudalite, such as patience_rudalite.
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, trait == null ? "rudalite" : trait.name().toLowerCase() + "_rudalite");
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        meta.getPersistentDataContainer().set(MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    public static ItemStack getUnchargedRudalite() {
        return getRudalite(null);
    }

    @Override
    protected int getManaStorage() {
        return 50;
    }

    @Override
    protected ItemStack getMetal(Trait trait) {
        // Base traits have no charged rudalite form and yield null, so callers of getMetal must
        // handle a null result.
        if (trait.isBaseTrait()) {
            return null;
        }
        return getRudalite(trait);
    }
}
