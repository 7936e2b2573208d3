// Stand-in server's start (no real server runs here): loads the plugin jars named on the command line, enables
// them and reads console lines from stdin until "stop" or the end of input. Option --no-softdepends leaves the
// SkinsRestorer and DiscordSRV stand-ins out.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), !Arrays.asList(args).contains("--no-softdepends"));
        for (String arg : args) if (!arg.startsWith("--")) console.load(new File(arg));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.handle(line)) { }
        console.stop();
    }
}
