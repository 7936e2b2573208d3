// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.ApiManager (written from the plugin's calls).
package github.scarsz.discordsrv.api;

import github.scarsz.discordsrv.api.commands.SlashCommandProvider;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;

public class ApiManager {
    private final List<Object> subscribers = new ArrayList<>();
    private final List<SlashCommandProvider> slashCommandProviders = new ArrayList<>();

    public void subscribe(Object listener) {
        if (!subscribers.contains(listener)) subscribers.add(listener);
    }

    public void addSlashCommandProvider(SlashCommandProvider provider) {
        if (!slashCommandProviders.contains(provider)) slashCommandProviders.add(provider);
    }

    public List<SlashCommandProvider> getSlashCommandProviders() {
        return slashCommandProviders;
    }

    /** Calls every @Subscribe method whose parameter accepts the event; returns the event. */
    public <E> E callEvent(E event) {
        // Subscribers run in the order they subscribed, with none of the priority ordering that
        // DiscordSRV's @Subscribe offers.
        for (Object subscriber : List.copyOf(subscribers)) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Bukkit.getLogger().severe("[DiscordSRV] subscriber failed on " + event.getClass().getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
        return event;
    }
}
