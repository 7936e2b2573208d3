/*
 * Integrity platform power. It supplies AbstractPlatformPower with a Platform whose lifetime value
 * grows with the holder's power boosts. It sets a raw mana cost of 10 and cannot be combined with
 * PlatformTrapPower or Shockwave.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PlatformTrapPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Shockwave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

@PowerMenuDisplay(modeldata = 24, manacost = 1, traits = Trait.INTEGRITY)
@HumanPredicate(loveLevel = 2, traits = Trait.INTEGRITY)
public class IntegrityPlatform extends AbstractPlatformPower {

    public IntegrityPlatform(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected Platform getPlatform(Location location) {
        // Lifetime value is 140 plus 20 per power boost, so two boosts give 140 + 40 = 180. The
        // holder and this power are passed to the platform along with the location.
        return new Platform(location, getHolder(), 140 + 20 * getHolder().getPowerBoosts(), this);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.INTEGRITY};
    }

    @Override
    protected int getRawManaCost() {
        // Raw cost used by the base class. The annotation's manacost field is a separate value.
        return 10;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Holders cannot combine this with the trap and shockwave powers.
        return List.of(PlatformTrapPower.class, Shockwave.class);
    }
}
