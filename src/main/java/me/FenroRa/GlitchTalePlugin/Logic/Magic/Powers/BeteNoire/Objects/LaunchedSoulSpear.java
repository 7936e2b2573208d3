/*
 * Turns a slash into a spear projectile: a single traitless trait, no explosion, 2 damage, model
 * data 51, no particle trail, a 0.15 hitbox on both axes, and the trident throw sound at launch.
 * Slash handles all movement and hits, and these overrides only feed it values.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

public class LaunchedSoulSpear extends Slash {

    public LaunchedSoulSpear(Holder holder) {
        super(holder);
    }


    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.TRAITLESS};
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected float getDamage() {
        return 2;
    }

    @Override
    protected int getModelData() {
        return 51;
    }

    /**
     * Left empty so the spear leaves no particle trail in flight.
     */
    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    protected double hitboxRadiusXZ() {
        return 0.15D;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15F;
    }

    @Override
    protected String getStartMoveSound() {
        return "item.trident.throw";
    }
}
