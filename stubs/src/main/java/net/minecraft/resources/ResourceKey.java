// Stand-in for the Minecraft 1.20.2 server type net.minecraft.resources.ResourceKey (written from the plugin's calls).
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

/** A registry entry's key: the registry's name plus the entry's location. */
public final class ResourceKey<T> {
    private final MinecraftKey registry;
    private final MinecraftKey location;

    private ResourceKey(MinecraftKey registry, MinecraftKey location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registryKey, MinecraftKey location) {
        return new ResourceKey<>(registryKey.location, location);
    }

    /** The key naming a registry itself. */
    public static <T> ResourceKey<IRegistry<T>> a(MinecraftKey registryName) {
        return new ResourceKey<>(new MinecraftKey("root"), registryName);
    }

    public MinecraftKey a() { return location; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
