/*
 * Cancellable event for a new KindnessStructure; it adds nothing to StructureEvent, so the firing
 * code must check isCancelled after call to honour a cancel.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;

public class KindnessStructureCreateEvent extends StructureEvent {
    public KindnessStructureCreateEvent(KindnessStructure kindnessStructure) {
        super(kindnessStructure);
    }

}
