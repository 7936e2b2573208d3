/*
 * Defines the Rudalite Leggings on the same pattern as the other Rudalite armor: a netherite
 * leggings stack with custom model data 1, a lore hint, a device type string and a true
 * MAGIC_CANCEL flag. getRecipe turns iron leggings into this stack at a smithing table, and
 * isDeprecatedForm picks out netherite leggings that share the model data but lack the flag.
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

public class RudaliteLeggings extends NormalItem implements HasDeprecatedForm {
    
    @Override
    public Recipe getRecipe() {
        // Iron leggings and the upgrade template are matched by material alone; the uncharged
        // rudalite must match exactly, so a charged or otherwise changed rudalite stack is
        // refused. false stops the base item's data from being copied onto the result.
        return new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "rudalite_leggings"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(Material.IRON_LEGGINGS),
                new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()),
                false);
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // Leggings created by getItem always carry MAGIC_CANCEL, so only stacks with model data 1
        // that were made without that flag pass this test.
        return (itemStack.getType() == Material.NETHERITE_LEGGINGS &&
                itemStack.getItemMeta().hasCustomModelData() &&
                itemStack.getItemMeta().getCustomModelData() == 1 &&
                ! itemStack.getItemMeta().getPersistentDataContainer().has(Rudalite.MAGIC_CANCEL));
    }
    
    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.NETHERITE_LEGGINGS);
        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Rudalite Leggings").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        {
            meta.lore(List.of(
                    ((TranslatableComponent) Component.translatable("gt.devices.rudalite.magiccancel").color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false)));
        }
        
        // The string must stay distinct from the other Rudalite pieces, since it is the stored
        // device type that tells them apart.
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "rudalite_leggings");
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);

        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
