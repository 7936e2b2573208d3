// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer (written from the plugin's calls).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.resources.MinecraftKey;

public class PacketContainer {
    private final Object handle;

    public PacketContainer(Object handle) {
        this.handle = handle;
    }

    /** A new packet of the type, built by its smallest constructor with zero/null arguments (fields are then written). */
    public PacketContainer(PacketType type) {
        this.handle = create(type.getPacketClass());
    }

    private static Object create(Class<?> packetClass) {
        try {
            Constructor<?> c = Arrays.stream(packetClass.getDeclaredConstructors())
                    .min(Comparator.comparingInt(Constructor::getParameterCount)).orElseThrow();
            c.setAccessible(true);
            Object[] args = Arrays.stream(c.getParameterTypes()).map(PacketContainer::zero).toArray();
            return c.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + packetClass.getSimpleName(), e);
        }
    }

    /** A copy whose fields hold the same values, lists copied, so writing to it leaves this packet as it was. */
    public PacketContainer deepClone() {
        Object copy = create(handle.getClass());
        try {
            for (Class<?> c = handle.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(handle);
                    // Only lists are copied. Any other object field is shared with the original,
                    // unlike ProtocolLib, whose deepClone copies the whole packet.
                    f.set(copy, value instanceof List<?> list ? new ArrayList<>(list) : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return new PacketContainer(copy);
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

    /** Resource-location fields, read as the server's own keys (null where the packet has none). */
    public StructureModifier<MinecraftKey> getMinecraftKeys() {
        return new StructureModifier<>(handle, f -> f.getType() == MinecraftKey.class, v -> (MinecraftKey) v, v -> v);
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
