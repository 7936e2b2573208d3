// Stand-in for DataFixerUpper's com.mojang.serialization.Lifecycle (written from the plugin's calls).
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    public static Lifecycle stable() { return STABLE; }
}
