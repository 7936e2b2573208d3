/*
 * Defines a spellbook device that, on right-click, inverts a human soul's trait and swaps the held
 * book for a copy with a break chance 20 points higher, or for charcoal when the roll breaks it.
 * The chance is kept in the item's persistent data under BeteNoireSpellBook's CHANCE key and shown
 * in the lore. getSpellBook is where every book is built for a given chance, and crafting yields a
 * book at 20.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells;

import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class InversionSpellBook extends Device {
    @Override
    public Recipe getRecipe() {
        // Shapeless: a writable book, three copper ingots, one diamond and four forbidden runes
        // give one book at the starting chance.
        ShapelessRecipe recipe =  new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "inversion_spellbook"), getItem());
        recipe.addIngredient(Material.WRITABLE_BOOK);
        recipe.addIngredient(3, Material.COPPER_INGOT);
        recipe.addIngredient(1, Material.DIAMOND);
        recipe.addIngredient(4, ForbiddenRune.getRune());
        return recipe;
    }

    @Override
    public ItemStack getItem() {
        return getSpellBook(20);
    }

    public static ItemStack getSpellBook(int chanceToBreak) {
        // Clamps to 0..100, so a chance of 120 is stored as 100.
        chanceToBreak = Math.max(0, Math.min(chanceToBreak, 100));
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(28);
        meta.displayName(Component.translatable("gt.device.inversionspell.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.device.destroypercent.hint").args(Component.text(chanceToBreak)).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.device.inversionspell.desc1").color(NamedTextColor.DARK_PURPLE),
                Component.translatable("gt.device.inversionspell.desc2").color(NamedTextColor.DARK_PURPLE)
        ));

        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "inversion_spellbook");
        // Stored under BeteNoireSpellBook's key, and onDeviceUse reads it back through that same
        // key.
        meta.getPersistentDataContainer().set(BeteNoireSpellBook.CHANCE, PersistentDataType.INTEGER, chanceToBreak);
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {
        // Triggers other than right-click return quietly, without the no-effect exception.
        if (!event.getTrigger().isRightClick()) return;
        // Only a human soul that is not yet inverted and lacks the traitless, determination and
        // chroma traits passes; every other case reaches the exception below.
        if (event.getHolder().getSoul() instanceof HumanSoul humanSoul && (!humanSoul.isInverted() && !humanSoul.hasTrait(Trait.TRAITLESS) && !humanSoul.hasTrait(Trait.DETERMINATION) && !humanSoul.hasTrait(Trait.CHROMA))) {
            ItemStack itemStack = event.getHolder().getPlayer().getEquipment().getItemInMainHand().clone();
            Integer chanceToBreak = itemStack.getItemMeta().getPersistentDataContainer().get(BeteNoireSpellBook.CHANCE, PersistentDataType.INTEGER);
            // A held book with no stored chance counts as 0, so it never breaks, and its
            // replacement starts at 20.
            if (chanceToBreak == null) chanceToBreak = 0;
            // Each use makes the next one more likely to destroy the book
            ItemStack toReplace = InversionSpellBook.getSpellBook(chanceToBreak + 20);
            // nextInt(100) gives 0..99, so the book breaks with a probability of chance percent: a
            // fresh book at 20 breaks one use in five and its survivor carries 40, while at 100
            // every roll is below and the book always breaks.
            if (new Random().nextInt(100) < chanceToBreak) {
                toReplace = new ItemStack(Material.CHARCOAL);
            }

            // The helper gets the held stack, the player, the hand slot, the replacement and an
            // amount of 1; this runs before the trait is inverted.
            ItemUtil.useItemAndReplace(
                    event.getHolder().getPlayer().getEquipment().getItemInMainHand().clone(),
                    event.getHolder().getPlayer(),
                    EquipmentSlot.HAND,
                    toReplace,
                    1
            );
            humanSoul.invertTrait(true);
            return;
        }

        throw new DeviceException(Component.translatable("gt.device.generic.noeffect").color(NamedTextColor.RED), this);
    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }
}
