/*
 * Defines a perseverance-trait gun whose shot plays a sound and creates an EnergyBeam from the
 * shooter's chest height. getItem(int) builds the recovery-compass stack for a given use count,
 * storing the device type and remaining uses in its metadata. The shaped recipe and the recharge
 * recipe both take their items from getItem. isDeprecatedForm spots an older clock form that
 * carries the same model number.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects.EnergyBeam;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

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

public class PerseveranceBlaster extends Gun implements Rechargable, HasDeprecatedForm {

    public PerseveranceBlaster() {
        super(Trait.PERSEVERANCE, 10);
    }

    @Override
    public Recipe getRecipe() {
        ShapedRecipe perseverance_blaster = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "perseverance_blaster"), getItem());
        // Leather fills both side columns; the middle column is copper, then perseverance
        // arnicite, then iron, so every slot of the grid is used.
        perseverance_blaster.shape("LCL", "LAL", "LIL");
        // ExactChoice accepts only a stack matching the perseverance arnicite exactly, while the
        // other three keys accept any item of their material.
        perseverance_blaster.setIngredient('A',new RecipeChoice.ExactChoice(Arnicite.getArnicite(Trait.PERSEVERANCE)));
        perseverance_blaster.setIngredient('L',new RecipeChoice.MaterialChoice(Material.LEATHER));
        perseverance_blaster.setIngredient('I',new RecipeChoice.MaterialChoice(Material.IRON_INGOT));
        perseverance_blaster.setIngredient('C',new RecipeChoice.MaterialChoice(Material.COPPER_INGOT));
        return perseverance_blaster;
    }

    @Override
    protected void shootGun(Holder holder) {
        // The sound plays at the shooter's feet before the beam is made.
        SoundUtil.playSound(holder.getPlayer().getLocation(), "pblaster", 1.0f, 1.0f);

        // The beam starts one block above the player's feet. Nothing more is called on it here,
        // unlike the pellet gun's startMovement.
        new EnergyBeam(holder.getPlayer(), Trait.PERSEVERANCE.getBukkitColor(),7.5,holder.getPlayer().getLocation().add(0,1,0).clone(),45);
    }

    @Override
    protected ItemStack getItem(int uses) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setCustomModelData(14);
        meta.displayName(Component.translatable("gt.device.perseveranceblaster.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC,false));

        // The first lore line shows uses left over the base count: a stack built with 3 uses reads
        // "3/" followed by getBaseUses. It is rebuilt from the same argument given to setUsesLeft,
        // so the text and the stored count agree.
        meta.lore(List.of(Component.text(uses + "/" + getBaseUses()).decoration(TextDecoration.ITALIC,false),
                Component.translatable("gt.device.perseveranceblaster.desc").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC,false)));

        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "perseverance_blaster");
        setUsesLeft(meta,uses);

        itemStack.setItemMeta(meta);
        return itemStack;    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // This matches a clock with model number 14, the blaster's own model number. The type
        // check comes first, and hasCustomModelData guards the read of the value.
        return itemStack.getType()==Material.CLOCK&&itemStack.getItemMeta().hasCustomModelData()&&itemStack.getItemMeta().getCustomModelData()==14;
    }

    @Override
    public Recipe getRechargeRecipe() {
        ShapelessRecipe perseverance_blaster_recharge = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(),"perseverance_blaster_recharge"),getItem());
        perseverance_blaster_recharge.addIngredient(Arnicite.getArnicite(Trait.PERSEVERANCE));
        // A zero-use blaster plus one perseverance arnicite makes the recharge.
        perseverance_blaster_recharge.addIngredient(getItem(0));
        return perseverance_blaster_recharge;
    }
}
