/*
 * A timed buff: while it is active, nine red dust points circle the holder, the holder takes no
 * fall damage and sneaking jumps are boosted. doPower registers the listeners and schedules a
 * per-tick particle task plus a delayed stopPower. doStop unregisters the listeners and cancels
 * both tasks, so the two task ids must stay stored between those calls.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 15, traits = Trait.JUSTICE)
@PowerMenuDisplay(modeldata = 27, manacost = 5, loreLines = 2, traits = Trait.JUSTICE)
public class PelletAura extends AbstractPower implements Listener {
    /**
     * Starting offsets around the holder. The particle task changes these vectors in place each
     * tick.
     */
    private final List<Vector> pelletVectors = new ArrayList<>();
    /**
     * Scheduler ids from doPower, kept so doStop can cancel them.
     */
    private int repeatingTask, cancelTask;

    public PelletAura(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
        pelletVectors.add(new Vector(5, 0, 4));
        pelletVectors.add(new Vector(1, 4, -7));
        pelletVectors.add(new Vector(-8, 3, -4));
        pelletVectors.add(new Vector(14, -1, 1));
        pelletVectors.add(new Vector(10, 9, -8));
        pelletVectors.add(new Vector(0, 9, 2));
        pelletVectors.add(new Vector(2, -7, 3));
        pelletVectors.add(new Vector(8, 9, -4));
        pelletVectors.add(new Vector(2, -5, -10));
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE};
    }

    @Override
    protected void doStop() {
        HandlerList.unregisterAll(this);
        Bukkit.getScheduler().cancelTask(cancelTask);
        Bukkit.getScheduler().cancelTask(repeatingTask);
    }

    @Override
    protected void doPower() throws PowerException {
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.pelletaura.start").color(getTextColor()).decorate(TextDecoration.ITALIC));
        repeatingTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            pelletVectors.forEach(v -> {
                // Each tick the vector is scaled to length 1.1 and turned 17 degrees around the
                // vertical axis. After the first tick all points sit on a sphere of radius 1.1 and
                // make a full turn about every 21 ticks.
                v.normalize().multiply(1.1).rotateAroundY(Math.toRadians(17));
                // The offset is measured from one block above the holder's feet.
                spawnParticle(getHolder().getPlayer().getLocation().add(0, 1, 0).clone().add(v));
            });
        }, 0, 1);
        cancelTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
    }

    private void spawnParticle(Location location) {
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location);
        builder.count(1);
        // The dust uses this power's color at size 0.5.
        builder.color(getColor(), 0.5f);
        builder.offset(0, 0, 0);
        builder.spawn();
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }

    private int getDuration() {
        // The aura lasts five seconds (100 ticks) per love point and per power boost, so love 15
        // with no boosts lasts 1500 ticks, or 75 seconds.
        return getHolder().getSoul().getLove() * 20 * 5 + (getHolder().getPowerBoosts() * 20 * 5);
    }

    @EventHandler
    public void onFall(EntityDamageEvent event) {
        // Only the holder's fall damage is cancelled; other damage and other entities are not
        // affected.
        if (!event.getEntity().getUniqueId().equals(getHolder().getUUID())) return;
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        event.setCancelled(true);
    }

    @EventHandler
    public void onJump(PlayerMoveEvent event) {
        if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) return;
        if (!event.getPlayer().isSneaking()) return;
        // The boost applies only to upward movement while sneaking, and only if the block under
        // the starting position is not passable, meaning the player is leaving solid ground.
        if (event.getFrom().getY() >= event.getTo().getY()) return;
        if (ItemUtil.isPassable(event.getFrom().getBlock().getRelative(0, -1, 0).getType())) return;
        // The current velocity keeps its direction, but its length is set to 2.
        event.getPlayer().setVelocity(event.getPlayer().getVelocity().normalize().multiply(2));
    }
}
