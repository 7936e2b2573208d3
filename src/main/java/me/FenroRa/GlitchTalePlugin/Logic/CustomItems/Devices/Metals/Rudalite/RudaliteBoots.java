/*
 * Defines rudalite boots, made in a smithing table by upgrading iron boots with plain rudalite and
 * a netherite upgrade template. getItem builds netherite boots flagged to cancel magic, and
 * getRecipe uses that stack as the result. isDeprecatedForm recognizes netherite boots that have
 * the same model data but no magic-cancel flag.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;

import net.kyori.adventure.text.Component;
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

public class RudaliteBoots extends NormalItem implements HasDeprecatedForm {

    @Override
    public Recipe getRecipe() {
        // The choices fill the template, base and addition slots in that order. The addition is an
        // ExactChoice on plain rudalite, and charged rudalite gets different model data from
        // getRudalite, so it does not fit. The final false keeps the iron boots' data from being
        // copied onto the result.
        SmithingTransformRecipe smithingRecipe = new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "rudalite_boots"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(Material.IRON_BOOTS),
                new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()), false);
        return smithingRecipe;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // The missing magic-cancel key is what separates these from the boots getItem builds,
        // since getItem always sets that key; any netherite boots with model data 1 and no such
        // key also match.
        return itemStack.getType() == Material.NETHERITE_BOOTS && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 1
                && !itemStack.getItemMeta().getPersistentDataContainer().has(Rudalite.MAGIC_CANCEL);
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.NETHERITE_BOOTS);

        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Rudalite Boots").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.devices.rudalite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "rudalite_boots");
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);

        return itemStack;
    }
}
