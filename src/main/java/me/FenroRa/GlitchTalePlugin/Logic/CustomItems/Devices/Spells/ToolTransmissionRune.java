/*
 * Supplies the tool kind of transmission rune: its rune item, and the enchantment each soul trait
 * yields in the smithing recipes that TransmissionRune registers for it.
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

public class ToolTransmissionRune extends TransmissionRune {
    public ToolTransmissionRune() {
        // "tool" becomes part of the recipe keys, for example patience_tool_transmission.
        super("tool");
    }

    @Override
    public ItemStack getItem() {
        return getRune();
    }

    @Override
    protected Map.Entry<Enchantment, Integer> getEnchantment(Trait trait) {
        // Only justice, kindness, patience and determination are mapped; bravery, integrity,
        // perseverance and every other trait return null, so their smithing recipe gives charcoal.
        return switch (trait) {
            case JUSTICE -> Map.entry(Enchantment.CHANNELING, 1);
            case KINDNESS -> Map.entry(Enchantment.SILK_TOUCH, 1);
            case PATIENCE -> Map.entry(Enchantment.DIG_SPEED, 4);
            case DETERMINATION -> Map.entry(Enchantment.MENDING, 1);
            default -> null;
        };
    }

    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        // Model data 29 and the tool device type string set this rune apart from the ranged and
        // melee runes.
        meta.setCustomModelData(29);
        meta.displayName(Component.translatable("gt.device.tool_transmission_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "tool_transmission_rune");
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
