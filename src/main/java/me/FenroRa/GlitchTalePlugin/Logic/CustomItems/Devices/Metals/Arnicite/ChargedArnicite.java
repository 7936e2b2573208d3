/*
 * Represents arnicite charged with one soul trait, which is passed to the constructor and read
 * through the inherited trait field. getItem and getUnchargedVariant both delegate to
 * Arnicite.getArnicite, passing the trait or null. getManaStorage reports 50.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.ChargedMetal;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;

public class ChargedArnicite extends ChargedMetal implements HasDeprecatedForm {

    public ChargedArnicite(Trait trait) {
        super(trait);
    }

    @Override
    public Recipe getRecipe() {
        // Only the DETERMINATION instance builds a recipe; every other trait gets null here.
        ShapelessRecipe recipe = null;

        if (trait == Trait.DETERMINATION) {
            ItemStack result = Arnicite.getArnicite(Trait.DETERMINATION);
            // Six charged pieces, one for each listed trait, give six determination pieces, so the
            // count stays one for one.
            result.setAmount(6);
            recipe = new ShapelessRecipe(new NamespacedKey(
                    GlitchTalePlugin.getInstance(), "determination_arnicite"), result);
            recipe.addIngredient(Arnicite.getArnicite(Trait.BRAVERY));
            recipe.addIngredient(Arnicite.getArnicite(Trait.JUSTICE));
            recipe.addIngredient(Arnicite.getArnicite(Trait.KINDNESS));
            recipe.addIngredient(Arnicite.getArnicite(Trait.PATIENCE));
            recipe.addIngredient(Arnicite.getArnicite(Trait.INTEGRITY));
            recipe.addIngredient(Arnicite.getArnicite(Trait.PERSEVERANCE));
        }
        return recipe;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // True for a clock whose custom model data equals 2 plus the trait's model number; for
        // example, a model number of 3 matches data 5.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData()
                && itemStack.getItemMeta().getCustomModelData() == 2+trait.modelNumber();
    }

    @Override
    public ItemStack getItem() {
        return Arnicite.getArnicite(trait);
    }

    @Override
    public ItemStack getUnchargedVariant() {
        return Arnicite.getArnicite(null);
    }

    @Override
    protected int getManaStorage() {
        return 50;
    }
}
