/*
 * A Slash projectile that homes on a target while a vine-type MagicString stretches from its fixed
 * start point to its current position. The constructor stores the start-to-target distance, and
 * flyTime turns that distance into a lifetime. startMovement creates the string before the parent
 * movement begins, each tick re-aims at the target, and remove stops the string. A rhabdophobia
 * takeover fades the string's color and turns the vine onto its own caster.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Impulsion.Objects;

import java.util.function.Supplier;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.STRINGTYPE;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class GrowingVine extends Slash {

    private MagicString vine;

    private final Location startLocation;

    private double length;
    private Entity target;

    public GrowingVine(Holder holder, Location start, Entity target) {
        super(holder, start);
        // The distance is measured to the target's mid-height, the same point perTickLaunch steers
        // at.
        this.length = target.getLocation().add(0, target.getHeight()/2, 0).distance(start);
        this.target = target;

        // Cloned so the string's anchor stays where the vine spawned, however the passed Location
        // is changed later.
        this.startLocation = start.clone();
    }

    @Override
    public void startMovement() {
        // The null check stops a repeated call from making a second string. The string's end adds
        // 0.5 back onto the moving location.
        if (vine == null) vine = new MagicString(
                (Supplier<Location>) () -> startLocation,
                (Supplier<Location>) () -> location.clone().add(0, 0.5, 0),
                STRINGTYPE.VINE,
                getColor()
        );
        super.startMovement();
    }

    @Override
    protected void checkNextLocation(Location nextLocation) {
    }

    @Override
    protected void perTickLaunch() {
        super.perTickLaunch();

        // Keep steering towards the middle of the target
        if (target != null) {
            // Re-aims after the parent's step, so the vine follows a moving target.
            Vector newDirection = target.getLocation().add(0, target.getHeight()/2, 0).toVector().subtract(location.toVector());
            location.setDirection(newDirection);
        }
    }

    @Override
    protected int flyTime() {
        // Covers the distance at speed 0.5 plus 20 spare. For example, a 10-block distance gives
        // round(10 / 0.5) + 20 = 40.
        return (int) Math.round(length / speed()) + 20;
    }

    @Override
    public void remove() {
        if (vine != null) {
            vine.stop();
            // Clearing the field means a second remove call skips stopping the string again.
            vine = null;
        }
        super.remove();
    }

    @Override
    protected float getDamage() {
        // For example, love 12 and boosts 4 give (12 + 4) × 0.5 = 8.
        return (holder.getSoul().getLove() + getHolder().getPowerBoosts()) * 0.5f;
    }

    @Override
    protected String getStartMoveSound() {
        return Sound.ENTITY_FISHING_BOBBER_THROW.key().asString();
    }

    @Override
    protected float getPitch() {
        return 0.5f;
    }

    @Override
    protected boolean removeOnHitEntity() {
        return false;
    }

    @Override
    protected int getModelData() {
        return -1;
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    protected double speed() {
        return 0.5;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        // Target and length are reset before the parent handles the takeover, so flyTime then
        // works from the distance between the start point and the caster.
        target = getHolder().getPlayer();
        length = target.getLocation().add(0, target.getHeight()/2, 0).distance(startLocation);
        super.onRabdophobia(rhabdophobia);
    }

    @Override
    protected void onPreRabdophobia(Rhabdophobia rhabdophobia) {
        super.onPreRabdophobia(rhabdophobia);

        vine.fadeToColor(rhabdophobia.getColor());
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return true;
    }
}
