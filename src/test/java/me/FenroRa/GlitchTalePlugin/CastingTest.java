/*
 * Checks that powers bound to triggers fire from the matching player input, charge mana and apply
 * their effect. Each test joins a player through console lines and binds a power. Binding goes
 * through the power selection menu clicks, the bindToF step or Holder.setPower. The test then
 * feeds inputs and searches the printed output for the cast feedback held in CAST. Several tests
 * turn costs off with the nocost debug command, so only the trigger is under test.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent.MagicTrigger;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Regeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.KineticAbsorption;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticeBow;
import org.junit.jupiter.api.Test;

/** Job 6: casting a bound power from its trigger (sneak, jump-sneak, clicks, drop, F, L): mana check, cost, effect. */
class CastingTest extends PowerSteps {
    /**
     * Chat key printed each time Regeneration casts; counting it in the output counts the casts.
     */
    private static final String CAST = "chat: gt.power.detregen.feedback";

    @Test
    void castsBoundPowerAndPaysItsMana() {
        // Four equal soul values, LOVE 7 and clicks 16 then 12 in the selection menu bind
        // Regeneration to F, which the swaps below use.
        run("join Cas", "Cas /regeneratesoul 25 25 25 25 0 0", "/setlove 7 Cas", "Cas /powerselection", "Cas click 16", "Cas click 12");
        String cast = run("Cas swap", "Cas show", "Cas swap");
        // Splitting on CAST with limit -1 keeps trailing empty pieces, so the piece count minus
        // one equals the number of casts. The second swap, before 41 ticks pass, must not cast
        // again.
        assertEquals(1, cast.split(CAST, -1).length - 1, cast);
        assertTrue(cast.contains("effect: regeneration 7 40"), cast);
        // Mana falls from the starting amount to 50 after one cast and to 0 after the second, so
        // each cast here costs 50. The third attempt prints the not-enough-mana message instead of
        // casting.
        assertEquals(50, holder("Cas").getMagicBar().getMana());

        assertTrue(run("tick 41", "Cas swap").contains(CAST));
        assertEquals(0, holder("Cas").getMagicBar().getMana());
        String broke = run("tick 41", "Cas swap");
        assertTrue(broke.contains("[Cas] chat: gt.exception.notenoughmana(5.0)"), broke);
        assertFalse(broke.contains(CAST), broke);
    }

    @Test
    void justiceBowTurnsTheShotIntoItsOwnArrow() {
        run("join Jus", "Jus /regeneratesoul 0 100 0 0 0 0", "Jus /gtdebug nocost");
        holder("Jus").setPower(MagicTrigger.PRESSF, JusticeBow.class);
        // With the bow power on F, the shot should leave an ItemDisplay and no vanilla tipped
        // arrow entity.
        String out = run("Jus swap", "Jus shoot 0.5", "entities");
        assertTrue(out.contains("ItemDisplay") && !out.contains("EntityTippedArrow"), out);
    }

    @Test
    void eachInputFiresItsOwnTrigger() {
        run("join Tri", "Tri /gtdebug nocost", "Tri give STONE 8");
        // Each row names a MagicTrigger and the console lines that should fire it. Trailing steps
        // such as unsneak, the teleport back, tick or hold 0 put the player back so the next row
        // starts from the same state.
        String[][] cases = {
                {"SHIFT", "Tri sneak", "Tri unsneak"},
                {"JUMPSHIFT", "Tri jump", "Tri sneak", "Tri unsneak", "Tri tp 0.5 64 0.5"},
                {"SHIFT_LEFTCLICKAIR", "Tri sneak", "Tri leftclick", "Tri unsneak", "tick"},
                {"DROP", "Tri drop"},
                {"SHIFT_PRESSF", "Tri sneak", "Tri swap", "Tri unsneak"},
                {"RIGHTCLICKBLOCK", "Tri hold 1", "Tri rightclick 0 63 0", "Tri hold 0"},
                {"SHIFT_RIGHTCLICKAIR", "Tri sneak", "Tri rightclick", "Tri unsneak"},
                {"PRESSL", "Tri advancements", "tick"},
        };
        for (String[] c : cases) {
            // Each row binds Regeneration to its own trigger in turn, and nocost keeps mana from
            // running out over the eight casts.
            holder("Tri").setPower(MagicTrigger.valueOf(c[0]), Regeneration.class);
            String out = run(Arrays.copyOfRange(c, 1, c.length));
            assertTrue(out.contains(CAST), c[0] + ":\n" + out);
        }
        // Opening advancements right after the PRESSL row closes the screen that row left open,
        // and that L press must not cast.
        holder("Tri").setPower(MagicTrigger.PRESSL, Regeneration.class);
        String closed = run("Tri advancements", "tick");
        assertFalse(closed.contains(CAST), "L that closes the screen:\n" + closed);
        holder("Tri").setPower(MagicTrigger.LEFTCLICKAIR, Regeneration.class);
        // A left click followed by a drop in the same tick is not a LEFTCLICKAIR cast; two ticks
        // later a lone left click casts.
        String dropped = run("Tri leftclick", "Tri drop", "tick");
        assertFalse(dropped.contains(CAST), dropped);
        assertTrue(run("tick 2", "Tri leftclick", "tick").contains(CAST));
    }

    @Test
    void thrownStringKnifeComesBackWhenTheGrabEnds() {
        run("join Kit", "Kit tp 30.5 64 0.5", "Kit /regeneratesoul 0 0 0 50 0 50", "/setlove 7 Kit", "Kit /gtdebug nocost");
        bindToF("Kit", "knifeonstring");
        // The zombie stands six blocks along z from Kit; the soulgrab sound shows the thrown knife
        // caught it.
        String grab = run("spawn ZOMBIE 30.5 64 6.5", "Kit swap", "Kit drop", "tick 10");
        assertTrue(grab.contains("sound: soulgrab"), grab);
        // While the grab holds, the inventory has no knifestring item; a left click ends the grab
        // and the IRON_SWORD returns to slot 0.
        assertFalse(run("Kit show").contains("knifestring"));
        assertTrue(run("Kit leftclick", "Kit show").contains("item: 0*: IRON_SWORD x1 \"gt.power.knifestring.name\""));
    }

    @Test
    void raisedShieldStoresTheHitItBlocks() {
        run("join Kin", "Kin /regeneratesoul 0 0 0 0 100 0", "/setlove 7 Kin", "Kin /gtdebug nocost", "join Foe", "Foe /regeneratesoul 100 0 0 0 0 0");
        holder("Kin").setPower(MagicTrigger.PRESSF, KineticAbsorption.class);
        // The regex keeps only the numeric id after "spawned:", so it can be passed to the hit
        // command.
        String pig = run("spawn pig 1 64 0").replaceAll("(?s).*spawned: (\\d+) PIG.*", "$1");
        String kin = run("entities").replaceAll("(?s).*entity: (\\d+) PLAYER \"Kin\".*", "$1");
        // Kin raises the guard, takes Foe's hit and then hits the pig; the pig's health reading of
        // 8.0 afterwards is what the test expects once the stored hit is released.
        String out = run("Kin swap", "Kin guard", "Foe hit " + kin, "Kin hit " + pig, "entities");
        assertTrue(out.contains(pig + " PIG \"Pig\" EntityPig at 1.0 64.0 0.0 health 8.0"), out);
    }
}
