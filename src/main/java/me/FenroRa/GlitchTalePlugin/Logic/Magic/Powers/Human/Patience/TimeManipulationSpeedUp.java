/*
 * Grants a timed speed boost: doPower adds a +0.75 scalar modifier to the holder's movement,
 * flying and attack speed, shows a glow and schedules stopPower after a duration based on love.
 * While the power is active, a listener watches for nearby rhabdophobia events from another
 * holder. On one, it records the rhabdophobia, hands this power to the event, and swaps the boost
 * for a -0.5 slowdown shown in the rhabdophobia's glow color. doStop undoes each of these steps,
 * and the rhabdophobia field tells it which glow to remove.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Teleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.GlowUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

@HumanPredicate(type = PowerType.SPOILER, loveLevel = 10, traits = {Trait.PATIENCE})
@PowerMenuDisplay(modeldata = 33, manacost = 4f, traits = {Trait.PATIENCE})
public class TimeManipulationSpeedUp extends AbstractPower implements Rhabdophobiable {

    // Scheduler id of the delayed stopPower call made in doPower; doStop cancels it so a manual
    // stop doesn't leave that call pending.
    private int task;
    // Set by the listener when a nearby rhabdophobia takes over this power and cleared in doStop;
    // non-null means the slowdown modifier and the rhabdophobia glow are in place instead of the
    // boost.
    private Rhabdophobia rhabdophobia;

    // Registered only from doPower until doStop. The three checks ignore events out of range, any
    // further rhabdophobia once one has taken effect, and the holder's own rhabdophobia.
    private final Listener listener = new Listener() {
        @EventHandler
        public void onRhabdophobia(RhabdophobiaEvent event) {
            if (!event.isCloseEnough(getHolder().getPlayer().getLocation())) return;
            if (isUnderRabdophobia()) return;
            if (getHolder().equals(event.getHolder())) return;

            rhabdophobia = event.getRhabdophobia();
            event.registerStolenPower(TimeManipulationSpeedUp.this);

            // Swap the glow to the rhabdophobia color
            GlowUtil.removeClientsideGlow(getHolder().getPlayer(), null, getGlowColor());
            GlowUtil.addClientsideGlow(getHolder().getPlayer(), rhabdophobia.getGlowColor(), null);

            AttributeInstance movementSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            AttributeInstance flySpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_FLYING_SPEED);
            AttributeInstance attackSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED);

            // For each attribute the boost is replaced by the slowdown; removing first keeps the
            // two from stacking, and a missing attribute is skipped.
            if (movementSpeed != null) {
                movementSpeed.removeModifier(MODIFIER);
                movementSpeed.addModifier(MODIFIER_RHABDOPHOBIA);
            }
            if (flySpeed != null) {
                flySpeed.removeModifier(MODIFIER);
                flySpeed.addModifier(MODIFIER_RHABDOPHOBIA);
            }
            if (attackSpeed != null) {
                attackSpeed.removeModifier(MODIFIER);
                attackSpeed.addModifier(MODIFIER_RHABDOPHOBIA);
            }
        }
    };

    // ADD_SCALAR scales the base value, so with no other modifiers this gives 1.75 times the base:
    // a base movement speed of 0.1 becomes 0.175.
    private static final AttributeModifier MODIFIER = new AttributeModifier("time_speedup", 0.75, AttributeModifier.Operation.ADD_SCALAR);
    // Applied to the same three attributes as MODIFIER but negative: with no other modifiers it
    // halves the base, so 0.1 becomes 0.05.
    private static final AttributeModifier MODIFIER_RHABDOPHOBIA = new AttributeModifier("time_speedup_inverted", -0.5, AttributeModifier.Operation.ADD_SCALAR);

    public TimeManipulationSpeedUp(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger,  true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    @Override
    protected void doStop() {
        HandlerList.unregisterAll(listener);
        // Must run before rhabdophobia is cleared below, since that field decides which of the two
        // glow colors is currently shown.
        GlowUtil.removeClientsideGlow(getHolder().getPlayer(), null, isUnderRabdophobia() ? rhabdophobia.getGlowColor() : getGlowColor());

        AttributeInstance movementSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        AttributeInstance flySpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_FLYING_SPEED);
        AttributeInstance attackSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED);

        // Both modifiers are removed whatever the state, so a stop before or after a rhabdophobia
        // swap leaves neither modifier behind.
        if (movementSpeed != null) {
            movementSpeed.removeModifier(MODIFIER);
            movementSpeed.removeModifier(MODIFIER_RHABDOPHOBIA);
        }
        if (flySpeed != null) {
            flySpeed.removeModifier(MODIFIER);
            flySpeed.removeModifier(MODIFIER_RHABDOPHOBIA);
        }
        if (attackSpeed != null) {
            attackSpeed.removeModifier(MODIFIER);
            attackSpeed.removeModifier(MODIFIER_RHABDOPHOBIA);
        }
        Bukkit.getScheduler().cancelTask(task);
        rhabdophobia = null;
    }

    @Override
    protected void doPower() throws PowerException {
        // The listener is registered first so a rhabdophobia event can reach this power for the
        // whole active period.
        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.speedup.success").color(getTextColor()));
        getHolder().getPlayer().playSound(getHolder().getPlayer().getLocation(), Sound.BLOCK_BELL_RESONATE, 5f, 2);
        GlowUtil.addClientsideGlow(getHolder().getPlayer(), getGlowColor(), null);

        AttributeInstance movementSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        AttributeInstance flySpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_FLYING_SPEED);
        AttributeInstance attackSpeed = getHolder().getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED);

        if (movementSpeed != null) {
            // TIME_PARADOX is granted once, when a modifier named time_slowdown (any case) is
            // already on movement speed; the check runs before the boost is added.
            if (!getHolder().hasAdvancement(CustomAdvancement.TIME_PARADOX.getAdvancementHolder())) {
                if (movementSpeed.getModifiers().stream().anyMatch(m -> m.getName().equalsIgnoreCase("time_slowdown"))) {
                    getHolder().completeCustomAdvancement(CustomAdvancement.TIME_PARADOX);
                }
            }
            movementSpeed.addModifier(MODIFIER);
        }
        if (flySpeed != null) {
            flySpeed.addModifier(MODIFIER);
        }
        if (attackSpeed != null) {
            attackSpeed.addModifier(MODIFIER);
        }
        // Auto-stop after getDuration ticks; the id is kept so doStop can cancel it.
        task = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
    }

    @Override
    public void delete() {
        stopPower();
    }

    private int getDuration() {
        // Three seconds (60 ticks at 20 per second) per love level plus per power boost: love 10
        // with 2 boosts gives (10 + 2) * 60 = 720 ticks, or 36 seconds.
        return getHolder().getSoul().getLove() * 20 * 3 + getHolder().getPowerBoosts() * 20 * 3;
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(Teleportation.class, FarTeleportation.class);
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }
}
