/*
 * Targets an entity up to 30 blocks away and places five portal spikes around a point one block
 * above its feet. Each spike sits two blocks out in a random direction and faces along that
 * offset. Every spike appears after the same 20-tick delay, and the power schedules its own stop
 * at that same delay. Armor stands are blacklisted in the constructor, and checkExceptions adds no
 * further checks.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.PortalSpike;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Telekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceSpike;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 17, traits = {Trait.JUSTICE, Trait.PERSEVERANCE}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 56, manacost = 7, traits = {Trait.JUSTICE, Trait.PERSEVERANCE})
public class PortalSpikePower extends EntitySelectorPower {

    public PortalSpikePower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        // Registered before any selection happens, so armor stands can never be targeted.
        addToBlackList(EntityType.ARMOR_STAND);
    }


    @Override
    protected void select(Entity entity) throws PowerException {
        int portalNumber = 5;
        Random random = new Random();
        int delay = 20;
        for (int n = 0; n < portalNumber; n++) {
            // x and z are drawn from -2 to 2 and y from -1 to 3, so offsets lean upward.
            Vector vector = new Vector(
                    random.nextInt(5) - 2,
                    random.nextInt(5) - 1,
                    random.nextInt(5) - 2);
            // A zero vector cannot be normalized, because that divides by its length of zero. It
            // stays zero, and that spike sits exactly on the centre point. For example, (2, -1, 0)
            // has length √5 and becomes about (1.79, -0.89, 0).
            if (vector.length() != 0) {
                vector = vector.normalize().multiply(2);
            }
            // Positions are fixed at selection time from a clone, so a target that moves during
            // the delay does not move the spikes.
            Location location = entity.getLocation().clone().add(0, 1, 0).add(vector).setDirection(vector);
            PortalSpike spike = new PortalSpike(getHolder(), location);
            // Every spike gets the same delay, so all five appear on the same tick rather than in
            // sequence.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), spike::appear, delay);
        }
        // Ends the power on the tick the spikes appear; doStop has nothing to clean up.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, delay);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.PERSEVERANCE};
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {

    }

    @Override
    protected int getMaxDistance() {
        return 30;
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 70;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(Telekinesis.class, PerseveranceSpike.class);
    }
}
