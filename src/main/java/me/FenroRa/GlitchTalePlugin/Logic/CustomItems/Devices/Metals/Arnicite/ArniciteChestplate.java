/*
 * Defines the arnicite chestplate: iron chestplate with model data 1, a translated magic-cancel
 * lore line and the DEVICE_TYPE tag "arnicite_chestplate". It is crafted from eight plain arnicite
 * through a shaped recipe.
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

public class ArniciteChestplate extends NormalItem {
    @Override
    public Recipe getRecipe() {
        ShapedRecipe arnicite_chestplate = new ShapedRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "arnicite_chestplate"),
                getItem()
        );
        // The three-row shape fills eight A slots, leaving only the top middle empty. ExactChoice
        // of getArnicite(null) matches the plain item, and charged arnicite, with its different
        // name, lore, model data and DEVICE_TYPE, does not fit.
        arnicite_chestplate.shape("A A",
                "AAA",
                "AAA");
        arnicite_chestplate.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        return arnicite_chestplate;
    }

    @Override
    public ItemStack getItem() {
        // The chestplate gets no ITEM_PROTECTION tag, unlike arnicite itself. MAGIC_CANCEL starts
        // false, the same as on the arnicite items.
        ItemStack itemStack = new ItemStack(Material.IRON_CHESTPLATE);
        Damageable meta = (Damageable) itemStack.getItemMeta();
        meta.setCustomModelData(1);

        meta.displayName(Component.translatable("Arnicite Chestplate").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.devices.arnicite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "arnicite_chestplate");
        // The lore describes magic cancelling, but this tag starts false, so whatever reads
        // Rudalite.MAGIC_CANCEL sees false on a freshly crafted chestplate.
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);

        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
