/*
 * Wraps a Bukkit event together with the holder and the input trigger behind a magic move, so
 * listeners can react to the move or veto it. It keeps no cancel flag of its own: cancelling reads
 * and writes the wrapped event's state. MagicTrigger sorts inputs into click, right-click,
 * left-click and shift-held groups.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class MagicMoveEvent extends GlitchEvent implements Cancellable {

    private final MagicTrigger trigger;
    private final Holder holder;
    /**
     * May be null; then the move can never be cancelled.
     */
    private final Event event;

    public MagicMoveEvent(Holder holder, MagicTrigger trigger, Event event) {
        super(false);
        this.holder = holder;
        this.trigger = trigger;
        this.event = event;
    }

    /**
     * The extra flag goes to Bukkit's Event as its asynchronous marker; the other constructor is
     * the same with false.
     */
    public MagicMoveEvent(Holder holder, MagicTrigger trigger, Event event, boolean bool) {
        super(bool);
        this.holder = holder;
        this.trigger = trigger;
        this.event = event;
    }

    public MagicTrigger getTrigger() {
        return trigger;
    }

    public Holder getHolder() {
        return holder;
    }

    public Event getEvent() {
        return event;
    }


    @Override
    public boolean isCancelled() {
        if (event ==null)
            return false;
        // A listener that cancelled the wrapped event directly makes this event report cancelled
        // too.
        if (event instanceof Cancellable e)
            return e.isCancelled();
        return false;
    }

    @Override
    public void setCancelled(boolean b) {
        if (event == null)
            return;
        // For a wrapped event that is not Cancellable the call is dropped, so setCancelled(true)
        // followed by isCancelled still gives false.
        if (event instanceof Cancellable)
            ((Cancellable) event).setCancelled(b);
    }

    public enum MagicTrigger {
        // Base
        LEFTCLICKAIR,
        RIGHTCLICKBLOCK,
        DROP,
        PRESSF,
        // Shifted version
        SHIFT_LEFTCLICKAIR,
        SHIFT_RIGHTCLICKBLOCK,
        JUMPSHIFT,
        SHIFT_DROP,
        SHIFT_PRESSF,

        RIGHTCLICKAIR,
        SHIFT_RIGHTCLICKAIR,
        RIGHTCLICKENTITY,
        SHIFT_RIGHTCLICKENTITY,
        PRESSL,
        SHIFT_PRESSL,
        SHIFT;

        /**
         * Only the two air variants count; no left-click-on-block constant exists.
         */
        public boolean isLeftCLick() {
            return this == LEFTCLICKAIR || this == SHIFT_LEFTCLICKAIR;
        }

        public boolean isRightClick() {
            return this == RIGHTCLICKAIR || this == RIGHTCLICKENTITY || this == RIGHTCLICKBLOCK
                    ||  this == SHIFT_RIGHTCLICKAIR || this == SHIFT_RIGHTCLICKBLOCK || this == SHIFT_RIGHTCLICKENTITY;
        }

        public boolean isClick() {
            return isRightClick() || isLeftCLick();
        }

        /**
         * True for SHIFT, JUMPSHIFT and every SHIFT_ constant. Example: SHIFT_RIGHTCLICKBLOCK is
         * also a right click and a click, while DROP is none of the three.
         */
        public boolean requiresShift() {
            return this == MagicTrigger.SHIFT || this == MagicTrigger.SHIFT_RIGHTCLICKAIR || this == MagicTrigger.SHIFT_DROP
                    || this == MagicTrigger.SHIFT_RIGHTCLICKBLOCK || this == MagicTrigger.SHIFT_RIGHTCLICKENTITY
                    || this == MagicTrigger.SHIFT_PRESSF || this == MagicTrigger.SHIFT_LEFTCLICKAIR
                    || this == MagicTrigger.SHIFT_PRESSL || this == MagicTrigger.JUMPSHIFT;
        }
    }

}
