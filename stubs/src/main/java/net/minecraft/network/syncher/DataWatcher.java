// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.syncher.DataWatcher (written from the plugin's calls).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.Entity;

/** An entity's synced data: the values set per slot, sent to a player by refresh. */
public class DataWatcher {
    private final Entity entity;
    private final Map<Integer, b<?>> items = new TreeMap<>();

    public DataWatcher(Entity entity) {
        this.entity = entity;
    }

    /** set; the value is kept as given (the plugin sets the same byte slot with a byte and with an int). */
    public void b(DataWatcherObject<?> key, Object value) {
        items.put(key.a(), new b<>(key.a(), key.b(), value));
    }

    /** get; null if never set. */
    @SuppressWarnings("unchecked")
    public <T> T a(DataWatcherObject<T> key) {
        b<?> item = items.get(key.a());
        return item == null ? null : (T) item.c();
    }

    /** Paper: sends every set value of this entity to one player. */
    public void refresh(EntityPlayer player) {
        player.c.b(new PacketPlayOutEntityMetadata(entity.ah(), new ArrayList<>(items.values())));
    }

    /** A packed value: slot id, value type, value. */
    public record b<T>(int a, DataWatcherSerializer<T> b, Object c) {
    }
}
