/*
 * Reports a holder together with a love value; the int is stored as given with no range check, and
 * the event cannot be cancelled.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

public class LoveUpEvent extends GlitchEvent {

    private final Holder holder;
    private final int love;
    public LoveUpEvent(Holder holder, int love) {
        this.holder = holder;
        this.love = love;
    }

    public Holder getHolder() {
        return this.holder;
    }

    public int getLove() {
        return love;
    }
}
