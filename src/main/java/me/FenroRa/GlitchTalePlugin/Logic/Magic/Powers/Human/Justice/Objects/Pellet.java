/*
 * A small JUSTICE projectile that deals a flat 5 damage and can be aimed at an optional target
 * entity's mid-height. Aim is computed in three places: in the constructor, again in startMovement
 * if the target is alive, and each tick in perTickLaunch when homingShot is enabled. Under
 * Rhabdophobia the target is switched to the holder's own player, so any later aiming turns the
 * pellet toward the caster. It trails one redstone-dust particle per call in its color. On a hit
 * it resets the entity's no-damage ticks.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

/**
 * Almost like a Yellow Slash, but shot at selected entities
 */
public class Pellet extends Slash {

    /**
     * Null means the pellet keeps whatever direction it was given; protected so subclasses can
     * read or change it.
     */
    protected Entity target;

    public Pellet(Holder holder, Location loc, Entity target) {
        super(holder, loc);
        this.target = target;
        if(target != null) {
            // Aims at the target's location raised by half its height, so the pellet heads for the
            // body's middle rather than the feet.
            Vector toGo = target.getLocation().add(0, target.getHeight() / 2, 0).toVector().subtract(loc.toVector());
            location.setDirection(toGo);
        }
        sound = "pelletsummon";
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    /**
     * False here, so a plain Pellet flies straight once launched; a subclass returns true to
     * re-aim every tick.
     */
    protected boolean homingShot() {
        return false;
    }

    public Pellet(Holder holder) {
        super(holder);
        sound = "pelletsummon";
        this.target = null;
    }
    /**
     * Lets the caller pick the start-move sound instead of "pelletsummon"; no target is set.
     */
    public Pellet(Holder holder, String sound) {
        super(holder);
        this.target = null;
        this.sound = sound;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.JUSTICE
        };
    }

    @Override
    protected int getModelData() {
        return 3;
    }

    /**
     * Set by every constructor and returned by getStartMoveSound.
     */
    private final String sound;

    @Override
    protected String getStartMoveSound() {
        return sound;
    }

    @Override
    protected void perTickLaunch() {
        super.perTickLaunch();
        // Homing needs both a target and homingShot() true; the direction is rebuilt each tick
        // from the pellet's current position.
        if(target != null && homingShot()) {
            Vector newDirection = target.getLocation().add(0, target.getHeight() / 2, 0).toVector().subtract(location.toVector());
            location.setDirection(newDirection);
        }
    }

    @Override
    protected void spawnParticle(Location location) {
        // One REDSTONE particle 0.15 above the given point, size 0.5, jittered by 0.05 on each
        // axis.
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location.clone().add(0,0.15,0));
        builder.count(1);
        builder.color(getColor(), 0.5f);
        builder.offset(0.05,0.05,0.05);
        builder.spawn();
    }

    @Override
    protected boolean removeOnHitEntity() {
        return !getHolder().hasInvertedMagic();
    }

    @Override
    protected void onHit(LivingEntity entity) {
        entity.setNoDamageTicks(0); //Allows repeat hits if collided twice shortly in a row (which can happen)
    }

    @Override
    public void startMovement() {
        // A dead target is skipped, so the pellet keeps its constructor or default direction.
        if(target != null && !target.isDead()) {
            location.setDirection(target.getLocation().add(0, target.getHeight() / 2, 0).toVector().subtract(location.toVector()));
        }
        super.startMovement();
    }

    @Override
    protected float getDamage() {
        return 5;
    }

    @Override
    protected boolean keepDirection() {
        return false;
    }

    @Override
    protected double speed() {
        return 1.1;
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
    protected int flyTime() {
        return 100;
    }

    @Override
    protected float scale() {
        return 1.25f;
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        // The caster becomes the target before the inherited handling runs.
        target = getHolder().getPlayer();
        super.onRabdophobia(rhabdophobia);
    }
}
