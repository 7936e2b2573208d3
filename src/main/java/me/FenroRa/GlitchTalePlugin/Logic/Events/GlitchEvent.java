/*
 * Base for the plugin's custom Bukkit events: it supplies the handler list Bukkit requires, fires
 * itself through call, and gives cancellable subclasses an onCancel hook that runs after dispatch.
 * It also carries an optional free-text cause, null until setCause is called.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public abstract class GlitchEvent extends Event {

    private String cause;
    /**
     * One static list returned by every instance, so subclasses that declare no handler list of
     * their own share it.
     */
    private static final HandlerList handlerList = new HandlerList();

    public GlitchEvent() {
        super(false);
    }


    public GlitchEvent(boolean bool) {
        super(bool);
    }

    @NotNull
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void call() {
        Bukkit.getPluginManager().callEvent(this);
        // Checked only after callEvent returns, so the result reflects every listener; classes
        // that do not implement Cancellable never reach onCancel.
        if (this instanceof Cancellable cancellable && cancellable.isCancelled()) {
            onCancel();
        }
    }

    public void onCancel() {
        // Nothing by default
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String string) {
        this.cause = string;
    }
}
