/*
 * Sends out a growing wave display one block above the caster and calls RhabdophobiaEvent, through
 * which affected powers are collected. Twenty-three ticks later a repeating task swaps the wave
 * model through its dissolve frames. It then removes the wave, calls onRabdophobia with this
 * instance on each collected power, and stops the power. getLocation gives listeners a copy of the
 * cast point.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;

@HumanPredicate(loveLevel = 19, traits = Trait.FEAR)
@PowerMenuDisplay(modeldata = 65, manacost = 10, loreLines = 2, traits = {Trait.FEAR})
public class Rhabdophobia extends AbstractPower {

    private ItemDisplay wave;
    private int waveDissolve;
    // Null until doPower() runs; it is set there, before the event fires.
    private Location location;

    public Rhabdophobia(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, false);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.FEAR};
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {
        location = getHolder().getPlayer().getLocation().add(0, 1, 0);
        // Item model 33 is the growing wave; its color follows the power's color.
        this.wave = EntityUtil.summonGrowingDisplay(location, EntityUtil.getColoredItem(getColor(), 33), 20, 0, 100);
        SoundUtil.playRandomizedSound(location, "rhabdophobia", 8, 1.1f, 0.9f);
        RhabdophobiaEvent event = new RhabdophobiaEvent(this);
        event.call(); //powers affected by rhabdophobia are collected through this event
        // With a 23-tick delay and a 1-tick period, frames 34, 35 and 36 show on ticks 23 to 25.
        // Tick 26 hits frame 37, which ends the animation.
        waveDissolve = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), new Runnable() {
            int frame = 34; //first dissolve frame of the wave model

            @Override
            public void run() {
                if (frame == 37) {
                    // Cancelling first stops the task from running again after the wave is
                    // cleared; wave is nulled so no later step touches the removed entity.
                    Bukkit.getScheduler().cancelTask(waveDissolve);
                    wave.remove();
                    wave = null;
                    event.getStolenPowers().forEach(r -> r.onRabdophobia(Rhabdophobia.this));
                    stopPower();
                    return;
                }
                wave.setItemStack(EntityUtil.getColoredItem(getColor(), frame));
                frame++;
            }
        }, 23, 1);
    }

    public Location getLocation() {
        // A copy is returned, so callers cannot move the stored cast point.
        return location.clone();
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 100;
    }

}
