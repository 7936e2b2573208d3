/*
 * A JUSTICE Slash projectile drawn with model data 4 at scale 1.25. It deals a flat 20 damage and
 * plays "slash" when it starts moving. It doesn't explode and leaves no particle trail.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

public class LaunchedSword extends Slash {
    public LaunchedSword(Holder holder, Location start) {
        super(holder, start);
    }

    @Override
    protected int getModelData() {
        return 4;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.JUSTICE
        };
    }

    @Override
    protected String getStartMoveSound() {
        return "slash";
    }

    @Override
    protected float getDamage() {
        return 20;
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected boolean keepDirection() {
        // Returns the inherited hasStartedMovement flag, so this reports false before
        // startMovement and true after it.
        return hasStartedMovement;
    }

    @Override
    protected void spawnParticle(Location location) {
    }

    @Override
    protected float scale() {
        return 1.25f;
    }
}
