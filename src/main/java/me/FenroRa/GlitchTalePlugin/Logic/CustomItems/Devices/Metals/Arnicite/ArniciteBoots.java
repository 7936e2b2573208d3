/*
 * Defines arnicite boots: iron boots with model data 1, a translated magic-cancel lore line and
 * the DEVICE_TYPE tag "arnicite_boots". They are crafted from four plain arnicite through a shaped
 * recipe.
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

public class ArniciteBoots extends NormalItem {
    @Override
    public Recipe getRecipe() {
        ShapedRecipe arnicite_boots = new ShapedRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "arnicite_boots"),
                getItem()
        );
        // The two-row shape fills four A slots with the middle column empty. ExactChoice of
        // getArnicite(null) matches the plain item. Charged arnicite has a different name, lore,
        // model data and DEVICE_TYPE, so it does not fit these slots.
        arnicite_boots.shape("A A",
                "A A");
        arnicite_boots.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        return arnicite_boots;
    }

    @Override
    public ItemStack getItem() {
        // The boots get no ITEM_PROTECTION tag, unlike arnicite itself. MAGIC_CANCEL starts false,
        // the same as on the arnicite items.
        ItemStack itemStack = new ItemStack(Material.IRON_BOOTS);
        Damageable meta = (Damageable) itemStack.getItemMeta();
        meta.setCustomModelData(1);

        meta.displayName(Component.translatable("Arnicite Boots").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.devices.arnicite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "arnicite_boots");
        // The lore describes magic cancelling, but this tag starts false, so whatever reads
        // Rudalite.MAGIC_CANCEL sees false on a freshly crafted pair.
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);

        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
