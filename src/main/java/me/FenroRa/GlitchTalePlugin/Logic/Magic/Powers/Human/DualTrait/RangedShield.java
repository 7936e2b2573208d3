/*
 * A Justice and Kindness shield summon whose shield can be thrown. Dropping it ends the power and
 * launches a ThrownShield from the holder. The main-hand item is a named, unbreakable shield with
 * the throwable-shield model, and the power leaves the offhand and helmet slots empty.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.ThrownShield;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticeBow;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.ShieldSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 10, traits = {Trait.KINDNESS, Trait.JUSTICE}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 47, manacost = 3, traits = {Trait.JUSTICE, Trait.KINDNESS})
public class RangedShield extends ShieldSummon {

    public RangedShield(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    public ItemStack getMainhandItem() {
        // Builds a new shield on every call, so later edits to a returned item do not affect other
        // calls.
        ItemStack shield = new ItemStack(Material.SHIELD);
        ItemMeta meta = shield.getItemMeta();
        // Italics are switched off explicitly because Minecraft renders custom item names and lore
        // in italics by default.
        meta.displayName(Component.translatable("gt.power.justshield.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.justshield.desc").color(getTextColor(1)).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(MODELS.THROWABLE_SHIELD.getModel(getHolder()));
        meta.setUnbreakable(true);
        // Unbreakable keeps the shield from wearing out, and the flag hides that line from its
        // tooltip.
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        // Bukkit's getItemMeta hands back a copy, so the edits only take effect once written back
        // here.
        shield.setItemMeta(meta);
        return shield;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.KINDNESS};
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // The power is stopped before the throw. The ThrownShield is not kept in a field, so
        // stopping the power later does not affect it.
        stopPower();
        new ThrownShield(getHolder()).startMovement();
        return false;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Lists its own parent ShieldSummon, so the plain shield and the throwable one cannot run
        // together.
        return List.of(ShieldSummon.class, JusticeBow.class);
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }
}
