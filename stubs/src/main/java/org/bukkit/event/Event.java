// Stand-in for the Paper 1.20.2 API type org.bukkit.event.Event (written from the plugin's calls).
package org.bukkit.event;

public abstract class Event {
    public Event() {}
    /** Every event runs on the caller's thread here. */
    public Event(boolean isAsync) {}

    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();
}
