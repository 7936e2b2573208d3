/*
 * Carries only the holder concerned; not cancellable, so listeners can observe it but not stop it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

public class ManaRanOutEvent extends GlitchEvent {

    private final Holder holder;

    public ManaRanOutEvent(Holder holder) {
        this.holder = holder;
    }

    public Holder getHolder() {
        return holder;
    }
}
