/*
 * Tests a first join: a birth broadcast (normal or dual-traited), the resource pack packet, the
 * four root advancements and the player's UUID in players.yml. Also tests that a deadly inversion,
 * which fires while the player is offline for 6000 ticks, kills the player once they rejoin and a
 * tick passes.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 2: a first join creates, broadcasts and saves a soul with the root advancements. */
class SoulOnJoinTest extends ConsoleTest {

    /**
     * The trailing newline keeps "root" from matching inside "root_items" and the other names.
     */
    private static void assertRoots(String show) {
        for (String root : new String[]{"root", "root_items", "root_souls", "root_traits"})
            assertTrue(show.contains("advancement: glitchtale:" + root + "\n"), show);
    }

    @Test
    void firstJoinCreatesBroadcastsAndSavesSoul() throws Exception {
        String out = run("join Ann");
        assertTrue(out.matches("(?s).*\\[console] broadcast: gt.born(normal|dualtraited)\\(.*, Ann\\).*"), out);
        assertTrue(out.contains("[Ann] packet: ResourcePack"), out);
        assertRoots(run("Ann show"));
        assertTrue(read("players.yml").contains(player("Ann").getUniqueId().toString()), read("players.yml"));
    }

    @Test
    void deadlyInversionThatFiresOfflineKillsOnRejoin() {
        String inverted = run("join Cid", "Cid /regeneratesoul 100 0 0 0 0 0", "Cid /setinverted");
        assertTrue(inverted.contains("gt.soulinversion.fail"), inverted);
        run("quit Cid", "tick 6000");
        // The extra tick after rejoining lets the pending death run before health is read.
        String died = run("join Cid", "tick", "Cid show");
        assertTrue(died.contains("broadcast: death.attack") && died.contains("health 0.0/"), died);
    }
}
