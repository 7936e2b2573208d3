/*
 * Defines the forbidden rune, a recovery compass with custom model data 27, its device type string
 * and the item protection flag. getItem and the static getRune return the same freshly built
 * stack. The shaped recipe takes one existing forbidden rune, one stone and seven diamonds and
 * returns two, so the runes are multiplied from an initial copy.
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

public class ForbiddenRune extends NormalItem {
    
    @Override
    public Recipe getRecipe() {
        ItemStack result = getItem();
        // Two runes per craft; the amount is set on this copy only, and getRune still returns a
        // single item.
        result.setAmount(2);

        ShapedRecipe forbidden_rune = new ShapedRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "forbidden_rune"),
                result);
        
        // Rows read top to bottom: the rune sits in the top middle, stone in the centre, and
        // diamonds fill the other seven slots.
        forbidden_rune.shape("DRD", "DSD", "DDD");
        // ExactChoice means the input must equal a freshly built rune, including its name, model
        // data and data container entries.
        forbidden_rune.setIngredient('R', new RecipeChoice.ExactChoice(getRune()));
        forbidden_rune.setIngredient('S', new RecipeChoice.MaterialChoice(Material.STONE));
        forbidden_rune.setIngredient('D', new RecipeChoice.MaterialChoice(Material.DIAMOND));

        return forbidden_rune;
    }
    
    @Override
    public ItemStack getItem() {
        return getRune();
    }

    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(27);
        meta.displayName(Component.translatable("gt.device.forbidden_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));

        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "forbidden_rune");
        // The protection flag is set on every rune, so crafted copies carry it as well.
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    
}
