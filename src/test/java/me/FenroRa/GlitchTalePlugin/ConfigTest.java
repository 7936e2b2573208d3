/*
 * Writes config.yml into the server folder and restarts the server so the plugin loads it afresh.
 * It then returns the file as the plugin left it, so a test can check both the behaviour and the
 * upgraded text. Each startWith call replaces the whole file, so later steps in a test see only
 * the latest config.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 27: config.yml settings take effect on start, and an older config.yml is upgraded. */
class ConfigTest extends ConsoleTest {

    private static String startWith(String config) throws Exception {
        Files.writeString(Path.of(dir.getPath(), "plugins", "GlitchTalePlugin", "config.yml"), config);
        restart();
        return read("config.yml");
    }

    @Test
    void settingsTakeEffect() throws Exception {
        // A fresh start writes a version 5 file.
        assertTrue(read("config.yml").contains("version: 5"));
        startWith("version: 5\nreset-mode: disabled\nreset-soul-on-death: true\n");
        String out = run("join Cal", "Cal /regeneratesoul 100 0 0 0 0 0", "Cal /nextlife", "Cal die");
        assertTrue(out.contains("chat: gt.nextlife.disabled"), out);
        // The born broadcast must come after the disabled notice: with reset-mode disabled the
        // nextlife command is refused, yet reset-soul-on-death still resets the soul at death.
        assertTrue(out.substring(out.indexOf("gt.nextlife.disabled")).contains("broadcast: gt.born"), out);
    }

    @Test
    void upgradeKeepsTheKeysTheOldVersionKnew() throws Exception {
        // Upgrading from version 3 keeps the listed keys. The dual chance and colored-names return
        // as 80 and true, and merged-power-lock is added.
        String v3 = startWith("version: 3\nreset-love-requirement: 7\nspoiler-powers: true\n"
                + "inversion-destroys-dual-chance: 5\ncolored-names: false\ndiscord-gt-channel: '42'\n");
        for (String kept : new String[]{"version: 5", "reset-love-requirement: 7", "spoiler-powers: true",
                "discord-gt-channel: '42'", "inversion-destroys-dual-chance: 80", "colored-names: true", "merged-power-lock: true"}) {
            assertTrue(v3.contains(kept), kept + " in\n" + v3);
        }
        // From version 1, spoiler-powers is reset to false while unofficial-powers stays true. A
        // file with no version gets unofficial-powers false, and the nextlife check shows its
        // reset-mode disabled is not kept.
        String v1 = startWith("version: 1\nspoiler-powers: true\nunofficial-powers: true\n");
        assertTrue(v1.contains("spoiler-powers: false") && v1.contains("unofficial-powers: true"), v1);
        String v0 = startWith("unofficial-powers: true\nreset-mode: disabled\n");
        assertTrue(v0.contains("version: 5") && v0.contains("unofficial-powers: false"), v0);
        String nextLife = run("join Dee", "Dee /nextlife");
        assertFalse(nextLife.contains("gt.nextlife.disabled"), nextLife);
        String v5 = startWith("version: 5\nunofficial-powers: true\n");
        // A file already at version 5 is left as written, so no spoiler-powers key is added.
        assertFalse(v5.contains("spoiler-powers"), v5);
    }
}
