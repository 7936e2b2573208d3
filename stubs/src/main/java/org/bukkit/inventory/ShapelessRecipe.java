// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.ShapelessRecipe (written from the plugin's calls).
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

import java.util.ArrayList;
import java.util.List;

public class ShapelessRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(Material ingredient) {
        return addIngredient(1, ingredient);
    }

    /**
     * There is no limit here, unlike Bukkit, which throws once a shapeless recipe would have more
     * than nine ingredients.
     */
    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        for (int i = 0; i < count; i++) ingredients.add(new RecipeChoice.MaterialChoice(ingredient));
        return this;
    }

    public ShapelessRecipe addIngredient(ItemStack ingredient) {
        return addIngredient(1, ingredient);
    }

    public ShapelessRecipe addIngredient(int count, ItemStack ingredient) {
        for (int i = 0; i < count; i++) ingredients.add(new RecipeChoice.ExactChoice(ingredient.clone()));
        return this;
    }

    public List<RecipeChoice> getChoiceList() {
        return new ArrayList<>(ingredients);
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
