/*
 * A non-exploding Slash that draws a MagicString from one block above the caster's feet to the
 * knife while it flies. On hitting a living entity it turns into a StringGrab on that entity. The
 * hit cancels the removal and movement tasks, removes the knife's display and string, and
 * activates the grab. When the grab stops, or if starting it throws PowerException, remove() runs.
 * remove() clears up and calls returnKnife on the owning KnifeOnString.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import java.util.function.Supplier;

import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.KnifeOnString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class ThrownKnifeOnString extends Slash {
    /**
     * The owning power, told through returnKnife each time this knife is removed.
     */
    private final KnifeOnString knifePower;
    /**
     * Null until a hit; isGrabbingEntity reports false while it stays null.
     */
    private StringGrab stringGrabPower;
    private MagicString magicString;

    public ThrownKnifeOnString(Holder holder, KnifeOnString knifePower) {
        super(holder);
        this.knifePower = knifePower;
    }


    @Override
    protected int getModelData() {
        return 27;
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected boolean removeOnHitEntity() {
        // The grab that the hit starts holds the knife: remove() runs when the grab ends.
        return false;
    }

    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    public void startMovement() {
        // Both ends are suppliers, so the string can follow the moving caster and the knife's
        // current location. It is created before the superclass starts movement.
        magicString = new MagicString((Supplier<Location>) () -> getHolder().getPlayer().getLocation().add(0, 1, 0), (Supplier<Location>) () -> location, getColor(1));
        super.startMovement();
    }

    @Override
    protected float getDamage() {
        return 5f;
    }

    @Override
    protected int flyTime() {
        return 5 * 20;
    }

    @Override
    public void remove() {
        Bukkit.getScheduler().cancelTask(removeTask);

        // The null check lets remove() run after onHit has already stopped and cleared the string.
        if(magicString != null) {
            magicString.stop();
            magicString = null;
        }

        super.remove();

        // returnKnife runs after super.remove(), each time remove() is called.
        knifePower.returnKnife();
    }

    public boolean isGrabbingEntity() {
        if(stringGrabPower == null) return false;
        return stringGrabPower.isActive();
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
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE, Trait.PATIENCE};
    }

    @Override
    protected void onHit(LivingEntity entity) {
        Bukkit.getScheduler().cancelTask(removeTask);
        Bukkit.getScheduler().cancelTask(task);

        // A new StringGrab, with null as its second argument, is built for each hit and kept so
        // isGrabbingEntity can report on it.
        stringGrabPower = new StringGrab(getHolder(), null);

        // Only the display is removed here; the knife itself stays until the grab stops and calls
        // remove().
        display.remove();

        if(magicString != null) {
            magicString.stop();
            magicString = null;
        }

        try {
            stringGrabPower.setActive(true);
            stringGrabPower.select(entity);
            // The stop callback is registered after select. If activation or select throws, the
            // catch does the cleanup instead.
            stringGrabPower.setOnStop(this::remove);
        } catch (PowerException e) {
            remove();
        }
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }
}
