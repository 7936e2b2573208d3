/*
 * Defines the forgotten rune, a recovery compass with custom model data 26, its device type string
 * and the item protection flag. Both getItem and the static getRune build a new stack each call,
 * and other recipes, such as the Bete Noire spell book, match against getRune. The shaped recipe
 * turns one forgotten rune, one stone and seven diamonds into two runes.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ForgottenRune extends NormalItem {

    @Override
    public Recipe getRecipe() {
        ItemStack result = getItem();
        // The craft yields two runes, so each craft produces one rune more than it consumes.
        result.setAmount(2);
        
        ShapedRecipe forgotten_rune = new ShapedRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "forgotten_rune"),
                result);

        // The rune must be placed in the top middle slot and the stone in the centre, with
        // diamonds in all seven remaining slots.
        forgotten_rune.shape("DRD", "DSD", "DDD");
        // The ingredient is an exact match on getRune's stack, so a rune whose name or data were
        // changed will not be accepted.
        forgotten_rune.setIngredient('R', new RecipeChoice.ExactChoice(getRune()));
        forgotten_rune.setIngredient('S', new RecipeChoice.MaterialChoice(Material.STONE));
        forgotten_rune.setIngredient('D', new RecipeChoice.MaterialChoice(Material.DIAMOND));

        return forgotten_rune;
    }

    @Override
    public ItemStack getItem() {
        return getRune();
    }
    
    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(26);
        meta.displayName(Component.translatable("gt.device.forgotten_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));

        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "forgotten_rune");
        // Every forgotten rune also carries DeviceManager.ITEM_PROTECTION set to true.
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
