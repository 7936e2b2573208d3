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

/**
 * Armor variant of the transmission rune: it supplies the rune item and the trait-to-enchantment
 * table the TransmissionRune base class is constructed with. Five traits map to an armor
 * enchantment and level, and every other trait maps to null, so callers must handle the null case.
 */
public class ArmorTransmissionRune extends TransmissionRune {

    public ArmorTransmissionRune() {
        super("armor");
    }

    @Override
    public ItemStack getItem() {
        // Delegates to the static getRune so that instances and other code building the rune
        // produce identical stacks.
        return getRune();
    }

    @Override
    protected Map.Entry<Enchantment, Integer> getEnchantment(Trait trait) {
        return switch (trait) {
            // Bravery, Justice, Kindness and Integrity each give a protection enchantment at level
            // 3; Perseverance gives Thorns at level 2 instead.
            case BRAVERY -> Map.entry(Enchantment.PROTECTION_EXPLOSIONS, 3);
            case JUSTICE -> Map.entry(Enchantment.PROTECTION_PROJECTILE, 3);
            case KINDNESS -> Map.entry(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
            case INTEGRITY -> Map.entry(Enchantment.PROTECTION_FALL, 3);
            case PERSEVERANCE -> Map.entry(Enchantment.THORNS, 2);
            // Any trait not listed here, including ones added to Trait later, returns null rather
            // than an entry.
            default -> null;
        };
    }

    public static ItemStack getRune() {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(32);
        meta.displayName(Component.translatable("gt.device.armor_transmission_rune.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "armor_transmission_rune");
        // Besides the device type string, the rune is flagged with DeviceManager.ITEM_PROTECTION.
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
