// Stand-in for the Paper 1.20.2 API type org.bukkit.configuration.serialization.ConfigurationSerialization.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        registerClass(clazz, getAlias(clazz));
        registerClass(clazz, clazz.getName());
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        aliases.put(alias, clazz);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        SerializableAs as = clazz.getAnnotation(SerializableAs.class);
        return as != null ? as.value() : clazz.getName();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(alias);
        if (clazz != null) return clazz;
        // An alias that was never registered is looked up as a class name here, unlike Bukkit,
        // whose lookup gives only registered classes.
        try {
            Class<?> c = Class.forName(alias);
            return ConfigurationSerializable.class.isAssignableFrom(c) ? (Class<? extends ConfigurationSerializable>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Builds the object named by the "==" key via static deserialize(Map) / valueOf(Map) or a (Map) constructor; null on failure. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = alias == null ? null : getClassByAlias(alias.toString());
        if (clazz == null) throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        try {
            for (String name : new String[]{"deserialize", "valueOf"}) {
                try {
                    Method m = clazz.getDeclaredMethod(name, Map.class);
                    // A null result from deserialize is returned as it is here, whereas Bukkit
                    // then goes on to try valueOf and the constructor.
                    if (Modifier.isStatic(m.getModifiers()) && clazz.isAssignableFrom(m.getReturnType()))
                        return (ConfigurationSerializable) m.invoke(null, args);
                } catch (NoSuchMethodException ignored) {
                }
            }
            Constructor<? extends ConfigurationSerializable> ctor = clazz.getConstructor(Map.class);
            return ctor.newInstance(args);
        } catch (Throwable t) {
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : t;
            Bukkit.getLogger().log(Level.SEVERE, "Could not deserialize " + clazz.getName(), cause);
            return null;
        }
    }
}
