/*
 * Fear power that puts an unbreakable scythe in the player's main hand through ItemSummonPower,
 * with no offhand item and no helmet. The constructor passes the summon and unsummon sound names
 * and further settings to the parent class. getMainhandItem builds the weapon with its combat
 * bonuses, and getMenuItem builds a look-alike icon that shows the cost instead.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear;

import java.util.List;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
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

public class FearScythe extends ItemSummonPower {
    public FearScythe(Holder holder, MagicMoveEvent.MagicTrigger input) {
        super(holder, "gt.menu.power.scythe.name", input, "summon1", "unsummon1", 1.2f, false, true);
    }

    @Override
    public ItemStack getMainhandItem() {
        ItemStack item = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.power.scythe.name").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
        meta.lore(List.of(Component.translatable("gt.power.scythe.desc1").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE),
                Component.translatable("gt.power.scythe.desc2").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE)));
        meta.setCustomModelData(8);

        // Both modifiers apply only while the item is held in the main hand. They add 10 attack
        // damage and 3 knockback. A new random UUID is made on each call, so every built scythe
        // carries its own modifiers.
        meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(UUID.randomUUID(), "FearScythe",10, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
        meta.addAttributeModifier(Attribute.GENERIC_ATTACK_KNOCKBACK, new AttributeModifier(UUID.randomUUID(), "FearScythePush",3, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
        // The item cannot wear out, and the flag hides the unbreakable line from the tooltip.
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public ItemStack getOffhandItem() {
        // No offhand item is supplied.
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        // No helmet is supplied.
        return null;
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    public static ItemStack getMenuItem() {
        ItemStack item = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.power.scythe.name").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
        meta.lore(List.of(Component.translatable("gt.menu.power.scythe.desc1").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE),
                Component.translatable("gt.menu.power.scythe.desc2").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE),
                getManaCostComponent(30/10f, Trait.FEAR)));
        // Same model data as the summoned scythe, but this icon has no attribute modifiers.
        meta.setCustomModelData(8);
        item.setItemMeta(meta);
        return item;
    }
}
