/*
 * Builds a hollow shell of blocks around a point one block above the given location and gives it
 * one shared pool of health. The constructor finds the center, lists the shell positions, wraps
 * each air-like one in a DomeBlock, and registers one anonymous listener. That listener sends
 * damage on the DomeBlock hitboxes into hurtDome and shields players within 3 blocks of the
 * center. The dome is torn down when its health runs out, when an optional timer fires, or when
 * the plugin disables. With a DomePower attached, the timer and breakage go through its stopPower
 * instead of calling remove directly, and a broken dome damages its creator.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.DomePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.DomeSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.BladesSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class Dome {

    /**
     * Set in setupDomeHitbox and unregistered in remove; it holds every handler, so one
     * unregisterAll detaches the whole dome.
     */
    private Listener damageListener;
    private final Location domeLocation;
    private final DomePower power;
    private final Material material;
    /**
     * Starting health; healthBar is the live pool that hurtDome lowers.
     */
    private final int health;
    /**
     * Live health, reset to health in setupBlocks and truncated to an int after each hit.
     */
    private int healthBar;
    /**
     * Scheduler id of the timed teardown, or 0 when no duration was given; remove cancels it.
     */
    private final int dissapearTask;
    /**
     * All shell positions from addBlocks, including those that were already solid; blockDestroy
     * cancels destruction of any of them.
     */
    private final List<Block> blocksToChange = new ArrayList<>();
    /**
     * Only the positions that were air-like at build time, each wrapped in a DomeBlock whose
     * hitbox entity takes the damage.
     */
    private final List<DomeBlock> changedBlocks = new ArrayList<>();


    /**
     * Passes -1 as the duration, so no teardown timer is scheduled and the dome lasts until it
     * breaks, is stopped, or the plugin disables.
     */
    public Dome(Location location, int health, Material material, DomePower power) {
        this(location, health, -1, material, power);
    }

    /**
     * With no power, the timer and breakage call remove directly, and no creator is messaged or
     * damaged.
     */
    public Dome(Location location, int health, int duration, Material material) {
        this(location, health, duration, material, null);
    }


    public Dome(Location location, int health, int duration, Material material, DomePower power) {
        // toCenterLocation snaps to the block center and the add lifts it one block, e.g. (10.3,
        // 64.0, -5.7) becomes (10.5, 65.5, -5.5).
        this.domeLocation = location.clone().toCenterLocation().add(0, 1, 0);
        domeLocation.setPitch(0);
        domeLocation.setYaw(0);
        this.health = health;
        this.material = material;
        this.power = power;
        SoundUtil.playSound(domeLocation, "kinddome", 2, 1);
        // setupBlocks fills healthBar and changedBlocks, which the listener's handlers read.
        setupBlocks();
        setupDomeHitbox();
        // The duration is in server ticks, as scheduleSyncDelayedTask takes them; with a power
        // attached, the timer calls stopPower so the power runs the teardown.
        if (duration != -1) {
            if (!hasPowerAssociated()) {
                dissapearTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::remove, duration);
            } else {
                dissapearTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), power::stopPower, duration);
            }
        } else dissapearTask = 0;

    }

    /**
     * broke is true when the dome is destroyed by damage or disruption: it plays the glass-break
     * sound and, with a power, deals 3 damage to the creator two ticks later; false plays the
     * normal off sound.
     */
    public void remove(boolean broke) {
        Bukkit.getScheduler().cancelTask(dissapearTask);
        changedBlocks.forEach(b -> b.remove(broke));
        if (!broke) {
            SoundUtil.playSound(domeLocation, "kinddomeoff", 2, 1);
        } else {
            SoundUtil.playSound(domeLocation, Sound.BLOCK_GLASS_BREAK.key().asString(), 2, 1);
        }
        if (broke && hasPowerAssociated())
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                power.getDomeCreator().getPlayer().damage(3);
            }, 2);
        // After both lists are cleared, isDomeSlime and blockDestroy match nothing.
        changedBlocks.clear();
        blocksToChange.clear();
        HandlerList.unregisterAll(damageListener);
    }

    public void remove() {
        remove(false);
    }

    /**
     * Returns the starting health, not the remaining healthBar.
     */
    public double getHealth() {
        return health;
    }

    /**
     * Compares the UUID against each DomeBlock's hitbox entity in turn.
     */
    private boolean isDomeSlime(Entity entity) {
        return changedBlocks.stream().anyMatch(domeBlock -> domeBlock.getHitbox().getUniqueId().equals(entity.getUniqueId()));
    }

    private void setupDomeHitbox() {
        Bukkit.getPluginManager().registerEvents(damageListener = new Listener() {


            // Cancels all damage to any player within 3 blocks of the center, so players inside
            // the dome take none; it does not check who owns the dome.
            @EventHandler
            public void onPlayerInsideDamage(EntityDamageEvent event) {
                if (!(event.getEntity() instanceof Player player)) return;
                if (domeLocation.getNearbyPlayers(3).contains(player))
                    event.setCancelled(true);
            }

            @EventHandler
            public void onDomeDamage(EntityDamageEvent event) {
                // Bukkit also delivers an EntityDamageByEntityEvent to this handler, since it
                // extends EntityDamageEvent, so a player's hit reaches both this handler and
                // onDomeDamage2.
                if (!isDomeSlime(event.getEntity())) return;
                // A hit from a player inside a summoned dome is cancelled by onDomeDamage2 and not charged.
                if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player
                        && domeLocation.getNearbyPlayers(3).contains(player) && hasPowerAssociated() && power instanceof DomeSummon) return;
                // Suffocation and fire damage to a hitbox is cancelled and never charged to the
                // dome.
                if (event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION || event.getCause() == EntityDamageEvent.DamageCause.FIRE || event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK) {
                    event.setCancelled(true);
                    return;
                }
                // Explosions are multiplied by 200, so 4.0 explosion damage removes 800 health.
                if (event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION || event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
                    hurtDome(event.getDamage() * 200);
                    return;
                }
                hurtDome(event.getDamage());
            }

            @EventHandler
            public void onDomeDamage2(EntityDamageByEntityEvent event) {
                if (!isDomeSlime(event.getEntity())) return;
                if (event.getDamager() instanceof Player player) {
                    if (domeLocation.getNearbyPlayers(3).contains(player) && hasPowerAssociated() && power instanceof DomeSummon) {
                        event.setCancelled(true);
                        return;
                    }
                    // For the creator of a summoned dome, a hit in the opposite sneak state to the
                    // trigger stops the power: sneaking when the trigger is LEFTCLICKAIR, standing
                    // when it is SHIFT_LEFTCLICKAIR.
                    if (hasPowerAssociated() && power instanceof DomeSummon && power.getDomeCreator().getUUID().equals(player.getUniqueId())) {
                        if (player.isSneaking() && power.getTrigger() == MagicMoveEvent.MagicTrigger.LEFTCLICKAIR)
                            power.stopPower();
                        if (!player.isSneaking() && power.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR)
                            power.stopPower();
                    }
                    // A hitter in full rudalite armor breaks the dome at once; execution goes on,
                    // so the same hit can still be charged below.
                    if (HolderManager.getManager().getHolder(player).isWearingFullRudaliteArmor()) {
                        if (hasPowerAssociated())
                            power.getDomeCreator().getPlayer().sendMessage(Component.translatable("gt.power.dome.disrupted").color(NamedTextColor.RED));
                        if (hasPowerAssociated()) power.stopPower(true);
                        else remove(true);
                    }
                    Holder damagerHolder = HolderManager.getManager().getHolder(player);
                    // The extra charge applies only to human souls with Perseverance: five times
                    // the damage while any BladesSummon in their power map is active (6 becomes
                    // 30), otherwise the plain damage.
                    if (damagerHolder.getSoul() instanceof HumanSoul soul && soul.hasTrait(Trait.PERSEVERANCE)) {
                        if (damagerHolder.getPowerMap().values().stream().anyMatch(pow -> pow instanceof BladesSummon && pow.isActive())) {
                            hurtDome(event.getDamage() * 5);
                        } else {
                            hurtDome(event.getDamage());
                        }
                    }
                }
            }

            @EventHandler
            public void onDeath(EntityDeathEvent event) {
                // Every hitbox death is cancelled, whatever caused it.
                if (!isDomeSlime(event.getEntity())) return;
                // Hitbox deaths are cancelled so the hitbox stays; the fatal damage was already
                // charged to the dome by the damage handlers.
                event.setCancelled(true);
            }

            @EventHandler
            public void onDisable(PluginDisableEvent event) {
                // Ignores other plugins' disable events; for this plugin, it runs the normal
                // non-broken teardown.
                if (!event.getPlugin().equals(GlitchTalePlugin.getInstance())) return;
                remove();
            }

            @EventHandler
            public void blockDestroy(BlockDestroyEvent event) {
                // Guards every shell position, including solid ones that were never wrapped in a
                // DomeBlock.
                if (!blocksToChange.contains(event.getBlock())) return;
                event.setCancelled(true);
            }

        }, GlitchTalePlugin.getInstance());
    }

    private void setupBlocks() {
        // Health starts full before any blocks are placed.
        healthBar = health;
        addBlocks();
        blocksToChange.forEach(b -> {
            // Positions that are not air-like are left as they are and get no hitbox.
            if (ItemUtil.isConsideredAir(b.getType())) {
                changedBlocks.add(new DomeBlock(b, this, material));
            }
        });
    }


    /**
     * Once health is at or below zero, further hits are ignored, so the break message and teardown
     * are scheduled only once. With healthBar 10 and damage 12.7, (int)(-2.7) gives -2 and the
     * dome breaks; with healthBar 1 and damage 0.5, (int)0.5 gives 0, which also breaks it.
     */
    private void hurtDome(double damage) {
        if (healthBar <= 0) return;
        this.healthBar = (int) (healthBar - damage);
        if (healthBar <= 0) {
            if (hasPowerAssociated())
                power.getDomeCreator().getPlayer().sendMessage(Component.translatable("gt.power.dome.break").color(NamedTextColor.RED));
            // Teardown runs one tick later, outside the damage event being handled, through
            // stopPower(true) when a power is attached.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                if (!hasPowerAssociated()) {
                    remove(true);
                    return;
                }
                power.stopPower(true);
            }, 1);
        }
    }

    /**
     * Clears the list first, then adds 90 offsets forming a hollow shell: five-block caps at
     * distance 3 on each axis and the positions between them at distance 2, the same in all six
     * directions.
     */
    private void addBlocks() {
        blocksToChange.clear();
        blocksToChange.add(getBlock(0, 0, 3));
        blocksToChange.add(getBlock(0, 1, 3));
        blocksToChange.add(getBlock(0, -1, 3));
        blocksToChange.add(getBlock(1, 0, 3));
        blocksToChange.add(getBlock(-1, 0, 3));

        blocksToChange.add(getBlock(1, 1, 2));
        blocksToChange.add(getBlock(1, -1, 2));
        blocksToChange.add(getBlock(-1, 1, 2));
        blocksToChange.add(getBlock(-1, -1, 2));

        blocksToChange.add(getBlock(0, 0, -3));
        blocksToChange.add(getBlock(0, 1, -3));
        blocksToChange.add(getBlock(0, -1, -3));
        blocksToChange.add(getBlock(1, 0, -3));
        blocksToChange.add(getBlock(-1, 0, -3));

        blocksToChange.add(getBlock(1, 1, -2));
        blocksToChange.add(getBlock(1, -1, -2));
        blocksToChange.add(getBlock(-1, 1, -2));
        blocksToChange.add(getBlock(-1, -1, -2));

        blocksToChange.add(getBlock(3, 0, 0));
        blocksToChange.add(getBlock(3, 1, 0));
        blocksToChange.add(getBlock(3, -1, 0));
        blocksToChange.add(getBlock(3, 0, 1));
        blocksToChange.add(getBlock(3, 0, -1));

        blocksToChange.add(getBlock(2, 1, 1));
        blocksToChange.add(getBlock(2, -1, 1));
        blocksToChange.add(getBlock(2, 1, -1));
        blocksToChange.add(getBlock(2, -1, -1));

        blocksToChange.add(getBlock(-3, 0, 0));
        blocksToChange.add(getBlock(-3, 1, 0));
        blocksToChange.add(getBlock(-3, -1, 0));
        blocksToChange.add(getBlock(-3, 0, 1));
        blocksToChange.add(getBlock(-3, 0, -1));

        blocksToChange.add(getBlock(-2, 1, 1));
        blocksToChange.add(getBlock(-2, -1, 1));
        blocksToChange.add(getBlock(-2, 1, -1));
        blocksToChange.add(getBlock(-2, -1, -1));

        blocksToChange.add(getBlock(0, -3, 0));
        blocksToChange.add(getBlock(1, -3, 0));
        blocksToChange.add(getBlock(-1, -3, 0));
        blocksToChange.add(getBlock(0, -3, 1));
        blocksToChange.add(getBlock(0, -3, -1));

        blocksToChange.add(getBlock(1, -2, 1));
        blocksToChange.add(getBlock(-1, -2, 1));
        blocksToChange.add(getBlock(1, -2, -1));
        blocksToChange.add(getBlock(-1, -2, -1));

        blocksToChange.add(getBlock(0, 3, 0));
        blocksToChange.add(getBlock(1, 3, 0));
        blocksToChange.add(getBlock(-1, 3, 0));
        blocksToChange.add(getBlock(0, 3, 1));
        blocksToChange.add(getBlock(0, 3, -1));

        blocksToChange.add(getBlock(1, 2, 1));
        blocksToChange.add(getBlock(-1, 2, 1));
        blocksToChange.add(getBlock(1, 2, -1));
        blocksToChange.add(getBlock(-1, 2, -1));

        blocksToChange.add(getBlock(2, 2, 0));
        blocksToChange.add(getBlock(2, -2, 0));
        blocksToChange.add(getBlock(-2, -2, 0));
        blocksToChange.add(getBlock(-2, 2, 0));

        blocksToChange.add(getBlock(2, 2, 1));
        blocksToChange.add(getBlock(2, -2, 1));
        blocksToChange.add(getBlock(-2, -2, 1));
        blocksToChange.add(getBlock(-2, 2, 1));

        blocksToChange.add(getBlock(2, 2, -1));
        blocksToChange.add(getBlock(2, -2, -1));
        blocksToChange.add(getBlock(-2, -2, -1));
        blocksToChange.add(getBlock(-2, 2, -1));

        blocksToChange.add(getBlock(0, 2, 2));
        blocksToChange.add(getBlock(0, 2, -2));
        blocksToChange.add(getBlock(0, -2, 2));
        blocksToChange.add(getBlock(0, -2, -2));

        blocksToChange.add(getBlock(1, 2, 2));
        blocksToChange.add(getBlock(1, 2, -2));
        blocksToChange.add(getBlock(1, -2, 2));
        blocksToChange.add(getBlock(1, -2, -2));

        blocksToChange.add(getBlock(-1, 2, 2));
        blocksToChange.add(getBlock(-1, 2, -2));
        blocksToChange.add(getBlock(-1, -2, 2));
        blocksToChange.add(getBlock(-1, -2, -2));

        blocksToChange.add(getBlock(2, 0, 2));
        blocksToChange.add(getBlock(2, 0, -2));
        blocksToChange.add(getBlock(-2, 0, 2));
        blocksToChange.add(getBlock(-2, 0, -2));

        blocksToChange.add(getBlock(2, 1, 2));
        blocksToChange.add(getBlock(2, 1, -2));
        blocksToChange.add(getBlock(-2, 1, 2));
        blocksToChange.add(getBlock(-2, 1, -2));

        blocksToChange.add(getBlock(2, -1, 2));
        blocksToChange.add(getBlock(2, -1, -2));
        blocksToChange.add(getBlock(-2, -1, 2));
        blocksToChange.add(getBlock(-2, -1, -2));
    }

    /**
     * Adds to a clone, so domeLocation itself never moves.
     */
    private Block getBlock(int x, int y, int z) {
        return domeLocation.clone().add(x, y, z).getBlock();
    }


    /**
     * A null power marks a standalone dome, built by the constructor that takes no DomePower.
     */
    private boolean hasPowerAssociated() {
        return power != null;
    }
}
