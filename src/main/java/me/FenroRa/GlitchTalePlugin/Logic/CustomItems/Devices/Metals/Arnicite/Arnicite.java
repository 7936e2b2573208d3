/*
 * Builds the plain arnicite item and its trait-charged forms, and makes the plain one a smithing
 * result. ChargeableMetal drives the charging: it calls getMetal with the holder's trait and
 * consumes getManaStorage mana. getArnicite is the one item factory. getItem, getMetal and the
 * armor and heart recipes all reuse it, so changing its meta changes what those ExactChoice
 * ingredients accept. isDeprecatedForm recognises the older clock-based item that carries the same
 * model data.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.ChargeableMetal;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Arnicite extends ChargeableMetal implements HasDeprecatedForm {

    @Override
    public Recipe getRecipe() {
        // The smithing recipe takes an amethyst shard as base and an iron ingot as addition, with
        // the template choice set to air, and yields the plain item from getItem.
        return new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "arnicite"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.AIR),
                new RecipeChoice.MaterialChoice(Material.AMETHYST_SHARD),
                new RecipeChoice.MaterialChoice(Material.IRON_INGOT)
        );
    }

    @Override
    public ItemStack getItem() {
        return getArnicite(null);
    }

    /**
     * A null trait gives the plain item, and any other trait gives its charged form. The charged
     * model data is offset from 2 by trait.modelNumber(), so a modelNumber() of 3 gives model data
     * 5.
     */
    public static ItemStack getArnicite(Trait trait) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();

        if (trait == null) {
            meta.setCustomModelData(2);
            meta.displayName(Component.translatable("Arnicite").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        }
        else {
            meta.setCustomModelData(2 + trait.modelNumber());
            meta.displayName(Component.translatable("Charged Arnicite").color(trait.getTextColor()).decoration(TextDecoration.ITALIC, false));
            meta.lore(List.of(Component.translatable("gt.devices.arnicite.chargedtrait").color(NamedTextColor.DARK_PURPLE).args(
                    Component.translatable(trait.name()).color(trait.getTextColor())
            ).decoration(TextDecoration.ITALIC, false)));
        }

        // Both forms get all three tags. DEVICE_TYPE is "arnicite" for the plain item, or the
        // lowercased trait name followed by "_arnicite" for a charged one.
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, trait == null ? "arnicite" : trait.name().toLowerCase() + "_arnicite");

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 2;
    }

    @Override
    protected int getManaStorage() {
        return 50;
    }

    @Override
    public ItemStack getMetal(Trait trait) {
        // Returning null here makes ChargeableMetal reject the charge with chargefail1 before any
        // mana is taken.
        if (trait == Trait.CHROMA || trait == Trait.TRAITLESS || trait.isInverted()) return null;
        return getArnicite(trait);
    }
}
