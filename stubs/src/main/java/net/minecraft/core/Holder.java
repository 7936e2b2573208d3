// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.Holder (written from the plugin's calls).
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T a();

    boolean a(ResourceKey<T> key);

    boolean a(TagKey<T> tag);

    Optional<ResourceKey<T>> e();

    /** A registry reference: gets its key and value on registration and its tags on binding. */
    class c<T> implements Holder<T> {
        private final IRegistry<T> owner;
        private ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        c(IRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /**
         * Rebinding replaces any earlier key here; vanilla's reference throws when an already
         * bound key would change.
         */
        void bindKey(ResourceKey<T> key) { this.key = key; }

        void bindValue(T value) { this.value = value; }

        void a(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override public T a() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override public boolean a(ResourceKey<T> key) { return key.equals(this.key); }

        @Override public boolean a(TagKey<T> tag) { return tags.contains(tag); }

        @Override public Optional<ResourceKey<T>> e() { return Optional.ofNullable(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
