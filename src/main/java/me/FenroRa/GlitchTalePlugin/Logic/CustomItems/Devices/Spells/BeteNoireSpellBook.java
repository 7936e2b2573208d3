/*
 * Defines the Bete Noire spell book, a recovery compass device carrying an integer break chance.
 * getSpellBook clamps the chance, shows it in the lore and stores it under CHANCE; getItem and the
 * shapeless recipe use a chance of 20. Using or dropping the book does nothing itself.
 * isDeprecatedForm matches clocks with the same model data.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BeteNoireSpellBook extends Device implements HasDeprecatedForm {
    /**
     * Key holding the book's break chance as an INTEGER between 0 and 100.
     */
    public static final NamespacedKey CHANCE = new NamespacedKey(GlitchTalePlugin.getInstance(), "destruction_chance");
    
    @Override
    public Recipe getRecipe() {
        ShapelessRecipe recipe = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "bete_noire_spellbook"), getItem());

        recipe.addIngredient(Material.WRITABLE_BOOK);
        recipe.addIngredient(3, Material.GOLD_INGOT);
        recipe.addIngredient(1, Material.PINK_PETALS);
        // Four copies of the exact forgotten rune stack are required, alongside a writable book,
        // three gold ingots and one pink petals.
        recipe.addIngredient(4, ForgottenRune.getRune());

        return recipe;
    }
    
    @Override
    public ItemStack getItem() {
        return getSpellBook(20);
    }
    
    public static ItemStack getSpellBook(int chanceToBreak) {
        // Clamps to 0..100: 150 becomes 100, -5 becomes 0 and 20 is kept, so the lore and stored
        // value never leave that range.
        chanceToBreak = Math.max(0, Math.min(chanceToBreak, 100));

        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        
        meta.setCustomModelData(17);
        meta.displayName(Component.translatable("gt.device.betespell.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        // The first lore line passes the clamped chance as the translation argument; the second
        // line keeps the default italic styling because no decoration is set on it.
        meta.lore(List.of(
                ((TranslatableComponent) Component.translatable("gt.device.destroypercent.hint").args(Component.text(chanceToBreak)).color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false),
                (TranslatableComponent) Component.translatable("gt.device.betespell.desc").color(NamedTextColor.DARK_PURPLE)));
        
        meta.getPersistentDataContainer().set(Device.DEVICE_TYPE, PersistentDataType.STRING, "bete_noire_spellbook");
        meta.getPersistentDataContainer().set(CHANCE, PersistentDataType.INTEGER,  chanceToBreak);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {}
    
    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        // Returns false for every drop, regardless of holder, sneaking or the dropped entity.
        return false;
    }
    
    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // The current book is a recovery compass, so only clock stacks with model data 17 match;
        // any book built by getSpellBook never does.
        return (itemStack.getType() == Material.CLOCK &&
                itemStack.getItemMeta().hasCustomModelData() &&
                itemStack.getItemMeta().getCustomModelData() == 17);
    }
}
