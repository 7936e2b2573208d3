/*
 * A Bravery-trait projectile built on Slash that starts at a given location instead of at the
 * holder. It supplies its own particles, speed, damage, flight time, scale and sound through
 * Slash's hooks. Its explosion is credited to the rhabdophobia holder's player while
 * isUnderRabdophobia() is true, and otherwise to its own holder's player.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.Particle;

public class BraveryArrow extends Slash {
    public BraveryArrow(Holder holder, Location start) {
        super(holder, start);
    }

    @Override
    protected void explode() {
        // Blast power grows with the holder's LOVE: at LOVE 10 it is 0.15 × 10 = 1.5. The blast
        // never sets fire, and it breaks blocks only when the config's ambient destruction setting
        // is on.
        location.createExplosion(isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer(), 0.15f * getHolder().getSoul().getLove(), false, GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction());
    }

    @Override
    protected void spawnParticle(Location location) {
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location);
        builder.count(2);
        // Dust size is 1, and the offset spreads the two particles only vertically, by up to 0.3.
        builder.color(getColor(), 1);
        builder.offset(0, 0.3, 0);
        builder.spawn();
    }

    @Override
    protected double speed() {
        return 1.1f;
    }

    @Override
    protected int getModelData() {
        return 13;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected String getStartMoveSound() {
        return "feararrow";
    }

    @Override
    protected float getDamage() {
        return 5f;
    }

    @Override
    protected int flyTime() {
        return 80;
    }

    @Override
    protected float scale() {
        return 1.875f;
    }
}
