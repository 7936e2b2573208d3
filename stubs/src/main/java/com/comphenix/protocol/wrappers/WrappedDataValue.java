// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.WrappedDataValue (written from the plugin's calls).
package com.comphenix.protocol.wrappers;

import java.util.List;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherSerializer;

/** Wraps one packed entity-data value; when read from a packet, setValue replaces the entry in the packet's list. */
public class WrappedDataValue {
    private DataWatcher.b<?> handle;
    private final List<DataWatcher.b<?>> owner;
    private final int position;

    public WrappedDataValue(int index, WrappedDataWatcher.Serializer serializer, Object value) {
        this.handle = new DataWatcher.b<>(index, serializer.getHandle(), value);
        this.owner = null;
        this.position = -1;
    }

    public WrappedDataValue(List<DataWatcher.b<?>> owner, int position) {
        this.handle = owner.get(position);
        this.owner = owner;
        this.position = position;
    }

    public DataWatcher.b<?> getHandle() {
        return handle;
    }

    public int getIndex() {
        return handle.a();
    }

    public Object getValue() {
        return handle.c();
    }

    public void setValue(Object value) {
        handle = new DataWatcher.b<>(handle.a(), (DataWatcherSerializer<?>) handle.b(), value);
        if (owner != null) owner.set(position, handle);
    }
}
