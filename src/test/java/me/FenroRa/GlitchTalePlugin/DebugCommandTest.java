/*
 * Runs each /gtdebug subcommand as an operator player who has a soul, then searches the output for
 * the chat confirmation, spawned entity or broadcast that each one produces. It then checks that
 * killnick and bornmonster behave as expected, and that a blob spawn issued from the console runs
 * without an error line.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 19: /gtdebug subcommands. */
class DebugCommandTest extends ConsoleTest {

    @Test
    void subcommandsActOnTheSendingPlayer() {
        run("join Deb op", "Deb /regeneratesoul 0 100 0 0 0 0");
        // The argument "x" to boostoverride is not a number, and the expected reply shows it ends
        // up as 0. The "entities" line closes the batch so the spawned mobs are listed in the same
        // output.
        String out = run("Deb /gtdebug nocost", "Deb /gtdebug loveoverride 7", "Deb /gtdebug boostoverride x",
                "Deb /gtdebug blob", "Deb /gtdebug pig", "Deb /gtdebug fallensoul", "Deb /gtdebug betenoire",
                "Deb /gtdebug kumu", "Deb /gtdebug", "entities");
        for (String expected : new String[]{"chat: Set no cost to: true", "chat: Set love override to: 7",
                "chat: Set boosts override to: 0", "SLIME \"Slime\" HateBlob", "HatePig", "INTERACTION",
                "broadcast: gt.bornbetenoire(Deb)", "\"gt.kumu.name(Deb)\" Kumu"}) {
            assertTrue(out.contains(expected), expected + " in\n" + out);
        }
        assertTrue(run("Deb show").contains("[Deb] name: <#"), "colored-names");
        // After killnick, "show" must print the bare name straight before a newline, where before
        // it began with a colour tag.
        assertTrue(run("Deb /gtdebug killnick", "Deb show").contains("[Deb] name: Deb\n"));
        assertTrue(run("Deb /gtdebug bornmonster royal_goat").contains("broadcast: gt.bornmonster(Deb, "));

        String console = run("/gtdebug blob", "entities");
        assertFalse(console.contains("error"), console);
        // A split limit of -1 keeps trailing empty pieces, so a length of exactly 2 means
        // "HateBlob" occurs once in this output.
        assertTrue(console.split("HateBlob", -1).length == 2, console);
    }
}
