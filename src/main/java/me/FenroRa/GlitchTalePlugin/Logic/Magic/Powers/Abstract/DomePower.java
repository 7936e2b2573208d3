/*
 * Contract for a stoppable power exposing its creating Holder and its MagicMoveEvent trigger.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

public interface DomePower {
    void stopPower(boolean breakDome);
    /**
     * The no-argument form passes false, leaving the dome unbroken.
     */
    default void stopPower() {
        stopPower(false);
    }
    Holder getDomeCreator();
    MagicMoveEvent.MagicTrigger getTrigger();
}
