package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 2: a first join creates, broadcasts and saves a soul with the root advancements; a returning player gets it back. */
class SoulOnJoinTest extends ConsoleTest {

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
    void returningPlayerGetsSavedSoulBack() throws Exception {
        run("join Bea", "Bea /regeneratesoul 100 0 0 0 0 0", "/setlove 7 Bea", "/sethate 30 Bea");
        restart();
        String back = run("join Bea");
        assertFalse(back.contains("gt.born"), back);
        assertTrue(back.contains("[Bea] packet: ResourcePack"), back);
        assertRoots(run("Bea show"));
        String desc = run("Bea /souldescription");
        assertTrue(desc.contains("BRAVERY: 100%") && desc.contains("love: 7") && desc.contains("hate: 30%"), desc);
    }

    @Test
    void deadlyInversionThatFiresOfflineKillsOnRejoin() {
        String inverted = run("join Cid", "Cid /regeneratesoul 100 0 0 0 0 0", "Cid /setinverted");
        assertTrue(inverted.contains("gt.soulinversion.fail"), inverted);
        run("quit Cid", "tick 6000");
        String died = run("join Cid", "tick", "Cid show");
        assertTrue(died.contains("broadcast: death.attack") && died.contains("health 0.0/"), died);
    }
}
