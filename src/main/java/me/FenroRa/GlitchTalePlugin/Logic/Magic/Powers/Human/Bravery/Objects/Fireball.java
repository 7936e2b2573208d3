/*
 * A Bravery fireball launched from the holder through Slash. Its damage grows with LOVE and power
 * boosts, it sets any entity it hits on fire, and it explodes only when the holder has inverted
 * magic.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;

public class Fireball extends Slash {
    public Fireball(Holder player) {
        super(player);
    }

    @Override
    protected float getDamage() {
        // Example: LOVE 10 with 2 power boosts gives 10 × 0.5 + 2 × 0.5 = 6 damage.
        return getHolder().getSoul().getLove() * 0.5f + (getHolder().getPowerBoosts() * 0.5f);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected int getModelData() {
        return 3;
    }

    @Override
    protected String getStartMoveSound() {
        return "item.firecharge.use";
    }

    @Override
    protected boolean explodes() {
        return getHolder().hasInvertedMagic();
    }

    @Override
    protected float getPitch() {
        return 0.5f;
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
    protected void spawnParticle(Location location) {
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        // Each particle is raised 0.15 above the tracked location and drawn as small dust of size
        // 0.3 with a tight 0.05 spread on every axis.
        builder.location(location.clone().add(0, 0.15, 0));
        builder.count(1);
        builder.color(getColor(), 0.3f);

        builder.offset(0.05, 0.05, 0.05);
        builder.spawn();
    }

    @Override
    protected void onHit(LivingEntity player) {
        // Burn time is 40 ticks per LOVE level, so LOVE 5 burns for 200 ticks, which is 10 seconds
        // at 20 ticks per second.
        player.setFireTicks(getHolder().getSoul().getLove() * 40);
    }
}
