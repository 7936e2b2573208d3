/*
 * Heals a selected living entity over time. select refuses when all ten task slots are taken.
 * Otherwise it messages the target, plays a sound, and tries to break any AntiHeal through
 * wearDownAntiHeal. Only if that succeeds does it schedule a task that runs every tick, shows
 * particles, and adds 1 health every period ticks. The task ends when the duration passes or the
 * target dies. Each task id is kept in healingTasks and reset to -1 when the task ends, so
 * getFreeSpace can reuse the slot. The power stops itself right after each selection, and doStop
 * and delete don't cancel running heal tasks.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DrainingFire;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.LifeLine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHeal;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

@HumanPredicate(loveLevel = 10, traits = Trait.KINDNESS)
@PowerMenuDisplay(
        modeldata = 19,
        manacost = 6,
        traits = Trait.KINDNESS
)
@MonsterPredicates({
        @MonsterPredicate(monsterType = MonsterType.CARETAKER_GOAT, loveLevel = 1),
        @MonsterPredicate(monsterType = MonsterType.DEFENSIVE_SKELETON, loveLevel = 5)
})
public class AllyHealing extends EntitySelectorPower {
    public AllyHealing(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        // Zombies, skeletons and their variants, phantoms, zoglins, undead horses, armor stands,
        // the Wither and wither skeletons go on the inherited blacklist.
        addToBlackList(EntityType.ZOMBIE);
        addToBlackList(EntityType.ARMOR_STAND);
        addToBlackList(EntityType.SKELETON);
        addToBlackList(EntityType.STRAY);
        addToBlackList(EntityType.PHANTOM);
        addToBlackList(EntityType.ZOMBIE_VILLAGER);
        addToBlackList(EntityType.HUSK);
        addToBlackList(EntityType.DROWNED);
        addToBlackList(EntityType.ZOMBIE_HORSE);
        addToBlackList(EntityType.ZOMBIFIED_PIGLIN);
        addToBlackList(EntityType.ZOGLIN);
        addToBlackList(EntityType.SKELETON_HORSE);
        addToBlackList(EntityType.WITHER);
        addToBlackList(EntityType.WITHER_SKELETON);
        // Slots must start at -1, the free marker: the Java default of 0 would make getFreeSpace
        // see every slot as busy, so every selection would fail with "toomany".
        for(int n = 0; n < 10; n++) {
            healingTasks[n] = -1;
        }
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.KINDNESS
        };
    }

    @Override
    protected void doStop() {
    }

    @Override
    protected void doPower() {
    }

    @Override
    public void delete() {
        stopPower();
    }

    // At most ten heals can run at once for one instance of this power.
    private static final int MAX_TASKS = 10;

    private final int[] healingTasks = new int[MAX_TASKS];


    @Override
    protected void select(Entity entity) throws PowerException {
        // Index of the first slot holding -1, or -1 when all ten are busy.
        int space = getFreeSpace();
        if(space == -1) {
            throw new PowerException(Component.translatable("gt.power.healing.toomany").color(NamedTextColor.RED), this);
        } else {
            // The cast throws ClassCastException if the entity isn't a LivingEntity.
            LivingEntity livingEntity = (LivingEntity) entity;

            livingEntity.sendMessage(Component.translatable("gt.power.healing.success").color(getTextColor()).args(Component.text(getHolder().getPlayer().getName())));
            SoundUtil.playSound(livingEntity.getLocation(), "heal", 1, 1);

            // If the AntiHeal holds, the power stops without scheduling anything, so the slot
            // stays free.
            if(!wearDownAntiHeal(getHolder(), livingEntity, getTextColor())) {
                stopPower();
                return;
            }

            // Delay 0 and period 1 run the task every tick; the returned id fills the slot
            // captured as space, which the task later uses to cancel itself.
            healingTasks[space] = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), new Runnable() {
                private int frame = 0;
                // Duration and period are read once, when the task is created, so a later LOVE
                // change doesn't alter a heal already running.
                private final int duration = getHealingDuration();
                private final int period = getPeriod();

                @Override
                public void run() {
                    sendParticles(livingEntity);
                    frame++;

                    // After cancelling, this run ends at once, so no heal happens on the final
                    // tick.
                    if(frame > duration || livingEntity.isDead() || livingEntity.getHealth() <= 0) { //Stop once the duration is over or the target has died
                        // Cancels through the stored id, then frees the slot for getFreeSpace.
                        Bukkit.getScheduler().cancelTask(healingTasks[space]);
                        healingTasks[space] = -1;
                        return;
                    }

                    // Example: LOVE 12 gives amplifier 2 and period 12, plus duration 224; heals
                    // fall on frames 12, 24 and so on up to 216, 18 heals in all.
                    if(frame % period != 0) {
                        return; //Only heal once every period
                    }

                    AttributeInstance maxHealth = livingEntity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                    // Entities without a max-health attribute get no heal, but the task keeps
                    // running until its end condition.
                    if(maxHealth == null) {
                        return;
                    }

                    // Adds 1 health, capped at the maximum.
                    double health = livingEntity.getHealth()+1;
                    if(health >= maxHealth.getValue()) {
                        health = maxHealth.getValue();
                    }

                    livingEntity.setHealth(health);
                }
            }, 0, 1);
            // The power ends right away; the scheduled task runs on without it.
            stopPower();
        }
    }

    // Returns true when the target has no AntiHeal or the AntiHeal has just been broken, and false
    // when it is too strong or still active. It messages the caster in each AntiHeal case.
    public static boolean wearDownAntiHeal(Holder user, LivingEntity target, TextColor color) {
        sendParticles(target);
        AntiHeal antiHeal = AntiHealManager.getManager().getAntiHeal(target);
        if(antiHeal != null) {
            int antiHealLevel = antiHeal.getLevel();
            int ownLevel = user.getSoul().getLove();
            // Example with caster LOVE 10: AntiHeal level 11 or more refuses, 8 to 10 (at least
            // 7.5) only reduces resistance, and 7 or less is stopped outright.
            if(antiHealLevel > ownLevel) {
                user.getPlayer().sendMessage(Component.translatable("gt.power.healing.tooweak").color(color).decoration(TextDecoration.ITALIC, true));
                return false;
            }
            if(antiHealLevel >= ownLevel*0.75f) {
                antiHeal.reduceResistance(); //It is strong... so reduce
            } else {
                antiHeal.stop(); //It is not strong, so immediately stop
            }

            // A reduced AntiHeal may still be active; then the caster is told to retry and healing
            // doesn't start.
            if(antiHeal.isActive()) {
                user.getPlayer().sendMessage(Component.translatable("gt.power.healing.retry").color(color).decoration(TextDecoration.ITALIC, true));
                return false;
            } else {
                user.getPlayer().sendMessage(Component.translatable("gt.power.healing.strong").color(color).decoration(TextDecoration.ITALIC, true));
                // The advancement is granted only if the caster doesn't have it yet.
                if(!user.hasAdvancement(CustomAdvancement.AN_EXCELLENT_HEALER.getAdvancementHolder())) {
                    user.completeCustomAdvancement(CustomAdvancement.AN_EXCELLENT_HEALER);
                }
            }


        }
        return true;
    }

    private static void sendParticles(LivingEntity livingEntity) {
        // One happy-villager particle at mid-height, spread by a third of the width and a quarter
        // of the height, with extra value 1.
        livingEntity.getLocation().getWorld().spawnParticle(Particle.VILLAGER_HAPPY,
                livingEntity.getLocation().add(0, livingEntity.getHeight()/2, 0), 1, livingEntity.getWidth()/3, livingEntity.getHeight()/4,
                livingEntity.getWidth()/3, 1);
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    @Override
    protected int getMaxDistance() {
        // Selection range is 20 plus the holder's power boosts.
        return 20+getHolder().getPowerBoosts();
    }

    private int getHealingDuration() {
        // Counted in task runs, one per tick; for example LOVE 10 gives 220.
        return 200+(getHolder().getSoul().getLove()*2);
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        if(entity instanceof Player) {
            // A player target wearing full hindering armor, checked against the caster's
            // inverted-magic flag, can't be healed.
            if(HolderManager.getManager().getHolder((Player)entity).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                throw new PowerException(Component.translatable("gt.power.healing.rudalitefail").color(NamedTextColor.RED), this);
            }
        }
    }

    private int getFreeSpace() {
        for(int n = 0; n < MAX_TASKS; n++) {
            if(healingTasks[n] == -1) {
                return n;
            }
        }
        return -1;
    }

    private int getHealingAmplifier() {
        // Integer division: LOVE 0 to 4 gives 0, 5 to 9 gives 1, and so on.
        return getHolder().getSoul().getLove()/5;
    }

    private int getPeriod() {
        int i;
        // Higher amplifier means healing more often; amplifier 5 or more (LOVE 25+) falls to the
        // default and heals every tick.
        switch (getHealingAmplifier()) {
            case 4 -> i = 3;
            case 3 -> i = 6;
            case 2 -> i = 12;
            case 1 -> i = 25;
            case 0 -> i = 50;
            default -> i = 1;
        }
        return i;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Drain and life-line powers are listed as incompatible with this one.
        return List.of(DrainingFire.class, LifeLine.class);
    }
}
