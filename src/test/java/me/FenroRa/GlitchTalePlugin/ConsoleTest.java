package me.FenroRa.GlitchTalePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Console;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the plugin the way the stand-in server does (plugin.yml, onEnable) in a temporary folder, and drives it
 * with the console's verbs. Each test class runs in a JVM of its own (pom), because the plugin keeps its managers
 * in static fields.
 */
public abstract class ConsoleTest {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    protected static File dir;
    protected static Console console;

    @BeforeAll
    static void start() throws Exception {
        dir = Files.createTempDirectory("glitchtale").toFile();
        Out.stream = new PrintStream(OUT, true, StandardCharsets.UTF_8);
        console = new Console(dir, true);
        console.load(ConsoleTest.class.getClassLoader());
    }

    @AfterAll
    static void stop() {
        console.stop();
    }

    /** Stops the server and starts a new one on the same folder, with a fresh copy of the plugin's classes. */
    protected static String restart() throws Exception {
        console.stop();
        OUT.reset();
        console = new Console(dir, true);
        URL classes = GlitchTalePlugin.class.getProtectionDomain().getCodeSource().getLocation();
        console.load(new URLClassLoader(new URL[]{classes}, ConsoleTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("me.FenroRa.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        });
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Runs console lines and returns what they printed. */
    protected static String run(String... lines) {
        OUT.reset();
        for (String line : lines) console.handle(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    protected static Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    protected static Holder holder(String name) {
        return HolderManager.getManager().getHolder(player(name));
    }

    protected static String read(String file) throws IOException {
        return Files.readString(Path.of(dir.getPath(), "plugins", "GlitchTalePlugin", file));
    }
}
