/*
 * A glowing Pellet that homes on its target only until it has struck that target once; after that
 * homingShot turns false for good. When onPreRabdophobia runs, the superclass handling comes
 * first, then the glow fades from the pellet's own color to that Rhabdophobia's color, with 20
 * passed as the fade length.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class HomingPellet extends Pellet {
    /**
     * Cleared by onHit only when the entity struck is the pellet's own target; hitting anything
     * else leaves homing on.
     */
    private boolean targeting = true;

    public HomingPellet(Holder holder, Location start, Entity target) {
        super(holder, start, target);
        display.setGlowColorOverride(getColor(1));
        display.setGlowing(true);
    }

    @Override
    protected boolean homingShot() {
        // Homing needs all three conditions: the target has not been hit yet, a target was given,
        // and it is still alive. A null target therefore never homes.
        return targeting && target != null && !target.isDead();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.INTEGRITY};
    }

    @Override
    protected void onHit(LivingEntity entity) {
        super.onHit(entity);
        if(entity.equals(target)) {
            targeting = false;
        }
    }

    @Override
    protected double speed() {
        return 0.65;
    }

    @Override
    protected void onPreRabdophobia(Rhabdophobia rhabdophobia) {
        super.onPreRabdophobia(rhabdophobia);

        ColorUtil.fadeGlowColor(display, getColor(), rhabdophobia.getColor(), 20);
    }
}
