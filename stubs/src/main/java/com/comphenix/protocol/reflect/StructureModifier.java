// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.StructureModifier (written from the plugin's calls).
package com.comphenix.protocol.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** Reads and writes the packet's instance fields of one kind, indexed in declaration order, superclass fields first. */
public class StructureModifier<T> {
    private final Object target;
    private final List<Field> fields = new ArrayList<>();
    private final Function<Object, T> toWrapped;
    private final Function<T, Object> toField;

    public StructureModifier(Object target, Predicate<Field> kind, Function<Object, T> toWrapped, Function<T, Object> toField) {
        this.target = target;
        this.toWrapped = toWrapped;
        this.toField = toField;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && kind.test(f)) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            fields.addAll(0, own);
        }
    }

    /**
     * An index past the matching fields throws IndexOutOfBoundsException from the list, where
     * ProtocolLib throws its FieldAccessException.
     */
    public T read(int index) {
        try {
            return toWrapped.apply(fields.get(index).get(target));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public StructureModifier<T> write(int index, T value) {
        try {
            fields.get(index).set(target, toField.apply(value));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
