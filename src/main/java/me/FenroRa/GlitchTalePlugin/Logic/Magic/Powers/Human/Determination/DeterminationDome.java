/*
 * Supplies the determination-trait version of the dome power. The inherited DomeSummon flow calls
 * createDome to build the dome, and this class only decides which dome object is made, where it
 * goes, and what cost and traits it reports.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.DomeSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

@HumanPredicate(loveLevel = 10, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x23, manacost = 5, traits = Trait.DETERMINATION)
public class DeterminationDome extends DomeSummon {
    public DeterminationDome(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected AbstractDome createDome() {
        // The dome is anchored at the player's location at the moment createDome runs, so it
        // appears wherever the player stands when the power fires.
        return new AbstractDome.DeterminationDome(getHolder().getPlayer().getLocation(),getHolder());
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    protected int getManaCost() {
        // No discount or boost is applied, so the cost is exactly what getRawManaCost returns.
        return getRawManaCost();
    }
}
