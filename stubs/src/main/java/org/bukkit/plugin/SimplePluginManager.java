// Stand-in for the Paper 1.20.2 API type org.bukkit.plugin.SimplePluginManager: plugins, listeners, event dispatch.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplePluginManager implements PluginManager {
    /** A handler on the list of listClass (the event class's nearest class declaring getHandlerList). */
    private record Registered(Class<?> eventClass, Class<?> listClass, EventPriority priority, boolean ignoreCancelled,
                              Listener listener, Method method, Plugin plugin) {}

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>(); // kept sorted by priority, then registration order

    public SimplePluginManager(Server server) { this.server = server; }

    /** Internal: registers an already created plugin (e.g. a stand-in plugin) under its name. */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    /** Internal: initialises a plugin instance with its description and data folder and registers it. */
    public Plugin loadPlugin(JavaPlugin instance, PluginDescriptionFile desc, File dataFolder) {
        instance.init(server, desc, dataFolder, instance.getClass().getClassLoader());
        addPlugin(instance);
        return instance;
    }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }
    @Override public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /**
     * Only setEnabled runs here, so no PluginEnableEvent is ever fired, unlike Bukkit's enable
     * path, which fires it after onEnable.
     */
    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled() || !(plugin instanceof JavaPlugin jp)) return;
        server.getLogger().info("Enabling " + jp.getDescription().getFullName());
        try {
            jp.setEnabled(true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + jp.getDescription().getFullName(), t);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled() || !(plugin instanceof JavaPlugin jp)) return;
        server.getLogger().info("Disabling " + jp.getDescription().getFullName());
        callEvent(new PluginDisableEvent(plugin));
        try {
            jp.setEnabled(false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + jp.getDescription().getFullName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
    }

    /** Internal: disables every plugin, last loaded first. */
    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) disablePlugin(list.get(i));
    }

    /**
     * There is no check that the plugin is enabled, whereas Bukkit throws
     * IllegalPluginAccessException when a disabled plugin registers a listener.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>();
        for (Method m : listener.getClass().getMethods()) methods.add(m);
        for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            Registered reg = new Registered(m.getParameterTypes()[0], listClass(m.getParameterTypes()[0]), eh.priority(), eh.ignoreCancelled(), listener, m, plugin);
            int at = handlers.size();
            while (at > 0 && handlers.get(at - 1).priority.ordinal() > reg.priority.ordinal()) at--;
            handlers.add(at, reg);
        }
    }

    /** The class whose handler list an event class uses: itself or its nearest superclass declaring getHandlerList. */
    private static Class<?> listClass(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != Event.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) if (m.getName().equals("getHandlerList") && m.getParameterCount() == 0) return c;
        // An event class with no getHandlerList on itself or any superclass falls back to Event
        // here, whereas Bukkit refuses the registration with IllegalPluginAccessException.
        return Event.class;
    }

    /** As in Bukkit, an event reaches only the handlers on its own list that take its class. */
    @Override
    public void callEvent(Event event) {
        // No thread check is made, whereas Bukkit throws IllegalStateException when an
        // asynchronous event is called on the main thread or a synchronous one off it.
        Class<?> list = listClass(event.getClass());
        for (Registered reg : handlers.toArray(new Registered[0])) {
            if (reg.listClass != list || !reg.eventClass.isInstance(event)) continue;
            if (reg.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                reg.method.invoke(reg.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + reg.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Internal (HandlerList.unregisterAll). */
    public void unregisterAll(Listener listener) { handlers.removeIf(r -> r.listener == listener); }

    /** Internal (HandlerList.unregisterAll). */
    public void unregisterAll(Plugin plugin) { handlers.removeIf(r -> r.plugin == plugin); }
}
