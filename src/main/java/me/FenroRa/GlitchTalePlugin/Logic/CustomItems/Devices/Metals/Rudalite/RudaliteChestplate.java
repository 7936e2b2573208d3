/*
 * Defines the rudalite chestplate, which a smithing table makes from an iron chestplate, plain
 * rudalite and a netherite upgrade template. getItem builds a netherite chestplate carrying the
 * device type and a true magic-cancel flag, and getRecipe returns it as the smithing result.
 * isDeprecatedForm finds netherite chestplates that share model data 1 but lack that flag.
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

public class RudaliteChestplate extends NormalItem implements HasDeprecatedForm {

    @Override
    public Recipe getRecipe() {
        // The arguments run key, result, template, base, addition. ExactChoice on
        // getUnchargedRudalite rejects charged rudalite because its model data differs, and false
        // stops the base chestplate's data from being copied onto the result.
        SmithingTransformRecipe smithingRecipe = new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "rudalite_chestplate"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(Material.IRON_CHESTPLATE),
                new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()), false);
        return smithingRecipe;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // Stacks from getItem always carry the magic-cancel key, so they never match here; only a
        // netherite chestplate with model data 1 and no such key does.
        return itemStack.getType() == Material.NETHERITE_CHESTPLATE && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 1
                && !itemStack.getItemMeta().getPersistentDataContainer().has(Rudalite.MAGIC_CANCEL);
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.NETHERITE_CHESTPLATE);

        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Rudalite Chestplate").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.devices.rudalite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "rudalite_chestplate");
        // Stored as true here, while the Arnicite items store false under the same key.
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);

        return itemStack;
    }
}
