/*
 * Drives the admin soul commands through ConsoleTest's run, which takes script lines and returns
 * the printed output, and checks it by substring. A line starting with a player name runs as that
 * player, a bare /command runs from the console. Each test joins its own player, and later
 * /souldescription calls read back what earlier commands stored.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 18: /setlove, /sethate, /regeneratesoul, /setinverted and their argument and error branches. */
class AdminCommandsTest extends ConsoleTest {

    /**
     * Console replies for bad arguments, counted exactly in setLoveAndSetHateCheckTheirArguments.
     */
    private static final String LOVE_RANGE = "[console] chat: arg must be an int between 1 and 20";
    private static final String HATE_RANGE = "[console] chat: arg must be an int between 0 and 100";

    private static void assertHas(String out, String... parts) {
        // The message carries the whole output so a failure shows what was printed.
        for (String part : parts) assertTrue(out.contains(part), part + " in:\n" + out);
    }

    @Test
    void adminCommandsChangeTheSoul() {
        run("join Amy");
        assertHas(run("Amy /regeneratesoul 100 0 0 0 0 0"), "[console] broadcast: gt.bornnormal(BRAVERY, Amy)");
        assertHas(run("/setlove 16 Amy"), "[console] chat: LOVE set to: 16", "[Amy] chat: Your love was set to 16 by an admin.");
        assertHas(run("/sethate 40 Amy"), "[console] chat: HATE set to: 40", "[Amy] chat: Your hate was set to 40 by an admin.");
        assertHas(run("Amy /souldescription"), "love: 16", "hate: 40%");
        String inverted = run("/setinverted Amy");
        assertHas(inverted, "[Amy] chat: gt.soulinversion.success(FEAR)", "[console] chat: Trait inverted!", "[Amy] chat: Your trait was inverted by an admin.");
        assertFalse(inverted.contains("gt.soulinversion.fail"), inverted);
        // Inverting the BRAVERY soul gives FEAR and resets hate to 0.
        assertHas(run("Amy /souldescription"), "trait: FEAR", "hate: 0%");
    }

    @Test
    void setLoveAndSetHateCheckTheirArguments() {
        run("join Ben", "/setlove 5 Ben", "/sethate 5 Ben");
        String bad = run("/setlove x Ben", "/setlove 21 Ben", "/sethate x Ben", "/sethate -1 Ben");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts matches;
        // only '[' needs escaping because split takes a regex. "x" and "21" give the two love
        // errors, "x" and "-1" the two hate errors.
        assertEquals(2, bad.split(LOVE_RANGE.replace("[", "\\["), -1).length - 1, bad);
        assertEquals(2, bad.split(HATE_RANGE.replace("[", "\\["), -1).length - 1, bad);
        // The rejected values left the earlier 5 and 5 unchanged.
        assertHas(run("Ben /souldescription"), "love: 5", "hate: 5%");
        assertHas(run("/setlove 3 Nobody", "/sethate 3 Nobody"), "[console] chat: Invalid Player");
        // Missing arguments print nothing at all.
        assertEquals("", run("/setlove", "/sethate", "/setlove 3", "/sethate 3"));
        // Without a name, a player's command acts on that player.
        assertHas(run("Ben /setlove 9", "Ben /sethate 9"), "[Ben] chat: LOVE set to: 9", "[Ben] chat: HATE set to: 9");
        assertHas(run("Ben /souldescription"), "love: 9", "hate: 9%");
    }

    @Test
    void setHateOnAMonsterSetsItsDetermination() {
        run("join Cal", "Cal /gtdebug bornmonster", "/sethate 40 Cal", "Cal sneak", "Cal advancements", "tick 2");
        // For a monster, the 40 given to /sethate reads back as determination.
        assertHas(run("Cal click 4"), "determination: 40%");
    }

    @Test
    void regenerateSoulChecksItsPercentages() {
        run("join Dot", "Dot /regeneratesoul 0 0 100 0 0 0");
        assertHas(run("Dot /regeneratesoul a 0 0 0 0 0"), "[Dot] chat: Args must be ints!");
        // 50 plus zeros sums to 50, so it is refused and the KINDNESS soul stays.
        assertHas(run("Dot /regeneratesoul 50 0 0 0 0 0"), "[Dot] chat: Percentages must add to 100 or 0!");
        assertHas(run("Dot /souldescription"), "KINDNESS: 100%");
        assertHas(run("Dot /regeneratesoul 0 0 0 0 0 0"), "gt.bornnormal(TRAITLESS, Dot)");
        assertHas(run("Dot /regeneratesoul 50 50 0 0 0 0"), "gt.borndualtraited(");
        // Fewer than six numbers is still accepted, and the result may be single or dual traited.
        assertTrue(run("Dot /regeneratesoul 1 2").matches("(?s).*\\[console] broadcast: gt.born(normal|dualtraited)\\(.*, Dot\\).*"));
        // From the console this command prints nothing.
        assertEquals("", run("/regeneratesoul 100 0 0 0 0 0"));
    }

    @Test
    void setInvertedRefusalsAndLethality() {
        run("join Eli", "Eli /regeneratesoul 0 100 0 0 0 0", "/setlove 15 Eli");
        String first = run("Eli /setinverted");
        assertHas(first, "[Eli] chat: gt.soulinversion.success(", "gt.soulinversion.fail", "[Eli] chat: Trait inverted!");
        String again = run("/setinverted Eli");
        // A second inversion does not succeed again.
        assertFalse(again.contains("gt.soulinversion.success"), again);
        assertHas(run("/setinverted Nobody"), "[console] chat: Invalid Player");
        assertEquals("", run("/setinverted"));
        run("Eli /gtdebug bornmonster");
        // Once a monster, both the self and the console form are refused.
        assertHas(run("Eli /setinverted", "/setinverted Eli"), "[Eli] chat: This player is not human!", "[console] chat: This player is not human!");
    }
}
