/*
 * Cancellable event for a KindnessStructure being removed, which also records whether removal was
 * forced, fixed at construction; cancelling only sets the flag in StructureEvent, since no
 * onCancel is defined here.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;

public class KindnessStructureDestroyEvent extends StructureEvent {
    private final boolean wasDestroyedByForce;

    public KindnessStructureDestroyEvent(KindnessStructure kindnessStructure, boolean wasDestroyedByForce) {
        super(kindnessStructure);
        this.wasDestroyedByForce = wasDestroyedByForce;
    }

    /**
     * Whether the kindness structure was destroyed by force.
     */
    public boolean wasDestroyedByForce() {
        return wasDestroyedByForce;
    }

}
