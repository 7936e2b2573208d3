// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.WrappedDataWatcher (written from the plugin's calls).
package com.comphenix.protocol.wrappers;

import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.network.syncher.DataWatcherSerializer;
import net.minecraft.world.entity.Entity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;

/** Reads an entity's synced data (its NMS DataWatcher). */
public class WrappedDataWatcher {
    private final Entity entity;

    private WrappedDataWatcher(Entity entity) {
        this.entity = entity;
    }

    public static WrappedDataWatcher getEntityWatcher(org.bukkit.entity.Entity entity) {
        return new WrappedDataWatcher(((CraftEntity) entity).getHandle());
    }

    /** The byte in that slot; slot 0 is the entity's shared flags (fire, sneaking, invisible, glowing...). */
    public byte getByte(int index) {
        if (index == 0) return entity.sharedFlags();
        Object value = entity.al().a(DataWatcherRegistry.a.a(index));
        return value instanceof Number n ? n.byteValue() : 0;
    }

    public static final class Serializer {
        private final DataWatcherSerializer<?> handle;

        private Serializer(DataWatcherSerializer<?> handle) {
            this.handle = handle;
        }

        public DataWatcherSerializer<?> getHandle() {
            return handle;
        }
    }

    public static final class Registry {
        private Registry() {
        }

        public static Serializer get(Class<?> type) {
            if (type == Byte.class) return new Serializer(DataWatcherRegistry.a);
            throw new IllegalArgumentException("No serializer for " + type);
        }
    }
}
