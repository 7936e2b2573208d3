// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.Registry, the id map (written from the plugin's calls).
package net.minecraft.core;

public interface Registry<T> {
    /** Network id of value, -1 if unknown. */
    int a(T value);

    T a(int id);
}
