/*
 * Fires a patience string from the Arnicite knife that turns into a string grab on whatever it
 * hits. It deals no damage, does not explode, flies for 20 ticks, and has no model or particles.
 * On a hit the flight stops, the display and the string are taken down, and a mana-free
 * StringGrabKnife grabs the entity if the holder still has an ArniciteKnife in the main hand. The
 * projectile is removed when that grab stops or fails to start.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects;

import java.util.function.Supplier;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.ArniciteKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.StringGrabKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;

public class GrabbingString extends Slash {
    private MagicString magicString;
    private StringGrab stringGrabPower;

    public GrabbingString(Holder holder) {
        super(holder);
    }

    @Override
    public void startMovement() {
        this.magicString = new MagicString((Supplier<Location>) () -> getHolder().getPlayer().getLocation().add(0, 1, 0), (Supplier<Location>) () -> this.location, this.getColor(1));
        super.startMovement();
    }

    @Override
    protected void onHit(LivingEntity hit) {
        // Cancels both scheduled tasks so that neither one moves or removes the projectile while
        // the grab takes over.
        Bukkit.getScheduler().cancelTask(removeTask);
        Bukkit.getScheduler().cancelTask(task);
        stringGrabPower = new StringGrabKnife(getHolder());

        display.remove();

        if (magicString != null) {
            magicString.stop();
            magicString = null;
        }

        // The grab starts only when the main hand holds a knife. A PowerException from activating
        // or selecting removes the projectile at once, and a successful grab removes it later
        // through the stop callback.
        if (DeviceManager.getManager().getLinkedDevice(holder.getPlayer().getInventory().getItemInMainHand()) instanceof ArniciteKnife) {
            try {
                stringGrabPower.setActive(true);
                stringGrabPower.select(hit);
                stringGrabPower.setOnStop(() -> {
                    this.remove();
                    stringGrabPower = null;
                });
            } catch (PowerException e) {
                this.remove();
            }


        }

    }

    @Override
    public void remove() {
        Bukkit.getScheduler().cancelTask(removeTask);
        if (magicString != null) {
            magicString.stop();
            magicString = null;
        }
        super.remove();
    }

    @Override
    protected int flyTime() {
        return 20;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected float getDamage() {
        return 0;
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }

    @Override
    protected String getStartMoveSound() {
        return Sound.ENTITY_FISHING_BOBBER_THROW.key().asString();
    }

    @Override
    protected float getPitch() {
        return 0.5F;
    }

    @Override
    protected int getModelData() {
        return -1;
    }

    @Override
    public boolean beteOverride() {
        return false;
    }

    @Override
    public boolean invertedOverride() {
        return false;
    }

    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    protected double hitboxRadiusXZ() {
        return 0.15D;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15F;
    }
}
