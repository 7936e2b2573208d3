/*
 * Spawns a platform model that stretches from zero width and height to full size. After the given
 * delay it removes the model and fires a shockwave along the platform's facing. The wave walks a
 * pointer one block at a time, spawning particles and recording each nearby living entity once,
 * with a push directed away from the platform. Only after the walk does it drop the caster and
 * apply every push and damage. An entity is therefore hit once, however many search spheres reach
 * it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ShockPlatform implements TraitColored {
    /**
     * Number of one-block steps the wave travels; with spacing 1 this also caps the search radius
     * at RANGE * 0.25.
     */
    private static final int RANGE = 30;
    private final Location location;
    private final Holder holder;
    private final ItemDisplay model;


    /**
     * dissapearTime is the scheduler delay in ticks before remove() fires the wave.
     */
    public ShockPlatform(Location location, Holder holder, int dissapearTime) {
        this.location = location.clone();
        this.holder = holder;

        SoundUtil.playSound(this.location, "summon2", 2, 1);

        this.model = spawnModel(this.location.clone());

        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::remove, dissapearTime);
    }

    public void remove() {
        model.remove();

        // The explosion sound plays at the caster's current position, not at the platform.
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), Sound.ENTITY_GENERIC_EXPLODE.key().asString(), 2f, 1f);

        float spacing = 1f;
        // Push strength is 20 plus half the boosts as a float; 4 boosts give 22.
        float strength = 20f + getHolder().getPowerBoosts() / 2f;
        Vector pointerVector = location.getDirection().multiply(spacing);
        Location pointer = location.clone();
        Map<LivingEntity, Vector> affected = new HashMap<>();

        // With spacing 1 the loop runs 31 times (i = 0 to 30). The pointer places particles and
        // centres the search.
        for (float i = 0; i <= RANGE; i += spacing) {
            location.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, pointer, 10, 0.5, 0.5, 0.5, 0.1);
            location.getWorld().spawnParticle(Particle.DUST_COLOR_TRANSITION, pointer, 1,
                    0.0, 0.0, 0.0, 0.1, new Particle.DustTransition(getColor(), getColor(1), 4));
            location.getWorld().spawnParticle(Particle.DUST_COLOR_TRANSITION, pointer, 20,
                    0.5, 0.5, 0.5, 0.1, new Particle.DustTransition(getColor(), getColor(1), 1));

            // The search centres on the pointer. Its radius grows by 0.25
            // per step, from 0 up to 7.5 blocks.
            pointer.getNearbyLivingEntities(i * 0.25).stream()
                    .filter(le -> !EntitySelectorPower.bannedTypes.contains(le.getType()) && !affected.containsKey(le)).forEach(le -> {
                        // The push is measured from the platform's origin, not the pointer, so it
                        // is the same whichever sphere finds the entity.
                        Vector vector = le.getLocation().toVector().subtract(location.toVector());

                        double distance = vector.length();
                        // Clamping to 1 caps the push at full strength for entities within a block
                        // of the origin.
                        if (distance < 1) distance = 1;

                        // Push length is strength / distance. Strength 20 at 10 blocks gives 2; at
                        // 0.5 blocks, clamped to 1, it gives 20.
                        Vector push = vector.normalize().multiply(strength / distance);

                        affected.put(le, push);
                    });


            // pointerVector was scaled once before the loop, so each step moves exactly one
            // spacing along the facing.
            pointer.add(pointerVector);
        }

        // The caster can be collected like anyone else, so it is removed before any push is
        // applied.
        affected.remove(holder.getPlayer());

        affected.forEach((le, push) -> {
            le.setVelocity(push);
            // Damage is love divided by push length, so it grows with distance. Love 10 with a
            // push of 2 deals 5; with a push of 20 it deals 0.5.
            le.damage(getHolder().getSoul().getLove() / push.length());
        });
    }

    private ItemDisplay spawnModel(Location location) {
        // The facing becomes a left rotation and the location's yaw and pitch are zeroed, so the
        // orientation comes only from the transformation.
        Quaternionf rot = VectorUtil.getLeftRotatationFromBipolar(location.getYaw(), location.getPitch());
        location.setYaw(0);
        location.setPitch(0);

        Transformation start = new Transformation(new Vector3f(), rot, new Vector3f(0, 0, 1), new Quaternionf());
        Transformation end = new Transformation(new Vector3f(), rot, new Vector3f(1, 1, 1), new Quaternionf());

        return EntityUtil.summonChangingDisplay(location.clone(), EntityUtil.getColoredItem(getColor(), 19), 5, start, end);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE, Trait.INTEGRITY};
    }

    @Override
    public Holder getHolder() {
        return holder;
    }


}
