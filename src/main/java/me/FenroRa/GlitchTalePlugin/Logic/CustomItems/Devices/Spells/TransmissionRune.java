/*
 * Base for transmission runes: a subclass gives a name, a rune item and a table from trait to
 * enchantment. Construction registers a smithing recipe for each base trait that turns rune, book
 * and that trait's arnicite into the matching enchanted book, or charcoal when the table has no
 * entry. getRecipe adds a shaped recipe that copies a rune, and getRandomTransmissionRune picks
 * one of four rune kinds.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells;

import java.util.Map;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public abstract class TransmissionRune extends NormalItem {
    private static final RecipeChoice BASE_MATERIAL = new RecipeChoice.MaterialChoice(Material.BOOK);
    private static final ItemStack FAIL_RESULT = new ItemStack(Material.CHARCOAL);
    protected final String name;

    protected TransmissionRune(String name) {
        // Has to be set before createRecipes, which builds every recipe key from it.
        this.name = name;
        createRecipes();
    }

    // One smithing recipe per trait: rune + book + that trait's arnicite gives the trait's enchanted book
    private void createRecipes() {
        for (Trait trait : Trait.getBaseTraits()) {
            // Traitless is skipped and so never gets a recipe.
            if (trait == Trait.TRAITLESS) continue;
            NamespacedKey key = new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name().toLowerCase() + "_" + name + "_transmission");
            SmithingTransformRecipe recipe;
            Map.Entry<Enchantment, Integer> enchantments = getEnchantment(trait);
            ItemStack result = enchantments == null ? FAIL_RESULT : getEnchantedBookResult(enchantments);
            // The template slot takes the exact rune, the base slot any book, and the addition the
            // trait's exact arnicite.
            recipe = new SmithingTransformRecipe(
                    key,
                    result,
                    new RecipeChoice.ExactChoice(getItem()),
                    BASE_MATERIAL,
                    new RecipeChoice.ExactChoice(Arnicite.getArnicite(trait)),
                    false
            );
            // Removing first lets a second construction with the same name replace the registered
            // recipe rather than clash with its key.
            GlitchTalePlugin.getInstance().getServer().removeRecipe(key);
            GlitchTalePlugin.getInstance().getServer().addRecipe(recipe);
        }
    }

    protected ItemStack getEnchantedBookResult(Map.Entry<Enchantment, Integer> enchantments) {
        ItemStack itemStack = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) itemStack.getItemMeta();
        meta.addStoredEnchant(enchantments.getKey(), enchantments.getValue(), false);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    @Override
    public Recipe getRecipe() {
        ItemStack result = getItem();
        // The rune ingredient below calls getItem again, so this amount of 2 applies only to the
        // result.
        result.setAmount(2);
        ShapedRecipe transmission_rune = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), name + "_transmission_rune"), result);
        // One rune in the middle of the top row, stone in the centre and seven diamonds give two
        // runes: one rune spent, one gained.
        transmission_rune.shape(
                "DRD",
                "DSD",
                "DDD"
        );
        transmission_rune.setIngredient('R', new RecipeChoice.ExactChoice(getItem()));
        transmission_rune.setIngredient('S', new RecipeChoice.MaterialChoice(Material.STONE));
        transmission_rune.setIngredient('D', new RecipeChoice.MaterialChoice(Material.DIAMOND));
        return transmission_rune;
    }

    protected abstract Map.Entry<Enchantment, Integer> getEnchantment(Trait trait);

    public static ItemStack getRandomTransmissionRune() {
        // nextInt(4) gives 0..3, each kind one chance in four; 3 falls to default and gives the
        // armor rune.
        return switch (new Random().nextInt(4)) {
            case 0 -> ToolTransmissionRune.getRune();
            case 1 -> RangedTransmissionRune.getRune();
            case 2 -> MeleeTransmissionRune.getRune();
            default -> ArmorTransmissionRune.getRune();
        };
    }
}
