/*
 * Raises LOVE with zombie kills issued at the console and reads the level-up chat lines. It checks
 * that twenty kills give LOVE 2 and that the messages go only to the killer. It also checks that a
 * LOVE override blocks gains, and that a kill counter set one below a threshold can cross two
 * levels with a single kill or reach LOVE 20 with an advancement.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import org.junit.jupiter.api.Test;

/** Job 8: LOVE from kills and the level-up messages. */
class LoveTest extends ConsoleTest {

    /**
     * Runs n identical kill lines as one batch and returns that batch's output.
     */
    private static String kills(String name, int n) {
        String[] lines = new String[n];
        Arrays.fill(lines, name + " kill ZOMBIE");
        return run(lines);
    }

    @Test
    void twentyKillsRaiseLoveAndTellOfNewPowers() {
        run("join Lov", "Lov /regeneratesoul 0 0 0 0 100 0");
        // The nineteenth kill brings no level message. The twentieth sends the win line and the
        // increase line in one chat entry, separated by a newline.
        assertFalse(kills("Lov", 19).contains("gt.loveincrease"));
        String up = kills("Lov", 1);
        assertTrue(up.contains("[Lov] chat: gt.loveincrease.youwon\ngt.loveincrease.increase(2)"), up);
        // This soul is told about new powers at LOVE 2, but the bravery soul in the next test is
        // not.
        assertTrue(up.contains("[Lov] chat: gt.loveincrease.powersunlocked"), up);
    }

    @Test
    void levelUpRules() {
        run("join Rul", "Rul /regeneratesoul 100 0 0 0 0 0", "join Oth");
        // Kills by another player must not send level messages to Rul.
        String others = kills("Oth", 20);
        assertFalse(others.contains("[Rul] chat: gt.loveincrease"), others);

        String up = kills("Rul", 20);
        assertTrue(up.contains("gt.loveincrease.increase(2)"), up);
        assertFalse(up.contains("powersunlocked"), up);

        // With the override at 5, thirty more kills give no level message. After it is reset to 0,
        // one kill reports LOVE 3.
        run("Rul /gtdebug loveoverride 5");
        assertFalse(kills("Rul", 30).contains("gt.loveincrease"));
        assertTrue(run("Rul /gtdebug loveoverride 0", "Rul kill ZOMBIE").contains("gt.loveincrease.increase(3)"));

        // At LOVE 3 with the counter at 119, one kill brings the counter to 120 and reports both 4
        // and 5.
        run("/setlove 3 Rul");
        HolderManager.getManager().getHolder(player("Rul")).getSoul().setKillCounter(119);
        String two = run("Rul kill ZOMBIE");
        assertTrue(two.contains("gt.loveincrease.increase(4)") && two.contains("gt.loveincrease.increase(5)"), two);
        assertEquals(120, HolderManager.getManager().getHolder(player("Rul")).getSoul().getKillCounter());

        // At LOVE 19 with the counter at 1499, one kill reports 20 and grants megalomaniac.
        run("/setlove 19 Rul");
        HolderManager.getManager().getHolder(player("Rul")).getSoul().setKillCounter(1499);
        String top = run("Rul kill ZOMBIE", "Rul show");
        assertTrue(top.contains("gt.loveincrease.increase(20)") && top.contains("advancement: glitchtale:megalomaniac"), top);
    }
}
