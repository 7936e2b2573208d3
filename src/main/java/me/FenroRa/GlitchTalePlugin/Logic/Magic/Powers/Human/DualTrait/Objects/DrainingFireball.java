/*
 * A variant of the Fireball projectile that does not explode. On hitting a living entity it
 * applies poison, blindness and slowness to that entity and regeneration to the caster. All four
 * effects last a time that scales with the caster's love and power boosts. It also swaps in its
 * own trail particle and model number, and reports the kindness and bravery traits.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.Fireball;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DrainingFireball extends Fireball {
    public DrainingFireball(Holder holder) {
        super(holder);
    }

    @Override
    protected void spawnParticle(Location fireballLocation) {
        ParticleBuilder particleBuilder = new ParticleBuilder(Particle.VILLAGER_HAPPY);
        // The particle is lifted 0.15 blocks above the fireball's location.
        particleBuilder.location(fireballLocation.clone().add(0, 0.15, 0));
        particleBuilder.count(1);
        particleBuilder.offset(0.05, 0.05, 0.05);
        particleBuilder.spawn();
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected void onHit(LivingEntity entity) {
        // Every effect here, the caster's regeneration included, uses amplifier 0, the ambient
        // flag, hidden particles and a hidden icon, and the same duration from getDuration.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.POISON, getDuration(), 0, true, false, false));
        entity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, getDuration(), 0, true, false, false));
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getDuration(), 0, true, false, false));

        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, getDuration(), 0, true, false, false));
    }

    private int getDuration() {
        // Duration in ticks is 20 per point of love plus 20 per power boost. For example, love 5
        // with 2 boosts gives 100 + 40 = 140 ticks.
        return 20 * getHolder().getSoul().getLove() + getHolder().getPowerBoosts() * 20;
    }

    @Override
    protected int getModelData() {
        return 3;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS, Trait.BRAVERY};
    }
}
