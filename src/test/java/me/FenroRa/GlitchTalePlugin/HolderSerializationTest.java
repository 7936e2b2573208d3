/*
 * Builds three holders: a human soul with LOVE, inversion, hate, a bound power and preferences; a
 * royal_goat monster soul; and a Bete Noire made from a half-kindness, half-justice soul. It sets
 * several fields directly, restarts so that players.yml is written, and checks the saved values. A
 * second restart must leave the file text identical, and Alice's soul description must match the
 * one taken before the restarts.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderPreferences;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import org.junit.jupiter.api.Test;

/** Holder and soul serialization: players.yml written on stop reads back on restart to the same human, monster and Bete Noire souls. */
class HolderSerializationTest extends ConsoleTest {

    @Test
    void savedSoulsReadBackTheSame() throws Exception {
        run("join Alice op", "Alice /regeneratesoul 0 0 0 0 100 0", "Alice /setlove 16", "Alice /setinverted", "Alice /sethate 40",
                "join Bob op", "Bob /gtdebug bornmonster royal_goat", "join Carl op", "Carl /regeneratesoul 0 50 50 0 0 0", "Carl /gtdebug betenoire");
        Holder alice = HolderManager.getManager().getHolder(player("Alice"));
        // Binds the first power available to the soul to SHIFT, which is why powers.SHIFT appears
        // in the file.
        alice.setPower(MagicMoveEvent.MagicTrigger.SHIFT, PowerManager.getManager().getAvailablePowers(alice.getSoul()).get(0));
        alice.getPreferences().setBadge(HolderPreferences.BADGE.KURAGO);
        alice.getPreferences().setShowReservesOnBossbar(true);
        // These casts rely on bornmonster and betenoire having replaced the souls with those
        // types. Any other type fails the test with a ClassCastException.
        MonsterSoul bob = (MonsterSoul) HolderManager.getManager().getHolder(player("Bob")).getSoul();
        bob.setDetermination(0.5f);
        bob.getMagicReserves().set(40);
        BeteNoireSoul carl = (BeteNoireSoul) HolderManager.getManager().getHolder(player("Carl")).getSoul();
        carl.setKumuHidden(true);
        carl.setComplete(true);
        // Taken before the restart as the reference for the final check.
        String described = run("Alice /souldescription");

        // The save happens on stop, so players.yml can only be read after the restart.
        restart();
        String saved = read("players.yml");
        for (String value : new String[]{"inverted: true", "hate: 40", "powers.SHIFT", "chatbadge: KURAGO", "reservesbossbar: true",
                "monstertype: ROYAL_GOAT", "determination: 0.5", "reserves: 40", "hidden: true", "kumustate: FUSED"})
            assertTrue(saved.contains(value), value + " in " + saved);
        // A 50/50 soul's two traits may come in either order.
        assertTrue(saved.matches("(?s).*trait[12]: KINDNESS.*") && saved.matches("(?s).*trait[12]: JUSTICE.*"), saved);
        // Loading and saving again must reproduce the same text, so nothing is lost or reordered
        // in a read-and-write cycle.
        restart();
        assertEquals(saved, read("players.yml"));
        // Alice rejoins so that her holder is loaded again from the file.
        run("join Alice");
        assertEquals(described, run("Alice /souldescription"));
    }
}
