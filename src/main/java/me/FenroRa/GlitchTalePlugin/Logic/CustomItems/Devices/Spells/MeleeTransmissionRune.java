/*
 * Supplies the melee kind of transmission rune: its rune item, and the enchantment each soul trait
 * yields when this rune is used in the smithing recipes that TransmissionRune registers.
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

public class MeleeTransmissionRune extends TransmissionRune {
    public MeleeTransmissionRune() {
        // "melee" becomes part of every recipe key, for example bravery_melee_transmission and
        // melee_transmission_rune.
        super("melee");
    }

    @Override
    public ItemStack getItem() {
        return getRune();
    }

    @Override
    protected Map.Entry<Enchantment, Integer> getEnchantment(Trait trait) {
        // Six traits map to one enchantment and level each; any other trait, such as justice,
        // returns null, which makes its smithing recipe give charcoal.
        return switch (trait) {
            case BRAVERY -> Map.entry(Enchantment.FIRE_ASPECT, 2);
            case KINDNESS -> Map.entry(Enchantment.DAMAGE_UNDEAD, 4);
            case PATIENCE -> Map.entry(Enchantment.DAMAGE_ARTHROPODS, 4);
            case INTEGRITY -> Map.entry(Enchantment.KNOCKBACK, 2);
            case PERSEVERANCE -> Map.entry(Enchantment.DAMAGE_ALL, 4);
            case DETERMINATION -> Map.entry(Enchantment.DURABILITY, 3);
            default -> null;
        };
    }

    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        // Model data 30 and the melee device type string set this rune apart from the other runes,
        // which use the same recovery compass material.
        meta.setCustomModelData(30);
        meta.displayName(Component.translatable("gt.device.melee_transmission_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "melee_transmission_rune");
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
