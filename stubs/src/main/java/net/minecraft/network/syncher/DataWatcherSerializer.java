// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.syncher.DataWatcherSerializer (written from the plugin's calls).
package net.minecraft.network.syncher;

/** The value type of an entity data slot. */
public final class DataWatcherSerializer<T> {
    private final Class<T> type;

    DataWatcherSerializer(Class<T> type) {
        this.type = type;
    }

    /** createAccessor */
    public DataWatcherObject<T> a(int id) { return new DataWatcherObject<>(id, this); }

    @Override public String toString() { return type.getSimpleName(); }
}
