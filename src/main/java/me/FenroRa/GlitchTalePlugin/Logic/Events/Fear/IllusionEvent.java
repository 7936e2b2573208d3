/*
 * Common base for events about one Illusion: it stores the illusion given at construction and
 * exposes it; it is not cancellable, so call never runs onCancel.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Fear;

import me.FenroRa.GlitchTalePlugin.Logic.Events.GlitchEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects.Illusion;

public abstract class IllusionEvent extends GlitchEvent {

    private final Illusion illusion;

    public IllusionEvent(Illusion illusion) {
        this.illusion = illusion;
    }

    public Illusion getIllusion() {
        return this.illusion;
    }
}
