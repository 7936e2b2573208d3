// Stand-in helper (CraftBukkit v1_20_R2 side): builds crafting grids for recipes and crafts them for a player (console verb `NAME craft KEY`).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingTransformRecipe;

import java.util.List;

public final class CraftRecipes {
    private CraftRecipes() {
    }

    /** Ingredients that satisfy the recipe: a 3x3 grid (shaped/shapeless) or template, base, addition (smithing). */
    public static ItemStack[] matrixFor(Recipe recipe) {
        if (recipe instanceof SmithingTransformRecipe s) {
            return new ItemStack[]{pick(s.getTemplate()), pick(s.getBase()), pick(s.getAddition())};
        }
        ItemStack[] grid = new ItemStack[9];
        if (recipe instanceof ShapedRecipe shaped) {
            String[] rows = shaped.getShape();
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < rows[r].length(); c++) grid[r * 3 + c] = pick(shaped.getChoiceMap().get(rows[r].charAt(c)));
            }
        } else if (recipe instanceof ShapelessRecipe shapeless) {
            List<RecipeChoice> choices = shapeless.getChoiceList();
            for (int i = 0; i < choices.size(); i++) grid[i] = pick(choices.get(i));
        }
        return grid;
    }

    private static ItemStack pick(RecipeChoice choice) {
        if (choice == null) return null;
        ItemStack item = choice.getItemStack();
        return item.getType().isAir() ? null : item;
    }

    /**
     * Lays the recipe's ingredients in a crafting (or smithing) window, fires CraftItemEvent for taking the
     * result, and unless cancelled hands the result to the player. Returns the result given, or null.
     */
    public static ItemStack craft(HumanEntity player, Recipe recipe) {
        ItemStack[] matrix = matrixFor(recipe);
        boolean smithing = recipe instanceof SmithingTransformRecipe;
        ItemStack result = recipe.getResult();
        if (recipe instanceof SmithingTransformRecipe s && s.willCopyNbt() && matrix[1] != null && matrix[1].hasItemMeta()) {
            result.setItemMeta(matrix[1].getItemMeta());
        }
        CraftInventory top = smithing
                ? new CraftInventory(null, InventoryType.SMITHING, 4, Component.translatable("container.upgrade"))
                : new CraftInventory(null, InventoryType.WORKBENCH, 10, Component.translatable("container.crafting"));
        int resultSlot = smithing ? 3 : 0;
        for (int i = 0; i < matrix.length; i++) top.setItem(smithing ? i : i + 1, matrix[i]);
        top.setItem(resultSlot, result);
        InventoryView view = new InventoryView(top, player.getInventory(), player, top.title());
        CraftItemEvent event = new CraftItemEvent(recipe, view, InventoryType.SlotType.RESULT, resultSlot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        player.getInventory().addItem(result);
        return result;
    }
}
