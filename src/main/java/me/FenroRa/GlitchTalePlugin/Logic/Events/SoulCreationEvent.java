/*
 * Hands listeners a holder and the soul paired with it, both kept exactly as passed to the
 * constructor; the event is not cancellable.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;

public class SoulCreationEvent extends GlitchEvent {
    private final Holder holder;
    private final AbstractSoul soul;

    public SoulCreationEvent(Holder holder, AbstractSoul soul) {
        this.holder = holder;
        this.soul = soul;
    }

    public AbstractSoul getSoul() {
        return this.soul;
    }

    public Holder getHolder() {
        return this.holder;
    }
}
