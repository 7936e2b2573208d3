/*
 * Edits config.yml once so that the announcement channel and the bravery, patience and
 * dual-traited roles point at ids that the console's discord commands then register. One test
 * follows a bravery soul through its birth embed, a level-up after twenty kills, slash-command
 * replies and chat relay. The other checks the role changes as a linked player's soul changes from
 * two traits to one.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 29: DiscordSRV embeds on soul creation and level-up, slash commands and role sync. Every soul here is BRAVERY or PATIENCE. */
class DiscordTest extends ConsoleTest {

    @BeforeAll
    static void configure() throws Exception {
        Path config = Path.of(dir.getPath(), "plugins", "GlitchTalePlugin", "config.yml");
        // Each replace only takes effect if the config holds that exact line with "-1".
        // String.replace leaves the text as it is when nothing matches.
        Files.writeString(config, Files.readString(config).replace("discord-gt-channel: \"-1\"", "discord-gt-channel: \"100\"")
                .replace("bravery-role: \"-1\"", "bravery-role: \"1\"").replace("patience-role: \"-1\"", "patience-role: \"2\"")
                .replace("dual-traited-role: \"-1\"", "dual-traited-role: \"3\""));
        // The restart makes the plugin read the edited config. The discord lines then create
        // channel 100 and give roles 1, 2 and 3 the names that the role output prints.
        restart();
        run("discord channel 100 souls", "discord role 1 Bravery", "discord role 2 Patience", "discord role 3 Dual");
    }

    @Test
    void announcesSoulsAndLevelUpsAndAnswersSlashCommands() {
        String born = run("join Steve op", "Steve /regeneratesoul 100 0 0 0 0 0");
        assertTrue(born.contains("[#souls] discord: embed \"A new soul has been born!\"") && born.contains("| Steve has appeared with a BRAVERY soul!"), born);
        // Twenty pig kills raise LOVE to 2, which the level-up embed must report.
        String[] kills = new String[20];
        Arrays.fill(kills, "Steve kill pig");
        String love = run(kills);
        assertTrue(love.contains("[#souls] discord: embed \"Steve's love has increased!\"") && love.contains("| Love increased to: 2"), love);

        // Linking user 9 to Steve is what lets that user's /souldescription find him.
        String desc = run("discord link 9 Steve", "discord slash 9 /souldescription user:Steve");
        assertTrue(desc.contains("/souldescription reply: embed \"Steve's soul data:\"") && desc.contains("| Bravery: 100%") && desc.contains("| LOVE: 2"), desc);
        // Four queries cover a group holding Steve, the kindness group with nobody in it, a group
        // name that does not exist, and an unlinked user 7.
        String group = run("discord slash 9 /getgroup group:Bravery", "discord slash 9 /getgroup group:kindness", "discord slash 9 /getgroup group:nope",
                "discord slash 7 /souldescription user:7");
        assertTrue(group.contains("| - Steve") && group.contains("reply: There are no players in this group!")
                && group.contains("reply: That group doesn't exist!") && group.contains("reply: This user is not linked to the minecraft server!"), group);

        // A message that starts with "$%+" must not be relayed, while a plain message must be.
        String chat = run("Steve chat $%+hidden", "Steve chat shown");
        assertTrue(chat.contains("discord: chat Steve: shown") && !chat.contains("discord: chat Steve: $%+hidden"), chat);
    }

    @Test
    void syncsTraitRolesOfLatestSoul() {
        // The 50/50 soul is expected to grant both Bravery and Patience and also Dual.
        run("join Alex op", "discord link 8 Alex", "Alex /regeneratesoul 50 0 0 50 0 0");
        // The 100 ticks let the role sync run, and only the lines about Alex's roles are kept.
        String dual = roles(run("tick 100"));
        assertTrue(dual.contains("+Dual") && dual.contains("+Bravery") && dual.contains("+Patience"), dual);

        // Only the latest soul, which is single-trait bravery, counts. Dual and Patience are
        // removed, Bravery is not removed, and Patience is not added back.
        String single = roles(run("Alex /regeneratesoul 0 0 0 100 0 0", "Alex /regeneratesoul 100 0 0 0 0 0", "tick 100"));
        assertTrue(single.contains("-Dual") && single.contains("-Patience"), single);
        assertFalse(single.contains("-Bravery") || single.contains("+Patience"), single);
    }

    /**
     * Returns the role lines for Alex joined by newlines, or an empty string if there are none.
     */
    private static String roles(String out) {
        return out.lines().filter(l -> l.contains("roles of Alex: ")).collect(Collectors.joining("\n"));
    }
}
