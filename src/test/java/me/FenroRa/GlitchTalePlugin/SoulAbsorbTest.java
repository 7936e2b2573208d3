/*
 * Tests right-click absorption of the soul hitboxes left where creatures and players die,
 * including the Wither's. soulAt finds a hitbox by its x in the harness's entity list, so each
 * case moves its player to its own x to keep souls apart. The cases cover who may absorb whose
 * soul, breaking a soul with a hit, and how long souls last. They also cover what the Wither soul
 * gives with a glass bottle, with no hate and with hate.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Job 12: absorbing fallen souls by right-click, and the Wither soul. */
class SoulAbsorbTest extends ConsoleTest {

    /** The id of the soul hitbox (an Interaction above the ground) standing at x, or -1. */
    private static int soulAt(int x) {
        // Keeps INTERACTION lines at x but not at 64.0, where players stand, and takes the third
        // space-separated token as the entity id.
        return Arrays.stream(run("entities").split("\n"))
                .filter(l -> l.contains("INTERACTION") && l.contains(" at " + x + ".0 ") && !l.contains(" 64.0 "))
                .mapToInt(l -> Integer.parseInt(l.split(" ")[2])).findFirst().orElse(-1);
    }

    @Test
    void rightClickAbsorbsFallenSoulsAndTheWitherSoul() {
        // The pig soul appears at Ann's x of 10. After the absorb, the soul description must show
        // kills: 15 and the hitbox must be gone.
        run("join Ann", "Ann /regeneratesoul 100 0 0 0 0 0", "Ann tp 10 64 0", "Ann /gtdebug fallensoul pig");
        String out = run("Ann rightclick-entity " + soulAt(10), "Ann /souldescription");
        assertTrue(out.contains("[Ann] chat: gt.soulabsorbed") && out.contains("kills: 15"), out);
        assertEquals(-1, soulAt(10));

        // Ann's own soul drops at x 10 when she dies, and Bob, born a monster, may absorb it. The
        // holder then records Ann's UUID.
        run("join Bob", "Bob /gtdebug bornmonster", "Ann die");
        assertTrue(run("Bob rightclick-entity " + soulAt(10)).contains("[Bob] chat: gt.soulabsorbed"));
        assertTrue(holder("Bob").hasAbsorbedPlayerSoul(player("Ann").getUniqueId()));

        // The Wither dies at x 20, but its soul is looked up at 21. Holding a glass bottle turns
        // the absorb into a hate vial.
        run("join Wil", "Wil /regeneratesoul 100 0 0 0 0 0", "Wil tp 20 64 0", "Wil kill WITHER", "Wil give GLASS_BOTTLE");
        out = run("Wil rightclick-entity " + soulAt(21), "Wil show");
        assertTrue(out.contains("\"gt.device.hatevial.name\""), out);
    }

    @Test
    void absorbRules() {
        run("join Cid", "Cid /regeneratesoul 100 0 0 0 0 0", "Cid tp 30 64 0", "Cid die",
                "join Dot", "Dot /regeneratesoul 100 0 0 0 0 0", "join Max", "Max /gtdebug bornmonster");
        int cid = soulAt(30);
        // Absorbing Cid's soul: Cid himself gets fail1, the human Dot gets fail2, and only the
        // monster Max succeeds.
        assertTrue(run("Cid rightclick-entity " + cid).contains("[Cid] chat: gt.humansoul.absorbfail1"));
        assertTrue(run("Dot rightclick-entity " + cid).contains("[Dot] chat: gt.humansoul.absorbfail2"));
        assertTrue(run("Max rightclick-entity " + cid).contains("[Max] chat: gt.soulabsorbed"));
        // Max has already absorbed one of Cid's souls, so Cid's next soul gives absorbfail3.
        run("Cid respawn", "Cid tp 31 64 0", "Cid die");
        assertTrue(run("Max rightclick-entity " + soulAt(31)).contains("[Max] chat: gt.humansoul.absorbfail3"));

        // A monster's soul and a plain fallen soul both give absorbfail4 to the monster Max.
        run("join Mo", "Mo /gtdebug bornmonster", "Mo tp 32 64 0", "Mo die");
        assertTrue(run("Max rightclick-entity " + soulAt(32)).contains("[Max] chat: gt.humansoul.absorbfail4"));
        run("Max tp 33 64 0", "Max /gtdebug fallensoul");
        assertTrue(run("Max rightclick-entity " + soulAt(33)).contains("[Max] chat: gt.humansoul.absorbfail4"));
        assertTrue(run("Dot hit " + soulAt(33)).contains("sound: dust"), "a hit breaks the soul");
        assertEquals(-1, soulAt(33));

        // 1201 ticks is past the monster soul's lifetime but within the human's, so only soul 31
        // remains.
        run("tick 1201");
        assertEquals(-1, soulAt(32), "a monster's soul lasts 1200 ticks");
        assertTrue(soulAt(31) > 0, "a human's soul lasts 6000 ticks");

        // Without a bottle, Dot's first Wither soul possesses him and raises hate to 51. With that
        // hate, the second soul breaks into a dropped item instead.
        run("Dot tp 40 64 0", "Dot kill WITHER");
        String out = run("Dot rightclick-entity " + soulAt(41), "Dot show");
        assertTrue(out.contains("sound: hatepossession") && out.contains("effect: blindness"), out);
        assertEquals(51, holder("Dot").getSoul().getHateLevel());
        run("Dot kill WITHER");
        out = run("Dot rightclick-entity " + soulAt(41), "entities");
        assertTrue(out.contains("sound: hateblobdeath") && out.contains("DROPPED_ITEM"), "with hate it breaks: " + out);
        assertFalse(out.contains("hatepossession"), out);
    }
}
