/*
 * Determination variant of the platform power. The inherited AbstractPlatformPower logic asks
 * getPlatform for each new platform at a location and uses maxPlatforms as its cap. This class
 * scales both of those values with the holder's power boosts.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.DeterminationPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

@HumanPredicate(loveLevel = 5, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x26, manacost = 2, traits = Trait.DETERMINATION)
public class DeterminationPlatformPower extends AbstractPlatformPower {
    public DeterminationPlatformPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override protected Platform getPlatform(Location location) {
        // The third argument grows by 10 per boost, so 0 boosts gives 80 and 2 boosts give 100.
        // The power itself is also handed to the platform.
        return new DeterminationPlatform(location,getHolder(),80+10*getHolder().getPowerBoosts(),this);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }

    @Override
    protected int maxPlatforms() {
        // The cap rises by three per boost: 0 boosts allow 3 platforms, 1 boost allows 6, and 2
        // boosts allow 9.
        return 3+getHolder().getPowerBoosts()*3;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
