/*
 * Defines the Arnicite leggings item. getItem builds iron leggings tagged with a device type and a
 * false magic-cancel flag, and getRecipe uses that same stack as the result of a shaped recipe.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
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
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class ArniciteLeggings extends NormalItem {

    @Override
    public Recipe getRecipe() {
        ShapedRecipe arnicite_leggings = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(),"arnicite_leggings"), getItem());
        // Seven arnicite pieces form the leggings outline, and the middle slot of the lower two
        // rows stays empty.
        arnicite_leggings.shape("AAA","A A","A A");
        // ExactChoice compares the full item, not just its material, so the ingredient must match
        // the stack that Arnicite.getArnicite(null) builds.
        arnicite_leggings.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        return arnicite_leggings;
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.IRON_LEGGINGS);

        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Arnicite Leggings").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.devices.arnicite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "arnicite_leggings");
        // The key is present here but set to false, while Rudalite items store true, so a check
        // that only uses has() cannot tell the two apart.
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);
        itemStack.setItemMeta(meta);

        return itemStack;
    }
}
