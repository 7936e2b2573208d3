// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.IRegistryCustom (written from the plugin's calls).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

/** The server's registry access: one registry per registry key. */
public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries = new LinkedHashMap<>();

    public <E> void add(ResourceKey<? extends IRegistry<E>> key, IRegistry<E> registry) {
        registries.put(key, registry);
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> IRegistry<E> d(ResourceKey<? extends IRegistry<? extends E>> key) {
        IRegistry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (IRegistry<E>) registry;
    }
}
