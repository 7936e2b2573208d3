/*
 * Adds nothing to IllusionEvent; being its own type lets listeners tell it apart from
 * IllusionStopEvent.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Fear;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects.Illusion;

public class IllusionStartEvent extends IllusionEvent {

    public IllusionStartEvent(Illusion illusion) {
        super(illusion);
    }


}
