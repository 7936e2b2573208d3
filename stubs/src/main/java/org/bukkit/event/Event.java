// Stand-in for the Paper 1.20.2 API type org.bukkit.event.Event (written from the plugin's calls).
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    public Event() { this(false); }
    public Event(boolean isAsync) { this.async = isAsync; }

    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();
    public final boolean isAsynchronous() { return async; }
}
