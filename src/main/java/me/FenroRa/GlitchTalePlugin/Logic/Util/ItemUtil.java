package me.FenroRa.GlitchTalePlugin.Logic.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {

    /**
     * Base values of a player's attack damage and attack speed. getWeapon subtracts them so the
     * tooltip shows the values it was given.
     */
    private static final double BASE_ATTACK_DAMAGE = 1;
    private static final double BASE_ATTACK_SPEED = 4;

    /**
     * Anything that is not solid can be moved through, including fluids and plants.
     */
    public static boolean isPassable(Material material) {
        return !material.isSolid();
    }

    /**
     * Air itself and blocks without collision that are not fluids, such as grass or flowers.
     */
    public static boolean isConsideredAir(Material material) {
        return material.isAir() || (isPassable(material) && material != Material.WATER && material != Material.LAVA);
    }

    /**
     * Whether right-clicking the block normally does something in vanilla, such as opening it or
     * using it, so a magic trigger should not take the click.
     */
    public static boolean isTypicallyInteractable(Material clicked, Material held) {
        return clicked.isInteractable();
    }

    /**
     * Items that are eaten or drunk when right-clicked.
     */
    public static boolean isFoodOrConsumable(Material material) {
        return material.isEdible() || material == Material.POTION || material == Material.MILK_BUCKET;
    }

    /**
     * A cheap comparison: same material and same custom model data, ignoring name, lore and the
     * rest of the meta. False if either item is null.
     */
    public static boolean budgetIsSimilar(@Nullable ItemStack first, @Nullable ItemStack second) {
        if (first == null || second == null) return false;
        if (first.getType() != second.getType()) return false;
        return getModelData(first) == getModelData(second);
    }

    /**
     * Takes amount items similar to item from anywhere in the inventory. Nothing is taken, and
     * false is returned, when there are fewer than that.
     */
    public static boolean consumeItem(Player player, ItemStack item, int amount) {
        if (!player.getInventory().containsAtLeast(item, amount)) return false;
        ItemStack toRemove = item.clone();
        toRemove.setAmount(amount);
        player.getInventory().removeItem(toRemove);
        return true;
    }

    public static void useItemAndReplace(ItemStack item, Player player, EquipmentSlot slot, ItemStack replacement) {
        useItemAndReplace(item, player, slot, replacement, 1);
    }

    /**
     * Uses up amount of item from the given slot. When that empties the slot the replacement takes
     * its place; otherwise the replacement goes into the inventory, or drops at the player's feet
     * if it is full. Nothing happens if the slot no longer holds the item, for example after a
     * hotbar change during a delay.
     */
    public static void useItemAndReplace(ItemStack item, Player player, EquipmentSlot slot, ItemStack replacement, int amount) {
        EntityEquipment equipment = player.getEquipment();
        ItemStack held = equipment.getItem(slot);
        if (!budgetIsSimilar(held, item)) return;
        if (held.getAmount() <= amount) {
            equipment.setItem(slot, replacement);
            return;
        }
        held.setAmount(held.getAmount() - amount);
        equipment.setItem(slot, held);
        player.getInventory().addItem(replacement).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    public static ItemStack getWeapon(String key, int loreLines, TextColor nameColor, TextColor loreColor, int modelData, double damage, double attackSpeed) {
        return getWeapon(Material.IRON_SWORD, key, loreLines, nameColor, loreColor, modelData, damage, attackSpeed);
    }

    /**
     * A summoned weapon: named gt.power.KEY.name with lore lines gt.power.KEY.desc1 to descN, the
     * given model, unbreakable. Damage and attack speed are the values shown in the tooltip while
     * held in the main hand, e.g. 1.6 is a sword's speed.
     */
    public static ItemStack getWeapon(Material material, String key, int loreLines, TextColor nameColor, TextColor loreColor, int modelData, double damage, double attackSpeed) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.power." + key + ".name").color(nameColor).decoration(TextDecoration.ITALIC, false));
        List<Component> lore = new ArrayList<>();
        for (int n = 1; n <= loreLines; n++) {
            lore.add(Component.translatable("gt.power." + key + ".desc" + n).color(loreColor).decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);
        meta.setCustomModelData(modelData);
        meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(UUID.randomUUID(), "weapon_damage", damage - BASE_ATTACK_DAMAGE, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
        meta.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, new AttributeModifier(UUID.randomUUID(), "weapon_speed", attackSpeed - BASE_ATTACK_SPEED, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * 0 stands for no custom model data, and for items without meta such as air.
     */
    private static int getModelData(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.hasCustomModelData() ? meta.getCustomModelData() : 0;
    }
}
