/*
 * Starts its own console server in a fresh temporary directory instead of using the shared
 * harness. It replaces Out.stream to capture every printed line in a buffer, loads the plugin with
 * the test class loader, and feeds four input lines. It then checks that the plugin started and
 * that /gtskin answered missingdep both to the player and to the console. /usemagic must still
 * work, nothing may report an optional dependency as found or print a console error, and only
 * players.yml may be written.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.Console;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.junit.jupiter.api.Test;

/** Jobs 28 and 29 without SkinsRestorer and DiscordSRV: /gtskin answers gt.menu.skin.missingdep, the rest runs. */
class NoSoftDependsTest {

    @Test
    void runsWithoutSkinsRestorerAndDiscordSrv() throws Exception {
        File dir = Files.createTempDirectory("glitchtale").toFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every printed line is in the buffer before it is read.
        Out.stream = new PrintStream(out, true, StandardCharsets.UTF_8);
        Console console = new Console(dir, false);
        console.load(getClass().getClassLoader());
        for (String line : new String[]{"join Steve", "Steve /gtskin set https://skins.example/a.png", "Steve /usemagic", "/gtskin mode never"})
            console.handle(line);
        // Stopping before any check lets output and files written during shutdown be inspected.
        console.stop();

        String o = out.toString(StandardCharsets.UTF_8);
        assertTrue(o.contains("GlitchTalePlugin has started."), o);
        assertTrue(o.contains("[Steve] chat: gt.menu.skin.missingdep") && o.contains("[console] chat: gt.menu.skin.missingdep"), o);
        assertTrue(o.contains("gt.magicmode.disable"), o);
        // "found, using it" would only appear if an optional dependency had been detected.
        assertFalse(o.contains("found, using it") || o.contains("[console] error"), o);
        File data = new File(dir, "plugins/GlitchTalePlugin");
        assertTrue(new File(data, "players.yml").exists());
        // skins.yml must be absent, because the skin feature never initialised.
        assertFalse(new File(data, "skins.yml").exists());
    }
}
