/*
 * Defines a gun device for the justice trait that fires a Pellet on each shot. getItem(int) builds
 * the recovery-compass stack for a given use count, tagging it with its device type and remaining
 * uses. The crafting recipe and the recharge recipe both draw their items from getItem.
 * isDeprecatedForm picks out an older clock-based copy of the same item.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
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
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class JusticeGun extends Gun implements Rechargable, HasDeprecatedForm {

    public JusticeGun() {
        super(Trait.JUSTICE, 20);
    }

    @Override
    public Recipe getRecipe() {
        ShapedRecipe justice_gun = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "justice_gun"), getItem());
        // The rows are iron along the top and down the left, copper in the centre and arnicite
        // bottom right; the spaces are slots that must stay empty.
        justice_gun.shape("III", "IC ", "I A");
        justice_gun.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(Trait.JUSTICE)));
        justice_gun.setIngredient('C', new RecipeChoice.MaterialChoice(Material.COPPER_INGOT));
        justice_gun.setIngredient('I', new RecipeChoice.MaterialChoice(Material.IRON_INGOT));
        return justice_gun;
    }

    @Override
    protected void shootGun(Holder holder) {
        // Each shot makes a fresh pellet for the shooter and starts it moving at once.
        new Pellet(holder,"gunshoot").startMovement();
    }

    @Override
    protected ItemStack getItem(int uses) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setCustomModelData(13);
        meta.displayName(Component.translatable("gt.device.justicegun.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC,false));

        meta.lore(List.of(Component.text(uses + "/" + getBaseUses()).decoration(TextDecoration.ITALIC,false),
                Component.translatable("gt.device.justicegun.desc").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC,false)));

        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "justice_gun");
        setUsesLeft(meta,uses);

        // getItemMeta hands back a copy, so none of the edits above reach the stack until the meta
        // is written back here.
        itemStack.setItemMeta(meta);
        return itemStack;    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // This matches a clock with model number 13, the same number the compass form uses.
        // hasCustomModelData is tested first because reading an absent value fails.
        return itemStack.getType()==Material.CLOCK&&itemStack.getItemMeta().hasCustomModelData()&&itemStack.getItemMeta().getCustomModelData()==13;
    }

    @Override
    public Recipe getRechargeRecipe() {
        ShapelessRecipe justice_gun_recharge = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(),"justice_gun_recharge"),getItem());
        justice_gun_recharge.addIngredient(Arnicite.getArnicite(Trait.JUSTICE));
        // The recharge input is a gun built with zero uses, so the recipe takes an emptied gun
        // plus one justice arnicite.
        justice_gun_recharge.addIngredient(getItem(0));
        return justice_gun_recharge;
    }
}
