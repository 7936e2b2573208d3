/*
 * Pairs a soul with a holder for listeners, both stored as passed; the event is not cancellable,
 * so call never runs onCancel for it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;

public class MagicRegainEvent extends GlitchEvent {
    private final AbstractSoul soul;
    private final Holder holder;

    public MagicRegainEvent(AbstractSoul soul, Holder holder) {
        this.holder = holder;
        this.soul = soul;
    }

    public AbstractSoul getSoul() {
        return soul;
    }

    public Holder getHolder() {
        return holder;
    }
}
