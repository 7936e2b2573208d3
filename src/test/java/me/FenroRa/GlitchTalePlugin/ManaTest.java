/*
 * Drives the console harness through mana scenarios and reads the results back from what the
 * console prints. The first test checks that the action bar changes from FULL to HALF after 50
 * mana is spent and returns to FULL after enough ticks. It then checks that a monster's reserves
 * boss bar rises by 20 over 20 ticks. The second test uses the cost helper to set a power and
 * press swap with too little mana, so the notenoughmana message reports each power's price. That
 * price changes with the soul's shares, hate, and a Bête Noire soul's completion.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent.MagicTrigger;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRegeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.SelfHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.AuraEnhancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import org.junit.jupiter.api.Test;

/** Job 7: mana bar and reserves (action bar, boss bar, regeneration); the mana cost rules. */
class ManaTest extends ConsoleTest {
    /**
     * FULL is ten copies of one private-use glyph, and HALF is five of a second glyph followed by
     * five of the first; the tests only check whether the output contains them.
     */
    private static final String FULL = "\uEFF2".repeat(10), HALF = "\uEFF0".repeat(5) + "\uEFF2".repeat(5);

    /**
     * Returns the integer in group 1 of the last match, or -1 when nothing matches, so the most
     * recent boss bar value wins when several ticks each printed one.
     */
    private static int last(String out, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        int n = -1;
        while (m.find()) n = Integer.parseInt(m.group(1));
        return n;
    }

    @Test
    void manaBarDrainsAndRegenerates_reservesFillTheBossBar() throws Exception {
        assertTrue(run("join Mia", "tick").contains(FULL));
        holder("Mia").getMagicBar().consumeMana(50);
        assertTrue(run("tick 2").contains(HALF));
        // After the half-bar update the test expects no action bar line for the next 290 ticks,
        // and then the full bar within the 310 ticks after that.
        assertFalse(run("tick 290").contains("[Mia] actionbar"));
        assertTrue(run("tick 310").contains(FULL));

        // Turns the player into a monster through the debug command, then runs the sneak,
        // advancements and two menu clicks before the reserves bar is read.
        run("Mia /gtdebug bornmonster", "Mia sneak", "Mia advancements", "tick 2", "Mia click 26", "Mia click 31", "Mia unsneak");
        String bar = run("Mia show");
        // Only matches a reserves line whose second argument is 500; the first argument is the
        // current reserve count, which must already be at least 100.
        int reserves = last(bar, "bossbar: gt.bossbar.reserves\\((\\d+), 500\\)");
        assertTrue(reserves >= 100, bar);
        // Twenty more ticks must add exactly 20, so a reading of 100 must become 120.
        assertEquals(reserves + 20, last(run("tick 20"), "bossbar: gt.bossbar.reserves\\((\\d+), 500\\)"));
    }

    /**
     * Runs the setup lines, sets the power on F directly with setPower instead of going through
     * the menus, and returns only the output of the swap press that triggers it.
     */
    private static String cost(Class<? extends AbstractPower> power, String... lines) {
        run(lines);
        holder("Cos").setPower(MagicTrigger.PRESSF, power);
        return run("Cos swap");
    }

    @Test
    void costDependsOnSoulAndHate() throws Exception {
        run("join Cos");
        // Spends 100 mana up front so every swap below fails, and the failure message's argument
        // exposes the cost instead of the power firing.
        holder("Cos").getMagicBar().consumeMana(100);
        String need = "gt.exception.notenoughmana";
        // Each regeneratesoul line replaces the soul's shares: the mixed 30/20/20/20/10/0 soul
        // pays 6.0, 60/40 pays 3.0 and a soul entirely in the first share pays 2.0.
        assertTrue(cost(SelfHealing.class, "Cos /regeneratesoul 30 20 20 20 10 0").contains(need + "(6.0)"));
        assertTrue(cost(SelfHealing.class, "Cos /regeneratesoul 60 40 0 0 0 0").contains(need + "(3.0)"));
        assertTrue(cost(SelfHealing.class, "Cos /regeneratesoul 100 0 0 0 0 0").contains(need + "(2.0)"));
        // Hate is set on top of the last soul (100 in the first share): hate 50 raises the 2.0
        // cost to 2.5 and hate 85 to 3.0.
        assertTrue(cost(SelfHealing.class, "/sethate 50 Cos").contains(need + "(2.5)"));
        assertTrue(cost(SelfHealing.class, "/sethate 85 Cos").contains(need + "(3.0)"));
        // A different power on the mixed soul with hate 50 costs 10.0.
        assertTrue(cost(AuraEnhancement.class, "Cos /regeneratesoul 30 20 20 20 10 0", "/sethate 50 Cos").contains(need + "(10.0)"));
        // At hate 85 HateRegeneration fails with its own message and must not mention mana at all.
        String free = cost(HateRegeneration.class, "/sethate 85 Cos");
        assertTrue(free.contains("gt.power.hate.fail2") && !free.contains(need), free);

        // A fresh Bête Noire soul pays 3.0; after setComplete(true) the same bound power costs 7.2
        // without rebinding.
        assertTrue(cost(SelfHealing.class, "Cos /gtdebug betenoire").contains(need + "(3.0)"));
        ((BeteNoireSoul) holder("Cos").getSoul()).setComplete(true);
        assertTrue(run("Cos swap").contains(need + "(7.2)"));
    }
}
