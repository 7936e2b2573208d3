// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.RecipeChoice (written from the plugin's calls).
package org.bukkit.inventory;

import org.bukkit.Material;

import java.util.List;
import java.util.function.Predicate;

public interface RecipeChoice extends Predicate<ItemStack> {
    /** A stack that satisfies this choice. */
    ItemStack getItemStack();

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        /**
         * An empty list is accepted here, unlike Bukkit, which throws when the choice is built;
         * getItemStack throws instead.
         */
        public MaterialChoice(Material... choices) {
            this.choices = List.of(choices);
        }

        @Override
        public ItemStack getItemStack() {
            return new ItemStack(choices.get(0));
        }

        @Override
        public boolean test(ItemStack item) {
            Material type = item == null ? Material.AIR : item.getType();
            return choices.contains(type);
        }
    }

    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... choices) {
            this.choices = List.of(choices);
        }

        @Override
        public ItemStack getItemStack() {
            return choices.get(0).clone();
        }

        @Override
        public boolean test(ItemStack item) {
            return choices.stream().anyMatch(c -> c.isSimilar(item));
        }
    }
}
