// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.IRegistry (written from the plugin's calls).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

public interface IRegistry<T> {
    ResourceKey<? extends IRegistry<T>> c();

    /** The holder registered under key; throws if there is none. */
    Holder.c<T> f(ResourceKey<T> key);

    Holder.c<T> a(ResourceKey<T> key, T value, Lifecycle lifecycle);

    @SuppressWarnings("unchecked")
    static <T> T a(IRegistry<? super T> registry, String name, T value) {
        IRegistry<T> r = (IRegistry<T>) registry;
        r.a(ResourceKey.a(r.c(), new MinecraftKey(name)), value, Lifecycle.stable());
        return value;
    }
}
