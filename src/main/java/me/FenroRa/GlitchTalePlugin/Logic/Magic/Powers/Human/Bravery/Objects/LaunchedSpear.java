/*
 * A thrown Bravery spear built on Slash. It draws no particles, never explodes, uses a 0.15 hitbox
 * radius on both the horizontal and vertical axes, and scales its model by 1.875.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;

public class LaunchedSpear extends Slash {
    public LaunchedSpear(Holder player) {
        super(player);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected int getModelData() {
        return 25;

    }

    /**
     * The body is empty, so the spear leaves no particle trail.
     */
    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    protected double hitboxRadiusXZ() {
        return 0.15;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15f;
    }

    @Override
    protected String getStartMoveSound() {
        return "item.trident.throw";
    }

    @Override
    protected float getDamage() {
        // Example: LOVE 10 with 2 power boosts gives 10 × 0.4 + 2 × 0.5 = 5 damage.
        return getHolder().getSoul().getLove() * 0.4f + getHolder().getPowerBoosts() * 0.5f;
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected float scale() {
        return 1.875f;
    }
}
