// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.RegistryMaterials (written from the plugin's calls).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A writable registry. Field l is the frozen flag, field m the intrusive holders waiting for registration. */
public class RegistryMaterials<T> implements IRegistry<T> {
    private final ResourceKey<? extends IRegistry<T>> key;
    private final List<Holder.c<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, Holder.c<T>> byKey = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<Holder<T>>> tags = new LinkedHashMap<>();
    private boolean l;
    private Map<T, Holder.c<T>> m;

    /** A registry without intrusive holders (m stays null until something sets it). */
    public RegistryMaterials(ResourceKey<? extends IRegistry<T>> key, Lifecycle lifecycle) {
        this.key = key;
    }

    @Override public ResourceKey<? extends IRegistry<T>> c() { return key; }

    @Override
    public Holder.c<T> a(ResourceKey<T> k, T value, Lifecycle lifecycle) {
        if (l) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
        if (byKey.containsKey(k)) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        if (toId.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.c<T> holder;
        if (m != null) {
            holder = m.remove(value);
            if (holder == null) throw new AssertionError("Missing intrusive holder for " + k + ":" + value);
            holder.bindKey(k);
        } else {
            holder = new Holder.c<>(this, k, value);
        }
        holder.bindValue(value);
        toId.put(value, byId.size());
        byId.add(holder);
        byKey.put(k, holder);
        return holder;
    }

    /** Creates the intrusive holder for a value that is about to be registered. */
    public Holder.c<T> f(T value) {
        if (m == null) throw new IllegalStateException("This registry can't create intrusive holders");
        return m.computeIfAbsent(value, v -> new Holder.c<>(this, null, v));
    }

    @Override
    public Holder.c<T> f(ResourceKey<T> k) {
        Holder.c<T> holder = byKey.get(k);
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return holder;
    }

    /** The named tag set, created empty on first request. */
    public Set<Holder<T>> a(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, t -> new LinkedHashSet<>());
    }

    /** Holder id map (asHolderIdMap). */
    public Registry<Holder<T>> t() {
        return new Registry<>() {
            @Override public int a(Holder<T> holder) { Integer id = toId.get(holder.a()); return id == null ? -1 : id; }
            @Override public Holder<T> a(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
        };
    }

    public void freeze() {
        l = true;
        if (m != null && !m.isEmpty()) throw new IllegalStateException("Some intrusive holders were not registered: " + m.values());
    }

    @Override public String toString() { return "Registry[" + key.a() + "]"; }
}
