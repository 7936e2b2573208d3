/*
 * A glowing, scaled-down Pellet with no trail particles, model 14, damage 1 and speed 0.9,
 * reporting kindness and integrity. The glow uses the second trait color. When onPreRabdophobia
 * runs, the superclass handling comes first, then the glow fades from the shard's color to that
 * Rhabdophobia's color, with 20 passed as the fade length.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class ThrownShard extends Pellet {
    public ThrownShard(Holder holder, Location start, Entity target) {
        super(holder, start, target);
        display.setGlowColorOverride(getColor(1));
        display.setGlowing(true);
    }

    @Override
    protected int getModelData() {
        return 14;
    }

    @Override
    protected void spawnParticle(Location location) {
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS, Trait.INTEGRITY};
    }

    @Override
    protected float getDamage() {
        return 1f;
    }

    @Override
    protected double speed() {
        return 0.9;
    }

    @Override
    protected float scale() {
        // 0.625 of full size.
        return 1f * 0.625f;
    }

    @Override
    protected void onPreRabdophobia(Rhabdophobia rhabdophobia) {
        super.onPreRabdophobia(rhabdophobia);

        ColorUtil.fadeGlowColor(display, getColor(), rhabdophobia.getColor(), 20);
    }
}
