/*
 * Gives the holder's player a short regeneration effect and ends the power after the same span.
 * doPower sends a feedback message, applies regeneration for 40 ticks at an amplifier equal to the
 * soul's love value, and schedules stopPower on the main thread 40 ticks later. delete calls
 * stopPower directly, and doStop has no cleanup to do.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@HumanPredicate(loveLevel = 7, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x27, manacost = 5, loreLines = 2, traits = Trait.DETERMINATION)
public class Regeneration extends AbstractPower {
    public Regeneration(Holder holder, MagicMoveEvent.MagicTrigger type) {
        super(holder, type);
    }

    @Override
    protected void doStop() {

    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    protected void doPower() throws PowerException {
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.detregen.feedback").color(getTextColor()).decoration(TextDecoration.ITALIC, true));
        // The amplifier is taken straight from getLove, so a love of 3 gives amplifier 3. The
        // three false flags make the effect non-ambient, with no particles and no icon.
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 40,getHolder().getSoul().getLove(),false,false,false));
        // The 40-tick delay matches the effect's duration, so the power stops as the effect runs
        // out.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower,40L);
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // The cost falls by 2 per power boost: 0 boosts cost 50 and 5 boosts cost 40.
        return 50- (getHolder().getPowerBoosts()*2);
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
