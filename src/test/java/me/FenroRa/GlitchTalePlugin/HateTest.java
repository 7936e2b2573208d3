/*
 * Checks hate both through output and by reading the soul's hate level directly. Damage raises
 * hate, hate decays over time, hate levels set the holder's power boosts, and high hate inverts a
 * soul. An inverted soul shows insanity, and a failed inversion kills its holder.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 9: hate from damage, its decay, insanity, and the inversion at high hate. */
class HateTest extends ConsoleTest {

    /**
     * Reads the level straight from the holder's soul instead of parsing output.
     */
    private static int hate(String name) {
        return holder(name).getSoul().getHateLevel();
    }

    @Test
    void damageRaisesHateWhichDecaysAndInvertsTheSoulWhenHigh() {
        // Hate starts at 84, and two points of damage make it 86%.
        String out = run("join Hal", "Hal /regeneratesoul 100 0 0 0 0 0", "Hal /setlove 20", "Hal /sethate 84", "Hal damage 2", "Hal /souldescription");
        assertTrue(out.contains("gt.ui.souldescription.hate: 86%"), out);
        StringBuilder later = new StringBuilder();
        // Six rounds of 1000 ticks, each followed by one point of damage. The FEAR inversion must
        // show up somewhere in them, and no failure message may appear.
        for (int i = 0; i < 6; i++) later.append(run("tick 1000", "Hal damage 1"));
        assertTrue(later.toString().contains("[Hal] chat: gt.soulinversion.success(FEAR)"), later.toString());
        assertFalse(later.toString().contains("gt.soulinversion.fail"), later.toString());
        out = run("Hal /souldescription", "Hal show", "entities");
        // After the inversion the soul is FEAR with 0% hate, holds the bete_noire advancement, and
        // a dropped item exists in the world.
        assertTrue(out.contains("trait: FEAR") && out.contains("hate: 0%"), out);
        assertTrue(out.contains("[Hal] advancement: glitchtale:bete_noire") && out.contains("DROPPED_ITEM"), out);

        // At 40, hate is unchanged after 1199 ticks.
        run("Hal /sethate 40", "tick 1199");
        assertEquals(40, hate("Hal"));
        run("tick 201");
        // After 201 more ticks, 1400 in all, hate has fallen by one or two points.
        assertTrue(hate("Hal") == 38 || hate("Hal") == 39, "" + hate("Hal"));
    }

    @Test
    void hateThresholds() {
        run("join Ria", "Ria /regeneratesoul 100 0 0 0 0 0", "Ria damage 3");
        assertEquals(0, hate("Ria"), "no hate, no gain");
        // 98 plus five points of damage stops at 100.
        run("Ria /sethate 98", "tick 20", "Ria damage 5");
        assertEquals(100, hate("Ria"));
        // Starting at 2, 1500 ticks leave hate at 1 rather than 0.
        run("Ria /sethate 2", "tick 1500");
        assertEquals(1, hate("Ria"), "decay stops at 1");

        // A kindness soul and a bravery soul both start at 40, and after 700 ticks only the
        // kindness one has decayed.
        run("join Kim", "Kim /regeneratesoul 0 0 100 0 0 0", "Kim /sethate 40", "Ria /sethate 40", "tick 700");
        assertTrue(hate("Kim") < 40 && hate("Ria") == 40, "kindness decays sooner");

        // The pairs sit on each side of the edges at 10, 50 and 85. For example, hate 49 gives 1
        // boost and hate 50 gives 3.
        int[] levels = {9, 10, 49, 50, 84, 85}, boosts = {0, 1, 1, 3, 3, 5};
        for (int i = 0; i < levels.length; i++) {
            run("Ria /sethate " + levels[i]);
            assertEquals(boosts[i], holder("Ria").getPowerBoosts(), "boosts at hate " + levels[i]);
        }
    }

    @Test
    void insanityAndInversionRules() {
        // An inverted soul set to full hate gets an insanity message, darkness and the
        // uncontrollable advancement within one tick.
        String out = run("join Ina", "Ina /regeneratesoul 100 0 0 0 0 0", "Ina /setlove 20", "Ina /setinverted", "Ina /sethate 100", "tick 1", "Ina show");
        assertTrue(out.contains("[Ina] chat: gt.insanity.generic") && out.contains("[Ina] effect: darkness"), out);
        assertTrue(out.contains("[Ina] advancement: glitchtale:uncontrollable"), out);
        // After 800 more ticks at 100, another insanity message must have appeared.
        out = run("Ina /sethate 100", "tick 800");
        assertTrue(out.contains("[Ina] chat: gt.insanity.generic"), "cooldown of one run above 85: " + out);

        // Ivy rises to 90 and after 100 ticks drops to 50. Dan is inverted with no hate set. After
        // 6001 ticks Ivy must have no inversion message, while Dan's inversion must fail and kill
        // him.
        out = run("join Ivy", "Ivy /regeneratesoul 100 0 0 0 0 0", "Ivy /setlove 20", "Ivy /sethate 90", "tick 100", "Ivy /sethate 50",
                "join Dan", "Dan /regeneratesoul 100 0 0 0 0 0", "Dan /setinverted", "tick 6001");
        assertFalse(out.contains("[Ivy] chat: gt.soulinversion"), "below 85 cancels: " + out);
        assertTrue(out.contains("[Dan] chat: gt.soulinversion.fail") && out.contains("[Dan] chat: gt.soulinversion.death"), out);
        assertTrue(out.contains("broadcast: death.attack.inversion(Dan)"), out);
    }
}
