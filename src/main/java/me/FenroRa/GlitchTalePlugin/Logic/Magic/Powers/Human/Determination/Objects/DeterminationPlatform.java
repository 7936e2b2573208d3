/*
 * A platform variant that differs from the Integrity Platform only in reporting the Determination
 * trait; location, holder, vanish time and owning power all go unchanged to the parent
 * constructor.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

public class DeterminationPlatform extends Platform {

    public DeterminationPlatform(Location platformLocation, Holder holder, int dissapearTime, AbstractPlatformPower power) {
        super(platformLocation, holder, dissapearTime, power);
    }

    /**
     * A new one-element array is built on each call.
     */
    @Override
    public Trait[] getTraits() {
        return new Trait[]{ Trait.DETERMINATION };
    }
}
