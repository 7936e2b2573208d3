/*
 * Fires a corruption-colored energy beam from one block above the caster's feet, then ends the
 * power two ticks later. doPower plays a sound, builds the beam with a callback that makes a
 * power-2 explosion at whatever location the beam hands it, and schedules stopPower on the main
 * thread. Nothing is kept between start and stop, so doStop is empty and delete just goes through
 * stopPower.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Corruption;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects.EnergyBeam;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;

@HumanPredicate(loveLevel = 15, traits = Trait.CORRUPTION)
@PowerMenuDisplay(modeldata = 69, manacost = 4f, loreLines = 3, traits = Trait.CORRUPTION)
public class CorruptionBlast extends AbstractPower {

    public CorruptionBlast(Holder holder, MagicMoveEvent.MagicTrigger triggerType) {
        super(holder, triggerType);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.CORRUPTION};
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "corruptionblast", 2.5f, 1f);
        // The beam takes the soul's LOVE as an argument, and its explosion is attributed to the
        // player, sets no fire, and breaks blocks only when the ambient-destruction setting is on.
        new EnergyBeam(getHolder().getPlayer(), getColor(), getHolder().getSoul().getLove(), getHolder().getPlayer().getLocation().add(0, 1,0), 45, null, (loc)->
                loc.createExplosion(getHolder().getPlayer(), 2f, false, GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()), 0.15f);
        // Ends the power two ticks after firing; nothing refers to the beam after it is built, so
        // stopping has nothing to clean up.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 2);
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // Raw cost 40; the menu annotation's manacost of 4 is this value divided by ten.
        return 40;
    }
}
