// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer (written from the plugin's calls).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import net.minecraft.network.syncher.DataWatcher;

public class PacketContainer {
    private final Object handle;

    public PacketContainer(Object handle) {
        this.handle = handle;
    }

    /** A new packet of the type, built by its smallest constructor with zero/null arguments (fields are then written). */
    public PacketContainer(PacketType type) {
        try {
            Constructor<?> c = Arrays.stream(type.getPacketClass().getDeclaredConstructors())
                    .min(Comparator.comparingInt(Constructor::getParameterCount)).orElseThrow();
            c.setAccessible(true);
            Object[] args = Arrays.stream(c.getParameterTypes()).map(PacketContainer::zero).toArray();
            this.handle = c.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
    }

    private static Object zero(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return (char) 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }

    public Object getHandle() {
        return handle;
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(handle, f -> f.getType() == int.class, v -> (Integer) v, v -> v);
    }

    public StructureModifier<Short> getShorts() {
        return new StructureModifier<>(handle, f -> f.getType() == short.class, v -> (Short) v, v -> v);
    }

    /** Fields of type List<DataWatcher.b<?>>, read as wrapped values whose setValue writes through to the packet. */
    @SuppressWarnings("unchecked")
    public StructureModifier<List<WrappedDataValue>> getDataValueCollectionModifier() {
        return new StructureModifier<>(handle,
                f -> f.getType() == List.class && f.getGenericType() instanceof ParameterizedType p
                        && p.getActualTypeArguments()[0] instanceof ParameterizedType a && a.getRawType() == DataWatcher.b.class,
                v -> {
                    List<DataWatcher.b<?>> list = (List<DataWatcher.b<?>>) v;
                    List<WrappedDataValue> wrapped = new ArrayList<>();
                    for (int i = 0; list != null && i < list.size(); i++) wrapped.add(new WrappedDataValue(list, i));
                    return wrapped;
                },
                v -> new ArrayList<>(v.stream().map(WrappedDataValue::getHandle).toList()));
    }
}
