// Stand-in for the Minecraft 1.20.2 server type net.minecraft.tags.TagKey (written from the plugin's calls).
package net.minecraft.tags;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
    public static <T> TagKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new TagKey<>(registry, location);
    }

    @Override public String toString() { return "#" + location; }
}
