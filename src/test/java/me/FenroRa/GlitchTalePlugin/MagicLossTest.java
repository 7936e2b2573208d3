/*
 * Checks magic loss from sword hits and Rudalite sickness, hitting players by an id taken from the
 * entity listing. It covers the loss timer and regaining magic, which souls each sword affects,
 * that a loss in progress is not restarted by a second hit, and which carriers get sick.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Job 10: losing magic (Rudalite and Arnicite swords) and Rudalite sickness. */
class MagicLossTest extends ConsoleTest {

    /**
     * Finds the first entities line for the victim's PLAYER entry and uses its third
     * space-separated field as the hit target. orElseThrow fails the test if the victim is not
     * listed.
     */
    private static String hit(String by, String victim) {
        String line = Arrays.stream(run("entities").split("\n")).filter(l -> l.contains("PLAYER \"" + victim + "\"")).findFirst().orElseThrow();
        return by + " hit " + line.split(" ")[2];
    }

    @Test
    void rudaliteSwordTakesMagicAndCarriedRudaliteSickens() {
        run("join Ann", "Ann /regeneratesoul 100 0 0 0 0 0", "join Bob", "Bob /regeneratesoul 100 0 0 0 0 0",
                "Ann /powerselection", "Ann click 16", "Ann click 10", "Ann close", "Ann craft glitchtaleplugin:rudalite_sword");
        String out = run(hit("Ann", "Bob"), "Bob /souldescription", "Bob show");
        // The loss starts at 00:30.
        assertTrue(out.contains("[Bob] chat: gt.powerloss.feedback") && out.contains("magicloss: 00:30"), out);
        assertTrue(out.contains("[Bob] advancement: glitchtale:life_in_gray"), out);
        // At 20 ticks a second, 601 ticks is just past 30 seconds, so Bob's magic returns. Ann,
        // carrying the Rudalite sword, is made sick, and swapping reports the rudalite power mode.
        out = run("tick 601", "Ann show", "Ann swap");
        assertTrue(out.contains("[Bob] chat: gt.powerregain.feedback"), out);
        assertTrue(out.contains("[Ann] chat: gt.rudalitesickness") && out.contains("[Ann] advancement: glitchtale:magic_drain"), out);
        assertTrue(out.contains("[Ann] effect: blindness") && out.contains("[Ann] effect: slowness"), out);
        assertTrue(out.contains("[Ann] chat: gt.powermode.rudalite"), out);
    }

    @Test
    void whoLosesMagic() {
        run("join Ru", "Ru craft glitchtaleplugin:rudalite_sword", "join Ar", "Ar craft glitchtaleplugin:arnicite_sword",
                "join Nor", "Nor /regeneratesoul 100 0 0 0 0 0", "join Tla", "Tla /regeneratesoul 0 0 0 0 0 0",
                "join Inv", "Inv /regeneratesoul 100 0 0 0 0 0", "Inv /setlove 20", "Inv /setinverted");
        // The Rudalite sword takes magic from Nor but not from the inverted soul or the all-zero
        // soul.
        String out = run(hit("Ru", "Nor"), hit("Ru", "Inv"), hit("Ru", "Tla"));
        assertTrue(out.contains("[Nor] chat: gt.powerloss.feedback"), out);
        assertFalse(out.contains("[Inv] chat: gt.powerloss") || out.contains("[Tla] chat: gt.powerloss"), out);
        // The Arnicite sword takes magic from the inverted soul but not from the all-zero soul.
        out = run("tick 20", hit("Ar", "Inv"), hit("Ar", "Tla"));
        assertTrue(out.contains("[Inv] chat: gt.powerloss.feedback") && !out.contains("[Tla] chat: gt.powerloss"), out);

        // Nor was hit 320 ticks earlier, 16 seconds, so 00:14 is left of 30. The second hit
        // neither resets the timer nor sends feedback.
        out = run("tick 300", hit("Ru", "Nor"), "Nor /souldescription");
        assertFalse(out.contains("gt.powerloss.feedback"), out);
        assertTrue(out.contains("magicloss: 00:14"), "a loss is not restarted: " + out);

        // Holding a Rudalite sword does not sicken the inverted or all-zero soul, but an Arnicite
        // sword does sicken the inverted one.
        out = run("Inv craft glitchtaleplugin:rudalite_sword", "Tla craft glitchtaleplugin:rudalite_sword", "tick 10");
        assertFalse(out.contains("[Inv] chat: gt.rudalitesickness") || out.contains("[Tla] chat: gt.rudalitesickness"), out);
        assertTrue(run("Inv craft glitchtaleplugin:arnicite_sword", "tick 10").contains("[Inv] chat: gt.rudalitesickness"));
    }
}
