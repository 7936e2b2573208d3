/*
 * Spawns a ShockPlatform just in front of the caster's eyes, then ends the power after a fixed
 * delay. doPower passes the same DELAY to the platform and to the scheduler, so the platform's
 * duration argument and the scheduled stopPower call line up.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.ShockPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.IntegrityPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.AuraEnhancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.Location;

@HumanPredicate(loveLevel = 15, traits = {Trait.INTEGRITY, Trait.PERSEVERANCE}, type = PowerType.SPOILER)
@PowerMenuDisplay(modeldata = 44, manacost = 5, traits = {Trait.PERSEVERANCE, Trait.INTEGRITY})
public class Shockwave extends AbstractPower {

    // Delay in server ticks, used both as the platform's duration argument and as the wait before
    // stopPower runs; 20 ticks is one second on a server running at full speed.
    private static final int DELAY = 20;

    public Shockwave(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{
                Trait.PERSEVERANCE, Trait.INTEGRITY
        };
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {
        // Starts at the player's feet, rises to eye height, then moves 0.75 blocks along the look
        // direction; for example, a player looking level with eye height 1.62 gets a point 1.62 up
        // and 0.75 ahead.
        Location platformLocation = getHolder().getPlayer().getLocation().add(0, getHolder().getPlayer().getEyeHeight(), 0)
                .add(getHolder().getPlayer().getLocation().getDirection().multiply(.75));
        new ShockPlatform(platformLocation, getHolder(), DELAY);

        // Runs stopPower on the main thread once DELAY ticks pass, so the power ends by itself;
        // doStop is empty, so stopping adds no cleanup here.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, DELAY);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(IntegrityPlatform.class, AuraEnhancement.class);
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }
}
