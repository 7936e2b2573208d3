/*
 * Checks the glitchtale advancements through console output. Joining grants the root without an
 * announcement. Crafting grants task and challenge advancements with chat announcements, and
 * killing a Kumu grants weak_spot. Putting on four crafted rudalite pieces grants the_dark_figure.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 24: the glitchtale advancement tree, granted by the plugin once and announced unless a root. */
class CustomAdvancementTest extends ConsoleTest {

    @Test
    void craftingGrantsAdvancementsOnceAndRootsStaySilent() {
        String join = run("join Ada");
        assertFalse(join.contains("gt.advancement.root"), join);
        assertTrue(run("Ada show").contains("advancement: glitchtale:root_traits"));

        String out = run("Ada craft glitchtaleplugin:justice_gun", "Ada craft glitchtaleplugin:justice_gun",
                "Ada craft glitchtaleplugin:arnicite_knife", "Ada show");
        // Crafting the gun twice must announce safer_gun exactly once.
        assertEquals(1, out.lines().filter(l -> l.equals("[Ada] chat: chat.type.advancement.task(Ada, [gt.advancement.safer_gun.name])")).count(), out);
        assertTrue(out.contains("chat.type.advancement.challenge(Ada, [gt.advancement.chromatic_aid.name])"), out);
        assertTrue(out.contains("advancement: glitchtale:safer_gun"), out);
    }

    @Test
    void killingAKumuGrantsWeakSpot() {
        run("join Bex op", "Bex /regeneratesoul 0 100 0 0 0 0", "Bex /setinverted", "Bex /gtdebug betenoire", "join Kit");
        // The regex keeps the id of the entity named with the Kumu key and Bex as its argument;
        // the betenoire debug command makes that Kumu appear.
        String kumu = run("entities").replaceAll("(?s).*entity: (\\d+) UNKNOWN \"gt.kumu.name\\(Bex\\)\".*", "$1");
        String out = run("Kit kill " + kumu);
        assertTrue(out.contains("chat.type.advancement.challenge(Kit, [gt.advancement.weak_spot.name])"), out);
    }

    @Test
    void wearingFullRudaliteArmourGrantsTheDarkFigure() {
        run("join Dar");
        // Each crafted piece is worn with a right click; three pieces are not enough for the
        // advancement.
        for (String piece : new String[]{"helmet", "chestplate", "leggings"}) run("Dar craft glitchtaleplugin:rudalite_" + piece, "Dar rightclick");
        assertFalse(run("Dar show").contains("the_dark_figure"));
        String out = run("Dar craft glitchtaleplugin:rudalite_boots", "Dar rightclick", "Dar show");
        assertTrue(out.contains("advancement: glitchtale:the_dark_figure"), out);
    }
}
