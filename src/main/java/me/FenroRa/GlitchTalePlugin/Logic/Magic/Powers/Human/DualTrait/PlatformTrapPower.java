/*
 * Supplies TrapPlatform objects to the shared platform logic of AbstractPlatformPower, passing the
 * holder, this power and a number that grows with the holder's power boosts. The power is a
 * Bravery and Integrity dual-trait move. It cannot be combined with the plain Integrity platform
 * or with Fragokinesis.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Fragokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.TrapPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.IntegrityPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

@HumanPredicate(loveLevel = 13, traits = {Trait.BRAVERY, Trait.INTEGRITY}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 53, manacost = 3, traits = {Trait.BRAVERY, Trait.INTEGRITY})
public class PlatformTrapPower extends AbstractPlatformPower {

    public PlatformTrapPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected Platform getPlatform(Location location) {
        // The number starts at 140 and adds 20 per power boost. For example, 2 boosts give 140 +
        // 40 = 180.
        return new TrapPlatform(location, getHolder(), 140 + 20 * getHolder().getPowerBoosts(), this);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY, Trait.INTEGRITY};
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // These are the powers this one cannot run alongside.
        return List.of(IntegrityPlatform.class, Fragokinesis.class);
    }
}
