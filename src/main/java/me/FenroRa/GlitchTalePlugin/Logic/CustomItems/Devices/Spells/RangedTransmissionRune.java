/*
 * Supplies the ranged kind of transmission rune: its rune item, and the enchantment each soul
 * trait yields in the smithing recipes that TransmissionRune registers for it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells;

import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class RangedTransmissionRune extends TransmissionRune {
    public RangedTransmissionRune() {
        // "ranged" becomes part of the recipe keys, for example justice_ranged_transmission.
        super("ranged");
    }

    @Override
    public ItemStack getItem() {
        return getRune();
    }

    @Override
    protected Map.Entry<Enchantment, Integer> getEnchantment(Trait trait) {
        // Unlike the melee table, justice is mapped and kindness is not; kindness and any other
        // unmapped trait return null, so their smithing recipe gives charcoal.
        return switch (trait) {
            case BRAVERY -> Map.entry(Enchantment.ARROW_FIRE, 1);
            case JUSTICE -> Map.entry(Enchantment.ARROW_DAMAGE, 4);
            case PATIENCE -> Map.entry(Enchantment.LOYALTY, 3);
            case INTEGRITY -> Map.entry(Enchantment.ARROW_KNOCKBACK, 2);
            case PERSEVERANCE -> Map.entry(Enchantment.PIERCING, 4);
            case DETERMINATION -> Map.entry(Enchantment.ARROW_INFINITE, 1);
            default -> null;
        };
    }

    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        // Model data 31 and the ranged device type string set this rune apart from the tool and
        // melee runes, which use the same material.
        meta.setCustomModelData(31);
        meta.displayName(Component.translatable("gt.device.ranged_transmission_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "ranged_transmission_rune");
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
