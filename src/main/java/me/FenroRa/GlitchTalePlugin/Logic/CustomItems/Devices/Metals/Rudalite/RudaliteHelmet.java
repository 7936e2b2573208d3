/*
 * Defines the Rudalite Helmet: a netherite helmet marked with custom model data 1, a gray
 * translatable lore line, its device type string and a true MAGIC_CANCEL flag. getRecipe builds a
 * smithing upgrade whose result is a fresh getItem() stack. isDeprecatedForm recognises netherite
 * helmets that carry the same model data but not the flag. Because getItem always writes the flag,
 * stacks it produces are never reported as the deprecated form.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class RudaliteHelmet extends NormalItem implements HasDeprecatedForm {
    
    @Override
    public Recipe getRecipe() {
        // The template and iron helmet are matched by material only, but the addition uses
        // ExactChoice, so only a stack equal to Rudalite.getUnchargedRudalite() is accepted. The
        // trailing false keeps the base helmet's data from being carried onto the result.
        return new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "rudalite_helmet"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(Material.IRON_HELMET),
                new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()),
                false);
    }
    
    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // All four checks must hold: a netherite helmet with model data 1 that already has the
        // flag is the current form, and one with different or no model data is not treated as
        // Rudalite at all.
        return (itemStack.getType() == Material.NETHERITE_HELMET &&
                itemStack.getItemMeta().hasCustomModelData() &&
                itemStack.getItemMeta().getCustomModelData() == 1 &&
                ! itemStack.getItemMeta().getPersistentDataContainer().has(Rudalite.MAGIC_CANCEL));
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.NETHERITE_HELMET);
        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Rudalite Helmet").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        {
            meta.lore(List.of(
                    ((TranslatableComponent) Component.translatable("gt.devices.rudalite.magiccancel").color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false)));
        }
        
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "rudalite_helmet");
        // This key is what separates current helmets from deprecated ones in isDeprecatedForm, so
        // removing it would make every new helmet match.
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);

        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
