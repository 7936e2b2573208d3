/*
 * A StringGrab triggered by shift-drop that costs no mana and lasts 200, with bete and inverted
 * overrides turned off. GrabbingString creates one to grab the entity its string hits.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;

public class StringGrabKnife extends StringGrab {
    public StringGrabKnife(Holder holder) {
        super(holder, MagicMoveEvent.MagicTrigger.SHIFT_DROP);
    }

    @Override
    protected int getRawManaCost() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 200;
    }

    @Override
    public boolean beteOverride() {
        return false;
    }

    @Override
    public boolean invertedOverride() {
        return false;
    }
}
