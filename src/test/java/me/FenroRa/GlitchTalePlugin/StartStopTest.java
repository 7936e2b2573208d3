package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1: enable wires everything; holders, hate blobs and skins are saved on disable and loaded on the next start. */
class StartStopTest extends ConsoleTest {

    @Test
    void savesOnStopAndLoadsOnNextStart() throws Exception {
        String soul = run("join Steve", "Steve /showsoul", "Steve /gtdebug blob");
        assertTrue(soul.contains("gt.born"), soul);

        String started = restart();
        assertTrue(started.contains("GlitchTalePlugin has started."), started);
        assertTrue(read("players.yml").contains("holders"), read("players.yml"));
        assertTrue(read("entities.yml").contains("HateBlob"), read("entities.yml"));

        String back = run("join Steve", "entities");
        assertFalse(back.contains("gt.born"), back);
        assertTrue(back.contains("HateBlob"), back);
    }
}
