/*
 * Heals the holder's own player by one health point at a fixed interval for a time that grows with
 * love. doPower plays a sound and asks AllyHealing.wearDownAntiHeal first; if that returns false,
 * the power stops after 10 ticks without healing. Otherwise a task runs every tick, showing
 * particles and counting frames. It stops the power once the duration passes or the player dies,
 * and on every period-th frame raises health by one, capped at the maximum-health attribute.
 * doStop cancels that repeating task.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DrainingFire;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.LifeLine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

@MonsterPredicates({
        @MonsterPredicate(loveLevel = 1, monsterType = MonsterType.CARETAKER_GOAT),
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.DEFENSIVE_SKELETON)
})
@HumanPredicate(loveLevel = 10, traits = Trait.KINDNESS)
@PowerMenuDisplay(modeldata = 20, manacost = 6, traits = Trait.KINDNESS)
public class SelfHealing extends AbstractPower {

    // Id of the repeating heal task; doStop cancels it even when the anti-heal check prevented it
    // from being scheduled.
    private int healingTask = 0;

    public SelfHealing(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void doStop() {
        Bukkit.getScheduler().cancelTask(healingTask);
    }

    @Override
    protected void doPower() throws PowerException {
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "heal", 1, 1);

        if (!AllyHealing.wearDownAntiHeal(getHolder(), getHolder().getPlayer(), getTextColor())) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 10);
            return;
        }

        // Duration and period are read once when the task is created, so a change in love during
        // the heal doesn't alter them.
        healingTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), new Runnable() {
            int frame = 0;
            final int duration = getHealingDuration();
            final int period = getPeriod();
            @Override
            public void run() {
                sendParticles();
                frame ++;
                if (frame > duration || getHolder().getPlayer().isDead() || getHolder().getPlayer().getHealth() <= 0) stopPower();
                // Heals only on frames divisible by period; love 12 gives amplifier 2 and period
                // 12, so with a duration of 224 frames it heals at frames 12, 24, … 216, 18 times
                // in all.
                if (frame % period != 0) return;
                AttributeInstance attr = getHolder().getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH);
                if (attr == null) return;
                double heal = getHolder().getPlayer().getHealth() +1;
                // Healing is capped at the current maximum-health value, because health above that
                // maximum cannot be set.
                if (heal >= attr.getValue()) heal = attr.getValue();
                getHolder().getPlayer().setHealth(heal);
            }
        }, 0, 1);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS};
    }


    private void sendParticles() {
        ParticleBuilder pb = new ParticleBuilder(Particle.VILLAGER_HAPPY);
        pb.location(getHolder().getPlayer().getLocation().add(0, 1, 0));
        pb.force(true);
        pb.offset(.2, .5, .2);
        pb.count(1);
        pb.spawn();
    }

    // Length in ticks: 200 plus 2 per love point; love 10 gives 220 ticks, or 11 s.
    private int getHealingDuration() {
        return 200 + getHolder().getSoul().getLove() * 2;
    }

    // Integer division: love 0–4 gives 0, 5–9 gives 1, and so on.
    private int getHealingAmplifier() {
        return (getHolder().getSoul().getLove() / 5);
    }

    // Higher amplifiers heal more often: love 0–4 heals every 50 ticks, and love 25 or more heals
    // every tick through the default case.
    private int getPeriod() {
         return switch (getHealingAmplifier()) {
            case 0 -> 50;
            case 1 -> 25;
            case 2 -> 12;
            case 3 -> 6;
            case 4 -> 3;
            default -> 1;
        };
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    @Override
    public void delete() {
        stopPower();
    }



    // Declares DrainingFire and LifeLine as powers incompatible with this one.
    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(DrainingFire.class, LifeLine.class);
    }



}
