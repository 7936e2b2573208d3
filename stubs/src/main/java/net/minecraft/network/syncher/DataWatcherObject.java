// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.syncher.DataWatcherObject (written from the plugin's calls).
package net.minecraft.network.syncher;

/** An entity data slot: its id and value type. */
public record DataWatcherObject<T>(int a, DataWatcherSerializer<T> b) {
}
