/*
 * Reworks the Pyrokinesis power with its own held item, trait pair, mana cost and projectile,
 * keeping the parent's aiming and firing flow. When the parent reaches launchFireball, this power
 * stops itself and sends a DrainingFireball from the holder instead of the parent's fireball.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Pyrokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.DrainingFireball;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.AllyHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.SelfHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 10, traits = {Trait.KINDNESS, Trait.BRAVERY}, type = PowerType.SPOILER)
@PowerMenuDisplay(modeldata = 41, manacost = 4, traits = {Trait.KINDNESS, Trait.BRAVERY})
public class DrainingFire extends Pyrokinesis {

    public DrainingFire(Holder holder, MagicMoveEvent.MagicTrigger type) {
        super(holder, type);
    }

    @Override
    public ItemStack getMainhandItem() {
        // Gold nugget carrying the holder's draining-fireball model data; italics are turned off
        // because Minecraft renders custom names and lore in italics by default.
        ItemStack item = EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, MODELS.DRAINING_FIREBALL.getModel(getHolder()));
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.power.drainfire.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.drainfire.desc").color(getTextColor(1)).decoration(TextDecoration.ITALIC, false)));
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public Trait[] getTraits() {
        // Same pair as the annotations, Kindness first, matching the menu order.
        return new Trait[]{Trait.KINDNESS, Trait.BRAVERY};
    }

    @Override
    protected void launchFireball() {
        // The power is stopped before the ball exists, so the holder is free of this power while
        // the DrainingFireball moves on its own.
        stopPower();
        new DrainingFireball(getHolder()).startMovement();
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Lists its own parent Pyrokinesis so the two fire powers cannot run together, along with
        // both Kindness healing powers.
        return List.of(AllyHealing.class, Pyrokinesis.class, SelfHealing.class);
    }

    @Override
    protected int getRawManaCost() {
        // Raw cost of 40.
        return 40;
    }
}
