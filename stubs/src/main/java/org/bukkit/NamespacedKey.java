// Stand-in for the Paper 1.20.2 API type org.bukkit.NamespacedKey (written from the plugin's calls).
package org.bukkit;

import java.util.Locale;
import net.kyori.adventure.key.Key;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Key {
    private final String namespace;
    private final String key;

    /**
     * Both parts must be non-null, and only the character patterns are checked here.
     */
    public NamespacedKey(String namespace, String key) {
        if (!namespace.matches("[a-z0-9._-]+")) throw new IllegalArgumentException("Invalid namespace: " + namespace);
        if (!key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    /** "ns:key" (or "key" for minecraft); null if not a valid key. */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        try {
            // An empty input string becomes an invalid minecraft key here, so this returns null,
            // while Bukkit's fromString throws IllegalArgumentException for null or empty input.
            return parts.length == 1 ? minecraft(parts[0]) : parts.length == 2 ? new NamespacedKey(parts[0].isEmpty() ? "minecraft" : parts[0], parts[1]) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    @Override public String namespace() { return namespace; }
    @Override public String value() { return key; }
    @Override public String asString() { return toString(); }

    @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    @Override public int hashCode() { return namespace.hashCode() * 31 + key.hashCode(); }
    @Override public String toString() { return namespace + ":" + key; }
}
