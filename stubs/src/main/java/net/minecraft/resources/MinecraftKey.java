// Stand-in for the Minecraft 1.20.2 server type net.minecraft.resources.MinecraftKey (written from the plugin's calls).
package net.minecraft.resources;

public final class MinecraftKey implements Comparable<MinecraftKey> {
    private final String namespace;
    private final String path;

    public MinecraftKey(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or a bare path in the minecraft namespace. */
    public MinecraftKey(String id) {
        // Unlike Minecraft, which throws on invalid characters, this stub checks neither namespace
        // nor path.
        int i = id.indexOf(':');
        this.namespace = i < 0 ? "minecraft" : id.substring(0, i);
        this.path = i < 0 ? id : id.substring(i + 1);
    }

    public String a() { return path; }

    public String b() { return namespace; }

    @Override public boolean equals(Object o) {
        return o instanceof MinecraftKey k && k.namespace.equals(namespace) && k.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public int compareTo(MinecraftKey o) { return toString().compareTo(o.toString()); }
}
