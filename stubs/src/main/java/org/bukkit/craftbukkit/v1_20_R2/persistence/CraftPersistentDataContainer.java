// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R2.persistence.CraftPersistentDataContainer: keys to primitive values.
package org.bukkit.craftbukkit.v1_20_R2.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Values are kept in an insertion-ordered map as the Java objects each PersistentDataType's
 * toPrimitive returns, not as NBT tags as in CraftBukkit. serialize writes each entry as
 * "namespace:key" to "<lowercased simple class name>:<value>". deserialize parses that back for
 * byte, short, integer, long, float and double, and keeps any other kind as the text after the
 * colon.
 */
public class CraftPersistentDataContainer implements PersistentDataContainer {
    private static final PersistentDataAdapterContext CONTEXT = new PersistentDataAdapterContext() {};
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public CraftPersistentDataContainer() {}

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        if (key == null || type == null || value == null) throw new IllegalArgumentException("key, type and value must not be null");
        values.put(key, type.toPrimitive(value, CONTEXT));
    }

    @Override
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object raw = values.get(key);
        if (raw == null) return null;
        if (!type.getPrimitiveType().isInstance(raw))
            throw new IllegalArgumentException("The found tag instance (" + raw.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        return type.fromPrimitive(type.getPrimitiveType().cast(raw), CONTEXT);
    }

    @Override public boolean has(NamespacedKey key) { return values.containsKey(key); }

    /** Internal: deep copy (values are immutable primitives). */
    public CraftPersistentDataContainer copy() {
        CraftPersistentDataContainer copy = new CraftPersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    /** Internal: typed text form for YAML ("namespace:key" -> "int:5", "byte:1", "string:text", ...). */
    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        values.forEach((k, v) -> out.put(k.toString(), v.getClass().getSimpleName().toLowerCase() + ":" + v));
        return out;
    }

    /** Internal: rebuilds a container from {@link #serialize()}. */
    public static CraftPersistentDataContainer deserialize(Map<?, ?> map) {
        CraftPersistentDataContainer c = new CraftPersistentDataContainer();
        map.forEach((k, v) -> {
            String[] key = k.toString().split(":", 2), val = v.toString().split(":", 2);
            c.values.put(new NamespacedKey(key[0], key[1]), switch (val[0]) {
                case "byte" -> Byte.valueOf(val[1]);
                case "short" -> Short.valueOf(val[1]);
                case "integer" -> Integer.valueOf(val[1]);
                case "long" -> Long.valueOf(val[1]);
                case "float" -> Float.valueOf(val[1]);
                case "double" -> Double.valueOf(val[1]);
                default -> val[1];
            });
        });
        return c;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof CraftPersistentDataContainer c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
