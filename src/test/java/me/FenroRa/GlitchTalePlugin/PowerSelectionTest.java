/*
 * Checks the power selection menus through their printed slots and item lore. lore reads an item
 * in the player's open menu as plain text, and bound opens the trigger menu, reads one trigger's
 * lore and closes it again. Each test runs the sequence trigger menu, power menu, click, then
 * bound to see what the trigger shows. The tests cover binding and unbinding, locked powers,
 * moving a power between triggers, and paging through a long power list.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 5: /powerselection -> trigger menu -> PowerSelectionMenu binds or unbinds a power. */
class PowerSelectionTest extends ConsoleTest {

    /**
     * Lore a trigger slot shows when no power is bound to it.
     */
    private static final String NONE = "gt.menu.triggerselect.desc(gt.menu.triggerselect.desc.nopower)";

    /** The lore of a slot of the menu the player has open, as the player reads it. */
    private static String lore(String name, int slot) {
        ItemStack item = player(name).getOpenInventory().getTopInventory().getItem(slot);
        // Each lore line is flattened with Out.plain and joined with "|"; an item without lore
        // gives "".
        return item.getItemMeta().lore() == null ? "" : String.join("|", item.getItemMeta().lore().stream().map(Out::plain).toList());
    }

    private static String bound(String name, int triggerSlot) {
        run(name + " /powerselection");
        String lore = lore(name, triggerSlot);
        // Closing leaves no menu open for the next step.
        run(name + " close");
        return lore;
    }

    @Test
    void bindAndUnbindAPower() {
        run("join Al", "Al /regeneratesoul 100 0 0 0 0 0");
        assertTrue(run("Al /powerselection").contains("[Al] menu: gt.menu.triggerselect.name"));
        assertEquals(NONE, lore("Al", 16));
        String powers = run("Al click 16");
        assertTrue(powers.contains("[Al] menu: gt.menu.powerselect.name"), powers);
        assertTrue(powers.contains("slot: 10: LINGERING_POTION x1 \"gt.menu.power.fragokinesis.name\""), powers);
        // Picking a power binds it and closes the menu; slot 4 of the power menu unbinds it again.
        assertTrue(run("Al click 10").contains("[Al] menu: closed"));
        assertEquals("gt.menu.triggerselect.desc(gt.menu.power.fragokinesis.name)", bound("Al", 16));
        run("Al /powerselection", "Al click 16", "Al click 4");
        assertEquals(NONE, bound("Al", 16));
    }

    @Test
    void lockedPowersAreShownButCannotBeBound() {
        run("join Bu", "Bu /regeneratesoul 100 0 0 0 0 0", "Bu /powerselection", "Bu click 16");
        // An unlocked power shows its mana cost, a locked one shows no lore, and clicking it
        // neither closes the menu nor binds it.
        assertTrue(lore("Bu", 10).contains("gt.menu.power.manacost(7.0)"));
        assertEquals("", lore("Bu", 11));
        String click = run("Bu click 11");
        assertFalse(click.contains("menu: closed"), click);
        run("Bu close");
        assertEquals(NONE, bound("Bu", 16));
        // Love 20 unlocks the slot-11 power, and its description appears.
        run("/setlove 20 Bu", "Bu /powerselection", "Bu click 16");
        assertTrue(lore("Bu", 11).contains("gt.menu.power.braveryspear.desc1"), lore("Bu", 11));
    }

    @Test
    void aPowerSitsOnOneTriggerOnly() {
        run("join Ci", "Ci /regeneratesoul 100 0 0 0 0 0", "Ci /powerselection", "Ci click 10", "Ci click 10");
        // Binding the same power to trigger 16 removes it from trigger 10, leaving 10 empty.
        run("Ci /powerselection", "Ci click 16", "Ci click 10");
        assertEquals(NONE, bound("Ci", 10));
        assertEquals("gt.menu.triggerselect.desc(gt.menu.power.fragokinesis.name)", bound("Ci", 16));
    }

    @Test
    void longListsArePaged() {
        // Shares of 666 and -566 list enough powers to need a second page: the first page fills up
        // to slot 43 with a next arrow at 53, and the second has a previous arrow at 45 and a
        // barrier at 4.
        run("join Du", "Du /regeneratesoul 666 -566 0 0 0 0", "Du /powerselection");
        String first = run("Du click 10");
        assertTrue(first.contains("slot: 43: LINGERING_POTION") && first.contains("slot: 53: ARROW x1 \"gt.menu.powerselect.nextpage\""), first);
        assertFalse(first.contains("prevpage"), first);
        String second = run("Du click 53");
        assertTrue(second.contains("slot: 45: ARROW x1 \"gt.menu.powerselect.prevpage\"") && second.contains("slot: 4: BARRIER"), second);
        assertFalse(second.contains("nextpage") || second.contains("fragokinesis"), second);
        assertTrue(run("Du click 45").contains("slot: 16: LINGERING_POTION x1 \"gt.menu.power.fragokinesis.name\""));
    }
}
