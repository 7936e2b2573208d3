/*
 * Shared base for the kindness structure events: it holds the structure and a cancel flag that
 * listeners set. It does not override onCancel, so after call the firing code has to read
 * isCancelled itself.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness;

import me.FenroRa.GlitchTalePlugin.Logic.Events.GlitchEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;

import org.bukkit.event.Cancellable;

public abstract class StructureEvent extends GlitchEvent implements Cancellable {

    protected final KindnessStructure kindnessStructure;
    /**
     * Protected, so subclasses may change it directly as well as through setCancelled.
     */
    protected boolean cancelled = false;

    protected StructureEvent(KindnessStructure kindnessStructure) {
        this.kindnessStructure = kindnessStructure;
    }

    public KindnessStructure getKindnessStructure() {
        return kindnessStructure;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean bool) {
        this.cancelled = bool;
    }
}
