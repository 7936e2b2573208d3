/*
 * Bravery-trait variant of AuraEnhancement: it inherits that power's behavior and only changes the
 * reported trait and declares an incompatibility.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DestinyBond;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.AuraEnhancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

@HumanPredicate(loveLevel = 15, traits = Trait.BRAVERY)
@PowerMenuDisplay(modeldata = 1, manacost = 10f, traits = Trait.BRAVERY)
public class BraveryBoost extends AuraEnhancement {

    public BraveryBoost(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // DestinyBond is the single power listed as incompatible; List.of returns an immutable
        // list, so callers cannot add entries to it.
        return List.of(DestinyBond.class);
    }
}
