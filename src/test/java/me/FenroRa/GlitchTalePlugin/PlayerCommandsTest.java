/*
 * Runs player commands through the console harness and checks both the chat keys printed and the
 * world state. /usemagic toggles whether a bound power fires, and /showsoul adds or removes one
 * item display that follows the player. /souldescription prints for oneself or for a named player.
 * /glitchtaleresourcepack sends a pack packet. Traitless souls, unknown names, non-human holders
 * and console senders of player-only commands are each refused or ignored.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 3, 16, 17, 20: /usemagic, /showsoul, /souldescription [player], /glitchtaleresourcepack. */
class PlayerCommandsTest extends ConsoleTest {

    @Test
    void useMagicTurnsPowerModeOffAndOn() {
        // Binds the power in slot 10 to the trigger at slot 16 and waits 40 ticks before toggling.
        run("join Dan", "Dan /regeneratesoul 100 0 0 0 0 0", "Dan /powerselection", "Dan click 16", "Dan click 10", "tick 40");
        // With magic off, pressing swap shows no selector hint; turning it back on makes the same
        // press show it.
        String off = run("Dan /usemagic", "Dan swap", "tick 5");
        assertTrue(off.contains("[Dan] chat: gt.magicmode.disable"), off);
        assertFalse(off.contains("entityhint"), off);
        String on = run("Dan /usemagic", "Dan swap", "tick 5");
        assertTrue(on.contains("[Dan] chat: gt.magicmode.enable"), on);
        assertTrue(on.contains("[Dan] actionbar: gt.power.selector.entityhint"), on);
    }

    private static int displays() {
        // Counts ITEM_DISPLAY entries in the entity listing; the split limit -1 keeps a match at
        // the very end counted.
        return run("entities").split("ITEM_DISPLAY", -1).length - 1;
    }

    @Test
    void showSoulTogglesTheSoulDisplay() {
        run("join Eve", "Eve /regeneratesoul 100 0 0 0 0 0");
        int before = displays();
        assertTrue(run("Eve /showsoul").contains("[Eve] chat: gt.ui.showsoul"));
        assertEquals(before + 1, displays());
        // The display moves with the player after a walk.
        assertTrue(run("Eve walk 5.5 64 0.5", "entities").contains("ItemDisplay at 5.5 64.0 0.5"));
        assertTrue(run("Eve /showsoul").contains("[Eve] chat: gt.ui.hidesoul"));
        assertEquals(before, displays());
    }

    @Test
    void traitlessSoulCannotBeShown() {
        run("join Fay", "Fay /regeneratesoul 0 0 0 0 0 0");
        int before = displays();
        // Neither the traitless player nor the console gets a shown soul, and no display is added.
        String out = run("Fay /showsoul", "/showsoul");
        assertTrue(out.contains("[Fay] chat: gt.ui.traitlesssoul") && !out.contains("gt.ui.showsoul"), out);
        assertEquals(before, displays());
    }

    @Test
    void soulDescriptionForSelfAndForANamedPlayer() {
        run("join Gus", "Gus /regeneratesoul 0 100 0 0 0 0");
        String self = run("Gus /souldescription");
        assertTrue(self.contains("[Gus] chat: =-=") && self.contains("JUSTICE: 100%") && self.contains("trait: JUSTICE"), self);
        String other = run("/souldescription Gus");
        assertTrue(other.contains("[console] chat: =-=") && other.contains("JUSTICE: 100%"), other);
    }

    @Test
    void soulDescriptionRefusals() {
        run("join Hal");
        // The console without a player name gets no output at all.
        assertEquals("", run("/souldescription"));
        assertTrue(run("/souldescription Nobody").contains("[console] chat: Invalid Player"));
        run("Hal /regeneratesoul 100 0 0 0 0 0", "Hal /gtdebug betenoire");
        assertTrue(run("/souldescription Hal").contains("[console] chat: This holder is not human."));
    }

    @Test
    void resourcePackIsSentToPlayersOnly() {
        run("join Ivy");
        assertTrue(run("Ivy /glitchtaleresourcepack").contains("[Ivy] packet: ResourcePack https://"));
        // From the console, the player-only commands print nothing.
        assertEquals("", run("/glitchtaleresourcepack", "/usemagic", "/showsoul"));
    }
}
