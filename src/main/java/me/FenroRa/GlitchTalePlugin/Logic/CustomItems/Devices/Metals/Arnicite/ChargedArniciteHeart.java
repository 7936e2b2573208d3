/*
 * Represents an arnicite heart charged with one trait and crafted from six arnicite pieces of that
 * same trait. The item comes from ArniciteHeart.getArniciteHeart, and getManaStorage reports 100,
 * twice the figure for plain charged arnicite.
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
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class ChargedArniciteHeart extends ChargedMetal implements HasDeprecatedForm {

    public ChargedArniciteHeart(Trait trait) {
        super(trait);
    }

    @Override
    public Recipe getRecipe() {
        // The recipe key includes the trait name, so JUSTICE gives justice_charged_arnicite_heart
        // and each trait's instance registers under its own key.
        ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name().toLowerCase() + "_charged_arnicite_heart"), getItem());
        recipe.shape("A A", "AAA", " A ");
        recipe.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(trait)));
        return recipe;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // The same clock check as charged arnicite, but offset by 18; for example, a model number
        // of 3 matches data 21.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData()
                && itemStack.getItemMeta().getCustomModelData() == 18+trait.modelNumber();
    }

    @Override
    public ItemStack getItem() {
        return ArniciteHeart.getArniciteHeart(trait);
    }

    @Override
    public ItemStack getUnchargedVariant() {
        return ArniciteHeart.getArniciteHeart(null);
    }

    @Override
    protected int getManaStorage() {
        return 100;
    }
}
