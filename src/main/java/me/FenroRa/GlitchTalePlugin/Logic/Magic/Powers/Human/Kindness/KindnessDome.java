/*
 * A DomeSummon power whose dome is the AbstractDome.KindnessDome structure, not this class of the
 * same simple name. The structure is placed at the caster's location and given -1 where DomeTrap
 * passes a LOVE-scaled duration.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.DomeSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

@HumanPredicate(loveLevel = 5,
        traits = Trait.KINDNESS
)
@PowerMenuDisplay(
        modeldata = 18,
        manacost = 5,
        traits = Trait.KINDNESS
)
public class KindnessDome extends DomeSummon {
    public KindnessDome(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected AbstractDome createDome() {
        // Uses the player's location at the moment this is called.
        return new AbstractDome.KindnessDome(getHolder().getPlayer().getLocation(), getHolder(), -1);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.KINDNESS
        };
    }
}
