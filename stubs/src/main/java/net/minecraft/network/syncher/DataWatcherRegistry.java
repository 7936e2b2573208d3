// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.syncher.DataWatcherRegistry (written from the plugin's calls).
package net.minecraft.network.syncher;

public final class DataWatcherRegistry {
    public static final DataWatcherSerializer<Byte> a = new DataWatcherSerializer<>(Byte.class);

    private DataWatcherRegistry() {}
}
