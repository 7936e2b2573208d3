/*
 * Gives the holder timed potion buffs scaled by LOVE and power boosts, sends a feedback message,
 * and draws particles around them until a delayed task calls stopPower. doPower applies the
 * effects and schedules two tasks whose ids are kept in fields. doStop cancels both tasks and
 * removes the same effects. delete goes through stopPower.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Shockwave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@HumanPredicate(loveLevel = 15, traits = { Trait.PERSEVERANCE})
@PowerMenuDisplay(modeldata = 14, traits = { Trait.PERSEVERANCE }, manacost = 10)
public class AuraEnhancement extends AbstractPower {

    // Scheduler id of the repeating particle task; doStop cancels it.
    private int task;
    // Scheduler id of the delayed task that ends the power; doStop cancels it so a manual stop
    // leaves no pending call.
    private int cancelTask;

    public AuraEnhancement(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    protected void doStop() {
        Bukkit.getScheduler().cancelTask(cancelTask);
        Bukkit.getScheduler().cancelTask(task);
        // With this class's getTraits the condition is true, so resistance is removed; the
        // condition must match the one in doPower so the effect added there is the one taken off.
        getHolder().getPlayer().removePotionEffect(getTraits()[0] == Trait.PERSEVERANCE ? PotionEffectType.DAMAGE_RESISTANCE : PotionEffectType.SPEED);
        getHolder().getPlayer().removePotionEffect(PotionEffectType.HEALTH_BOOST);
        getHolder().getPlayer().removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
    }

    @Override
    protected void doPower() throws PowerException {

        // Amplifier is boosts/5 with integer division, e.g. 7 boosts gives 1 (level II); duration
        // is in ticks.
        getHolder().getPlayer().addPotionEffect(new PotionEffect(getTraits()[0] == Trait.PERSEVERANCE ? PotionEffectType.DAMAGE_RESISTANCE : PotionEffectType.SPEED, getDuration(), getHolder().getPowerBoosts()/5, false,false,false));
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, getDuration(), getAmplifier(), false,false,false));
        // Strength uses half the amplifier, rounded down, e.g. 3 gives 1.
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, getDuration(), getAmplifier()/2, false,false,false));
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 1, 0, false,false,false));
        // The amplifier is zero-based, so +1 shows the level; ticks are divided by 20 for seconds,
        // e.g. 9200 ticks shows 460.
        Component component = Component.translatable("gt.power.peraura.feedback").color(getTextColor()).args(
                Component.text(""+(getAmplifier()+1)),
                Component.text(""+ Math.round(getDuration()/20f)));
        getHolder().getPlayer().sendMessage(component);
        // Starts at once and repeats every 5 ticks, four times a second.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::spawnParticles, 0, 5);
        // Ends the power after the same number of ticks the effects last.
        cancelTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
    }

    private void spawnParticles() {
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(getHolder().getPlayer().getLocation().add(0,1,0));
        builder.color(getColor());
        // force makes the particle show to players beyond the normal view range.
        builder.force(true);
        builder.count(1);
        // One particle per run, scattered around the body one block above the feet.
        builder.offset(0.3,0.5,0.3);
        builder.spawn();
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 100;
    }

    protected int getDuration(){
        // 600 ticks (30 s) per LOVE plus 100 ticks (5 s) per boost, e.g. LOVE 15 and 2 boosts give
        // 9000+200 = 9200 ticks.
        return getHolder().getSoul().getLove()*20*30 + getHolder().getPowerBoosts()*20*5;
    }

    protected int getAmplifier() {
        // Thresholds add up: LOVE 10 gives 1, 15 gives 2, 20 gives 3, then one more per 4 boosts,
        // e.g. LOVE 16 with 5 boosts gives 2+1 = 3.
        int amplifier = 0;
        if(getHolder().getSoul().getLove()>=20) amplifier++;
        if(getHolder().getSoul().getLove()>=15) amplifier++;
        if(getHolder().getSoul().getLove()>=10) amplifier++;
        amplifier += getHolder().getPowerBoosts()/4;
        return amplifier;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(Shockwave.class);
    }

}
