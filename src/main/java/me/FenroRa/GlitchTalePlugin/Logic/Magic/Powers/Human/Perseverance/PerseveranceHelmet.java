/*
 * Summons only a helmet: a gold nugget shaped by custom model data that adds armor while worn on
 * the head. Both hand items are null, so the hands are left alone.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import java.util.List;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@PowerMenuDisplay(modeldata = 15, traits = { Trait.PERSEVERANCE }, manacost = 6)
@HumanPredicate(traits = { Trait.PERSEVERANCE }, loveLevel = 10)
public class PerseveranceHelmet extends ItemSummonPower {


    public PerseveranceHelmet(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, "summon2" , "summon2", 1, true, false);
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    @Override
    public ItemStack getMainhandItem() {
        return null;
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    @Override
    public ItemStack getHelmet() {
        // The look comes from custom model data, not the base material.
        ItemStack i = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.power.perhelmet.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.power.perhelmet.desc1").color(Trait.PATIENCE.getTextColor()).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.power.perhelmet.desc2").color(getTextColor()).decoration(TextDecoration.ITALIC, false)
        ));
        meta.setCustomModelData(MODELS.PERHELMET.getModel(getHolder()));

        // Armor is getAttribution(0,5) plus one point per boost, added flat and only in the head
        // slot. Each built helmet gets a new random modifier UUID.
        meta.addAttributeModifier(Attribute.GENERIC_ARMOR, new AttributeModifier(UUID.randomUUID(), "Test", getAttribution(0,5)+getHolder().getPowerBoosts(), AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HEAD));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        i.setItemMeta(meta);
        return i;
    }
}
