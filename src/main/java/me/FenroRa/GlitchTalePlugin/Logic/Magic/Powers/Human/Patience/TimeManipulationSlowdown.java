/*
 * Slows every eligible living entity around the holder and, while the power is not stolen, slows
 * the projectiles those entities launch. doPower registers the class as a listener and collects
 * the entities within the radius, failing with a PowerException if only the holder is there. It
 * then gives each entity a glow, endless slow falling and a modifier that halves movement, flying
 * and attack speed. A delayed task stops the power after the duration, and a task every 5 ticks
 * drops dead projectiles. A RhabdophobiaEvent from another nearby holder swaps the slowdown for a
 * speed-up, removes slow falling and releases the tracked projectiles. Quitting or being hit by
 * telekinesis frees a single entity early. doStop reverses everything that is still applied.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.TelekinesisEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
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
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.world.entity.projectile.EntityFireball;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftFireball;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 10, type = PowerType.SPOILER, traits = {Trait.PATIENCE})
@PowerMenuDisplay(modeldata = 34, manacost = 3, traits = {Trait.PATIENCE})
public class TimeManipulationSlowdown extends AbstractPower implements Listener, Rhabdophobiable {

    // ADD_SCALAR adds the amount times the base value, so MODIFIER removes half of the base and
    // MODIFIER_RHABDOPHOBIA adds three quarters of it.
    private final AttributeModifier MODIFIER = new AttributeModifier("time_slowdown", -0.5, AttributeModifier.Operation.ADD_SCALAR);
    private final AttributeModifier MODIFIER_RHABDOPHOBIA = new AttributeModifier("time_slowdown_inverted", 0.75, AttributeModifier.Operation.ADD_SCALAR);
    // Entities that currently hold one of the two modifiers. Entities are removed as soon as they
    // are released, so doStop only touches entities still slowed.
    private final Collection<LivingEntity> affected = new ArrayList<>();
    private final Collection<Projectile> slowdownProjectiles = new ArrayList<>();

    // task is the delayed stop and tickTask is the projectile pruning. Both are -1 until doPower
    // schedules them.
    private int task = -1;
    protected int tickTask = -1;

    protected Rhabdophobia rhabdophobia;

    public TimeManipulationSlowdown(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    @Override
    protected void doStop() {
        // This must run before rhabdophobia is set to null below, because removeModifier picks the
        // glow colour from it and has to match the colour that was applied.
        affected.forEach(this::removeModifier);
        // Undoes onShoot for projectiles still in flight: gravity comes back, velocity is
        // multiplied by 5 to cancel the earlier ×0.2, and fireball handle fields b, c and d are
        // set to five times the direction.
        slowdownProjectiles.forEach(p -> {
            p.setGravity(true);
            if (p instanceof Fireball fireball) {
                EntityFireball abstractHurtingProjectile = ((CraftFireball) fireball).getHandle();
                Vector vector = fireball.getDirection().clone().multiply(5);
                abstractHurtingProjectile.b = vector.getX();
                abstractHurtingProjectile.c = vector.getY();
                abstractHurtingProjectile.d = vector.getZ();
            }
            p.setVelocity(p.getVelocity().multiply(5));
        });
        // The lists are cleared only after both passes, so each entity and projectile is restored
        // once.
        slowdownProjectiles.clear();
        affected.clear();
        HandlerList.unregisterAll(this);
        Bukkit.getScheduler().cancelTask(task);
        Bukkit.getScheduler().cancelTask(tickTask);
        rhabdophobia = null;
    }

    private void removeModifier(LivingEntity le) {
        GlowUtil.removeClientsideGlow(le, null, isUnderRabdophobia() ? rhabdophobia.getGlowColor() : getGlowColor());
        AttributeInstance movementSpeed = le.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        AttributeInstance flySpeed = le.getAttribute(Attribute.GENERIC_FLYING_SPEED);
        AttributeInstance attackSpeed = le.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
        le.removePotionEffect(PotionEffectType.SLOW_FALLING);
        // Both modifiers are removed, because an entity holds MODIFIER before a Rhabdophobia event
        // and MODIFIER_RHABDOPHOBIA after one.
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
    }

    @Override
    protected void doPower() throws PowerException {
        // The class becomes a listener before entities are collected, so launch and quit events
        // are watched from the start.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        // Searches a sphere of getRadius around the holder. It skips banned entity types, entities
        // tagged "dome", and entities whose handle is a HateBlob or Kumu.
        affected.addAll(getHolder().getPlayer().getLocation().getNearbyLivingEntities(getRadius()).stream().filter(le -> !EntitySelectorPower.bannedTypes.contains(le.getType()) && !le.getScoreboardTags().contains("dome") && !(((CraftEntity) le).getHandle() instanceof HateBlob) && !(((CraftEntity) le).getHandle() instanceof Kumu)).toList());
        // The holder is within their own radius, so they are taken out before the empty check.
        affected.remove(getHolder().getPlayer());
        // Fails if no other entity is in range, before any message, sound or effect is applied.
        if (affected.isEmpty()) throw new PowerException(Component.translatable("gt.power.slowdown.fail").color(NamedTextColor.RED), this);
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.slowdown.success").color(getTextColor()));
        getHolder().getPlayer().playSound(getHolder().getPlayer().getLocation(), Sound.BLOCK_BELL_RESONATE, 5, .5f);
        affected.forEach(le -> {
            GlowUtil.addClientsideGlow(le, getGlowColor(), null);
            if (le instanceof Player player) {
                player.playSound(player.getLocation(), Sound.BLOCK_BELL_RESONATE, 1, .5f);
                player.sendMessage(((TranslatableComponent) Component.translatable("gt.power.slowdown.feedback").color(getTextColor())).decoration(TextDecoration.ITALIC, true));
            }
            // Lasts Integer.MAX_VALUE ticks, is ambient and has no particles or icon, so it stays
            // until removeModifier or a Rhabdophobia event removes it.
            le.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, Integer.MAX_VALUE, 0, true, false, false));
            AttributeInstance movementSpeed = le.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            AttributeInstance flySpeed = le.getAttribute(Attribute.GENERIC_FLYING_SPEED);
            AttributeInstance attackSpeed = le.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
            if (movementSpeed != null) {
                movementSpeed.addModifier(MODIFIER);
            }
            if (flySpeed != null) {
                flySpeed.addModifier(MODIFIER);
            }
            if (attackSpeed != null) {
                attackSpeed.addModifier(MODIFIER);
            }
        });

        // The stop fires after 20 × love × 3 ticks. For example, love 10 gives 600 ticks, which is
        // 30 seconds.
        task = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
        // Runs every 5 ticks, starting at once.
        tickTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0, 5);
    }

    private void perTick() {
        // Dead projectiles are collected into a list first and then removed, so the collection is
        // not changed while it is being streamed.
        slowdownProjectiles.stream().filter(Entity::isDead).toList().forEach(slowdownProjectiles::remove);
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    private double getRadius() {
        // Radius in blocks. For example, love 10 with 2 power boosts gives 12.
        return getHolder().getSoul().getLove() + getHolder().getPowerBoosts();
    }

    private int getDuration() {
        return 20 * getHolder().getSoul().getLove() * 3;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(Teleportation.class, FarTeleportation.class);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // A quitting player loses the modifiers now and is dropped, so later passes do not reach
        // an entity that has left.
        if (affected.contains(event.getPlayer())) {
            removeModifier(event.getPlayer());
            affected.remove(event.getPlayer());
        }
    }

    @EventHandler
    public void onShoot(ProjectileLaunchEvent event) {
        // Only projectiles from slowed entities are affected, and none while the power is stolen,
        // because the speed-up replaces the slowdown then.
        if (event.getEntity().getShooter() instanceof LivingEntity shooter) {
            if (!affected.contains(shooter)) return;
            if (isUnderRabdophobia()) return;
            Projectile projectile = event.getEntity();
            projectile.setGravity(false);
            // Velocity is cut to a fifth and gravity is turned off so the projectile drifts
            // straight. For fireballs, handle fields b, c and d get a fifth of the direction as
            // well.
            projectile.setVelocity(projectile.getVelocity().multiply(.2));
            if (projectile instanceof Fireball fireball) {
                EntityFireball abstractHurtingProjectile = ((CraftFireball) projectile).getHandle();
                Vector vector = fireball.getDirection().clone().multiply(.2);
                abstractHurtingProjectile.b = vector.getX();
                abstractHurtingProjectile.c = vector.getY();
                abstractHurtingProjectile.d = vector.getZ();
            }
            GlowUtil.addClientsideGlow(projectile, getGlowColor(), null);
            // Tracked projectiles are restored by onRhabdophobia or doStop, and are dropped on
            // impact or by perTick once dead.
            slowdownProjectiles.add(projectile);
        }
    }

    @EventHandler
    public void onRhabdophobia(RhabdophobiaEvent event) {
        // Reacts only when the event is close enough to this holder, the power has not already
        // been taken, and the event comes from a different holder.
        if (!event.isCloseEnough(getHolder().getPlayer().getLocation())) return;
        if (isUnderRabdophobia()) return;
        if (getHolder().equals(event.getHolder())) return;
        this.rhabdophobia = event.getRhabdophobia();
        event.registerStolenPower(this);
        // Each slowed entity's glow colour changes to the Rhabdophobia colour, MODIFIER is
        // replaced by MODIFIER_RHABDOPHOBIA on each speed attribute, and slow falling is removed.
        affected.forEach(affectedEntity -> {
            GlowUtil.removeClientsideGlow(affectedEntity, null, getGlowColor());
            GlowUtil.addClientsideGlow(affectedEntity, rhabdophobia.getGlowColor(), null);
            AttributeInstance movementSpeed = affectedEntity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            AttributeInstance flySpeed = affectedEntity.getAttribute(Attribute.GENERIC_FLYING_SPEED);
            AttributeInstance attackSpeed = affectedEntity.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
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
            affectedEntity.removePotionEffect(PotionEffectType.SLOW_FALLING);
        });
        // Releases tracked projectiles the same way doStop does. After the clear, onShoot adds no
        // more while the power is stolen.
        slowdownProjectiles.forEach(p -> {
            p.setGravity(true);
            if (p instanceof Fireball fireball) {
                EntityFireball abstractHurtingProjectile = ((CraftFireball) fireball).getHandle();
                Vector vector = fireball.getDirection().clone().multiply(5);
                abstractHurtingProjectile.b = vector.getX();
                abstractHurtingProjectile.c = vector.getY();
                abstractHurtingProjectile.d = vector.getZ();
            }
            p.setVelocity(p.getVelocity().multiply(5));
        });
        slowdownProjectiles.clear();
    }

    @EventHandler
    public void onHit(ProjectileHitEvent event) {
        // Only tracked projectiles had a glow added, so the glow is removed only for them. The
        // remove below makes no change for other projectiles.
        if (slowdownProjectiles.contains(event.getEntity())) {
            GlowUtil.removeClientsideGlow(event.getEntity(), null, getGlowColor());
        }
        slowdownProjectiles.remove(event.getEntity());
    }

    @EventHandler
    public void onTelekinesis(TelekinesisEvent event) {
        // A telekinesis victim is released at once and dropped, so doStop will not process it
        // again.
        if (event.getVictim() instanceof LivingEntity entity) {
            if (!affected.contains(entity)) return;
            removeModifier(entity);
            affected.remove(entity);
        }
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }
}
