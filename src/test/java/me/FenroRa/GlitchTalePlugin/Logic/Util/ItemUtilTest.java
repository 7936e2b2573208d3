/*
 * Checks ItemUtil's static rules. It covers which materials count as air or as consumables, and
 * how budgetIsSimilar matches on material and custom model data while ignoring amount and display
 * name. It also covers consuming items from a joined player's inventory and replacing a used item,
 * including the case of a full inventory where the replacement is dropped.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.ConsoleTest;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** ItemUtil's item rules, which the triggers (jobs 6, 22) and the devices rest on. */
class ItemUtilTest extends ConsoleTest {

    /**
     * Builds a stack of the given amount with custom model data set, including an explicit 0.
     */
    private static ItemStack item(Material type, int model, int amount) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(model);
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void materialAndSimilarityRules() {
        assertTrue(ItemUtil.isConsideredAir(MOSS_CARPET));
        // Water and stone are not counted as air, while moss carpet is.
        assertFalse(ItemUtil.isConsideredAir(WATER) || ItemUtil.isConsideredAir(STONE));
        assertTrue(ItemUtil.isFoodOrConsumable(POTION) && ItemUtil.isFoodOrConsumable(MILK_BUCKET));

        ItemStack named = item(CLOCK, 10, 3);
        ItemMeta meta = named.getItemMeta();
        meta.displayName(Component.text("renamed"));
        named.setItemMeta(meta);
        // The amount (1 against 3) and an added display name do not stop a match.
        assertTrue(ItemUtil.budgetIsSimilar(item(CLOCK, 10, 1), named));
        // A different model (11 against 10) or a different material does not match.
        assertFalse(ItemUtil.budgetIsSimilar(item(CLOCK, 10, 1), item(CLOCK, 11, 1)));
        assertFalse(ItemUtil.budgetIsSimilar(item(CLOCK, 10, 1), item(RECOVERY_COMPASS, 10, 1)));
        // A stack with no model data matches one with model data set to 0.
        assertTrue(ItemUtil.budgetIsSimilar(new ItemStack(STICK), item(STICK, 0, 1)));
        // A null first argument gives false rather than an exception.
        assertFalse(ItemUtil.budgetIsSimilar(null, new ItemStack(STICK)));
    }

    @Test
    void consumingAndReplacingItems() {
        run("join Uli");
        Player p = player("Uli");
        PlayerInventory inv = p.getInventory();
        inv.setItem(9, new ItemStack(IRON_INGOT, 3));
        // Asking for 4 of 3 ingots fails and must take none, since taking 2 afterwards leaves
        // exactly 1.
        assertFalse(ItemUtil.consumeItem(p, new ItemStack(IRON_INGOT), 4));
        assertTrue(ItemUtil.consumeItem(p, new ItemStack(IRON_INGOT), 2));
        assertEquals(1, inv.getItem(9).getAmount());

        inv.setItemInMainHand(item(CLOCK, 16, 3));
        // Using one of three matching clocks in the hand leaves two, and the bottle goes elsewhere
        // in the inventory.
        ItemUtil.useItemAndReplace(item(CLOCK, 16, 1), p, EquipmentSlot.HAND, new ItemStack(GLASS_BOTTLE));
        assertEquals(2, inv.getItemInMainHand().getAmount());
        assertTrue(inv.contains(GLASS_BOTTLE));
        // Model 17 does not match the model-16 clocks in the hand, so nothing is used and the
        // count stays at 2.
        ItemUtil.useItemAndReplace(item(CLOCK, 17, 1), p, EquipmentSlot.HAND, new ItemStack(GLASS_BOTTLE));
        assertEquals(2, inv.getItemInMainHand().getAmount());
        // An amount of 2 uses both remaining clocks, and the bottle takes the emptied hand slot.
        ItemUtil.useItemAndReplace(item(CLOCK, 16, 1), p, EquipmentSlot.HAND, new ItemStack(GLASS_BOTTLE), 2);
        assertEquals(GLASS_BOTTLE, inv.getItemInMainHand().getType());

        // Slots 0 to 35 are filled with full stone stacks, and the hand clock then keeps one item
        // after use. That leaves no room for the charcoal, which ends up as a dropped item entity.
        for (int i = 0; i < 36; i++) inv.setItem(i, new ItemStack(STONE, 64));
        inv.setItemInMainHand(item(CLOCK, 16, 2));
        ItemUtil.useItemAndReplace(item(CLOCK, 16, 1), p, EquipmentSlot.HAND, new ItemStack(CHARCOAL));
        assertFalse(inv.contains(CHARCOAL));
        assertTrue(run("entities").contains("DROPPED_ITEM"));
    }
}
