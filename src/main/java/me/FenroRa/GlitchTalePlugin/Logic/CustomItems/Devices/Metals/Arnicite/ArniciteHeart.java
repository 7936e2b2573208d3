/*
 * Builds the arnicite heart, a larger chargeable metal crafted from seven plain arnicite, and its
 * trait-charged forms. It mirrors Arnicite: getArniciteHeart is the single factory behind getItem
 * and getMetal, while ChargeableMetal performs the charge and consumes getManaStorage mana.
 * isDeprecatedForm recognises the older clock item with the heart's base model data.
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
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ArniciteHeart extends ChargeableMetal implements HasDeprecatedForm {
    @Override
    public Recipe getRecipe() {
        ShapedRecipe recipe = new ShapedRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "arnicite_heart"),
                getItem()
        );
        // The shape places seven A slots and leaves the top middle and the bottom corners empty.
        // ExactChoice of getArnicite(null) accepts the plain item, and charged arnicite does not
        // fit.
        recipe.shape("A A",
                "AAA",
                " A ");
        recipe.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        return recipe;
    }

    @Override
    public ItemStack getItem() {
        return getArniciteHeart(null);
    }

    /**
     * A null trait gives the plain heart, and any other trait gives the charged heart. The charged
     * model data is offset from 18 by trait.modelNumber(), so a modelNumber() of 3 gives model
     * data 21.
     */
    public static ItemStack getArniciteHeart(Trait trait) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();

        if (trait == null) {
            meta.setCustomModelData(18);
            meta.displayName(Component.translatable("Arnicite Heart").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        }
        else {
            meta.setCustomModelData(18 + trait.modelNumber());
            meta.displayName(Component.translatable("Charged Arnicite Heart").color(trait.getTextColor()).decoration(TextDecoration.ITALIC, false));
            meta.lore(List.of(Component.translatable("gt.devices.arnicite.chargedtrait").color(NamedTextColor.DARK_PURPLE).args(
                    Component.translatable(trait.name()).color(trait.getTextColor())
            ).decoration(TextDecoration.ITALIC, false)));
        }

        // Both forms get these tags. DEVICE_TYPE is "arnicite_heart" for the plain heart, or the
        // lowercased trait name followed by "_arnicite_heart" for a charged one.
        meta.getPersistentDataContainer().set(DeviceManager.ITEM_PROTECTION, PersistentDataType.BOOLEAN, true);
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, trait == null ? "arnicite_heart" : trait.name().toLowerCase() + "_arnicite_heart");

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // This checks for a clock with model data 18, the same base number the current recovery
        // compass form uses.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 18;
    }

    @Override
    protected int getManaStorage() {
        // Charging costs 100 mana here, twice Arnicite's 50, and ChargeableMetal takes it all at
        // once.
        return 100;
    }

    @Override
    public ItemStack getMetal(Trait trait) {
        // The same traits are refused as for Arnicite. Null makes ChargeableMetal throw
        // chargefail1 before it touches mana.
        if (trait == Trait.CHROMA || trait == Trait.TRAITLESS || trait.isInverted()) return null;
        return getArniciteHeart(trait);
    }
}
