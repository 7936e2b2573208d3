/*
 * A Justice-trait form of TelekineticPower: the affected entity glows for clients in the power's
 * color, and the grab range runs from 3 up to 20 plus one per power boost. This class supplies
 * only the trait, the distance bounds, the glow effects and its incompatibility with
 * PortalSpikePower. Everything else comes from TelekineticPower.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TelekineticPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PortalSpikePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.GlowUtil;

@HumanPredicate(loveLevel = 10, traits = Trait.JUSTICE, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 28, manacost = 8, loreLines = 3, traits = Trait.JUSTICE)
public class Telekinesis extends TelekineticPower {

    public Telekinesis(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void setVisualEffects() {
        // The glow is client-side only and is applied to getAffected in getGlowColor.
        GlowUtil.addClientsideGlow(getAffected(), getGlowColor(), null);
    }

    @Override
    protected void removeVisualEffects() {
        // The glow is removed with the same color, passed in the other argument position than when
        // it was added.
        GlowUtil.removeClientsideGlow(getAffected(), null, getGlowColor());
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE};
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(PortalSpikePower.class);
    }

    @Override
    protected int getMinDistance() {
        return 3;
    }

    @Override
    protected int getMaxDistance() {
        // For example, two power boosts raise the maximum range to 22.
        return 20 + getHolder().getPowerBoosts();
    }

}
