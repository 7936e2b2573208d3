// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.SmithingTransformRecipe (written from the plugin's calls).
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class SmithingTransformRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final RecipeChoice template;
    private final RecipeChoice base;
    private final RecipeChoice addition;
    private final boolean copyNbt;

    public SmithingTransformRecipe(NamespacedKey key, ItemStack result, RecipeChoice template, RecipeChoice base, RecipeChoice addition) {
        this(key, result, template, base, addition, true);
    }

    public SmithingTransformRecipe(NamespacedKey key, ItemStack result, RecipeChoice template, RecipeChoice base, RecipeChoice addition, boolean copyNbt) {
        this.key = key;
        this.result = result.clone();
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.copyNbt = copyNbt;
    }

    public RecipeChoice getTemplate() {
        return template;
    }

    public RecipeChoice getBase() {
        return base;
    }

    public RecipeChoice getAddition() {
        return addition;
    }

    public boolean willCopyNbt() {
        return copyNbt;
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
