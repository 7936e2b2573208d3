/*
 * A one-shot power that launches a single Slash at once and hands it this::stopPower, so the Slash
 * is given the means to end the power. KitSummon and RealKnife create it on a plain drop, and
 * RealKnife only does so when its queue is empty.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

public class SlashSummon extends AbstractPower {
    public SlashSummon(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public void doPower() {
        // Unlike the one-argument Slash used for RealKnife's queue, this slash is started
        // immediately rather than held for release.
        new Slash(this.getHolder(), null, this::stopPower).startMovement();
    }

    @Override
    public void doStop() {

    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // Costs 5, the same amount RealKnife charges for each queued slash.
        return 5;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
