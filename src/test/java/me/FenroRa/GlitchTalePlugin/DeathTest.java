/*
 * Kills players through console lines and inspects the broadcast, the entities left where they
 * died and the soul afterwards. Each player is teleported to its own x before dying, so entitiesAt
 * can tell its body, soul and blobs from the others'. deathSaves walks through the save rules: the
 * LOVE-based determination save and the hate-based save. It also covers HateBlob spawns at high
 * hate and the monster save paid from reserves.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import org.junit.jupiter.api.Test;

/** Job 11: death saves, the human body, the fallen player soul, respawn and the reset on death. */
class DeathTest extends ConsoleTest {

    /**
     * Reads the live soul of a joined player through HolderManager.
     */
    private static AbstractSoul soul(String name) {
        return HolderManager.getManager().getHolder(player(name)).getSoul();
    }

    /** The entities standing at x (each test player dies at an x of its own). */
    private static String entitiesAt(int x) {
        // Matching " at x.0 " keeps an x of 2 from also picking up 20, and player lines are
        // dropped.
        return Arrays.stream(run("entities").split("\n")).filter(l -> l.contains(" at " + x + ".0 ") && !l.contains("PLAYER")).collect(Collectors.joining("\n"));
    }

    @Test
    void deathLeavesBodyAndSoulAndRespawnRestores() {
        run("join Dee", "Dee /regeneratesoul 100 0 0 0 0 0", "Dee tp 20 64 0");
        String out = run("Dee die");
        assertTrue(out.contains("broadcast: death.attack.generic(Dee)") && out.contains("[Dee] packet: ClientboundPlayerInfoUpdatePacket"), out);
        String at = entitiesAt(20);
        // A soul with a trait leaves both an INTERACTION body and an ITEM_DISPLAY soul.
        assertTrue(at.contains("INTERACTION \"Interaction\" Interaction at 20.0 64.0") && at.contains("ITEM_DISPLAY"), at);
        assertTrue(run("Dee respawn", "Dee show").contains("[Dee] show: health 20.0/20.0"));

        out = run("join Bea", "Bea /gtdebug betenoire", "Bea tp 21 64 0", "Bea die");
        // A Bete Noire's death prints a new born message, normal or dual-traited, and leaves
        // nothing at x 21.
        assertTrue(out.matches("(?s).*\\[Bea] broadcast: gt.born(normal|dualtraited)\\(.*"), "a Bete Noire is reset on death: " + out);
        assertEquals("", entitiesAt(21), "no body or soul");
        assertFalse(run("entities").contains("Kumu"));

        run("join Tra", "Tra /regeneratesoul 0 0 0 0 0 0", "Tra tp 22 64 0", "Tra die");
        String tra = entitiesAt(22);
        assertTrue(tra.contains("Interaction at 22.0 64.0") && !tra.contains("ITEM_DISPLAY"), "a traitless soul leaves a body only: " + tra);
    }

    @Test
    void deathSaves() {
        // With the LOVE override at 200 the determination save is expected and grants
        // alternate_timeline; with the override at 0 the death goes through.
        String out = run("join Dia", "Dia /regeneratesoul 25 25 25 25 0 0", "Dia /gtdebug loveoverride 200", "Dia die", "Dia show");
        assertTrue(out.contains("[Dia] chat: gt.death.resist(DETERMINATION)") && out.contains("glitchtale:alternate_timeline"), out);
        assertFalse(out.contains("death.attack"), out);
        out = run("Dia /gtdebug loveoverride 0", "Dia die");
        assertTrue(out.contains("death.attack.generic(Dia)") && !out.contains("gt.death.resist"), "LOVE 1 gives 0%: " + out);

        int x = 30;
        // Hate 14, 61 and 85 give no save and keep their hate. At 86, above 85, the death leaves a
        // HateBlob and resets hate to 0.
        for (int hate : new int[]{14, 61, 85, 86}) {
            String n = "H" + hate;
            out = run("join " + n, n + " /regeneratesoul 100 0 0 0 0 0", n + " tp " + x + " 64 0", n + " /sethate " + hate, n + " die");
            assertTrue(out.contains("death.attack.generic(" + n + ")"), out);
            assertEquals(hate > 85, entitiesAt(x++).contains("HateBlob"), n);
            assertEquals(hate > 85 ? 0 : hate, soul(n).getHateLevel(), n);
        }
        // At hate 15 and 60 the save is random, so five tries check that each outcome is
        // consistent. A save skips the death, raises hate by 50 capped at 100 (60 becomes 100) and
        // gives weakness and regeneration. A death leaves hate unchanged.
        for (int hate : new int[]{15, 60}) {
            String n = "S" + hate;
            run("join " + n, n + " /regeneratesoul 100 0 0 0 0 0");
            for (int i = 0; i < 5; i++) {
                out = run(n + " /sethate " + hate, n + " die", n + " show", n + " respawn");
                boolean saved = out.contains("[" + n + "] chat: gt.hate.save");
                assertEquals(saved, !out.contains("death.attack.generic(" + n + ")"), out);
                assertEquals(saved ? Math.min(100, hate + 50) : hate, soul(n).getHateLevel(), out);
                assertEquals(saved, out.contains("effect: weakness 1 1200") && out.contains("effect: regeneration 4 100"), out);
            }
        }

        // A monster at LOVE 20 with hate 40 is not saved and drops a soul; after respawn it has no
        // determination and 100 reserves.
        out = run("join Mon", "Mon /gtdebug bornmonster", "Mon /setlove 20", "Mon /sethate 40", "Mon tp 40 64 0", "Mon die");
        assertTrue(out.contains("death.attack.generic(Mon)") && entitiesAt(40).contains("ITEM_DISPLAY"), "determination: no save; " + out);
        run("Mon respawn");
        MonsterSoul mon = (MonsterSoul) soul("Mon");
        assertFalse(mon.hasDetermination());
        assertEquals(100, mon.getMagicReserves().getAmount());

        // At LOVE 15 a monster is not saved even after 200 ticks.
        out = run("join Mol", "Mol /gtdebug bornmonster", "Mol /setlove 15", "tick 200", "Mol die");
        assertTrue(out.contains("death.attack.generic(Mol)"), "LOVE 15: no save; " + out);
        run("join Mox", "Mox /gtdebug bornmonster", "Mox /setlove 20", "tick 200");
        MonsterSoul mox = (MonsterSoul) soul("Mox");
        // After 200 ticks reserves must exceed 250. Exactly one of a save or a death happens, and
        // a save costs 100 reserves and keeps determination.
        int reserves = mox.getMagicReserves().getAmount();
        out = run("Mox die");
        boolean saved = out.contains("[Mox] chat: gt.death.resist.monster");
        assertTrue(reserves > 250 && saved != out.contains("death.attack.generic(Mox)"), out);
        assertEquals(saved ? reserves - 100 : reserves, mox.getMagicReserves().getAmount());
        assertEquals(saved, mox.hasDetermination());
    }
}
