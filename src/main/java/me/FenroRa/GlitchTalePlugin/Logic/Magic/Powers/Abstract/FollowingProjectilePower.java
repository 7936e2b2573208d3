/*
 * Holds a set of projectiles in an arc around a holder and launches them one per shift-left-click
 * in the air. doPower blocks that trigger on the holder, registers this object as a listener,
 * places getProjectileCount projectiles and starts a task that teleports each one to its slot
 * every tick. When a nearby RhabdophobiaEvent from another holder steals the power, the arc, the
 * trigger block and the launch clicks move to the thief's holder. doStop releases the block from
 * whichever holder controls it, cancels the task and removes the remaining projectiles.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;

public abstract class FollowingProjectilePower<T extends Slash> extends AbstractPower implements Listener, Rhabdophobiable {

    /**
     * Unlaunched projectiles; each one's list position is the slot it is drawn at.
     */
    protected final List<T> projectiles = new ArrayList<>();

    /**
     * Task id from the scheduler, needed to cancel the per-tick movement in doStop.
     */
    protected int moveTask;

    /**
     * Set while stolen; non-null means positions and launch clicks follow the thief.
     */
    protected Rhabdophobia rhabdophobia;

    protected FollowingProjectilePower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    protected void doPower() throws PowerException {
        getHolder().addBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        for (int n = 0; n < getProjectileCount(); n++) {
            projectiles.add(placeProjectile(n, getProjectileCount()));
        }
        moveTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick
                , 0, 1);
    }

    protected void perTick() {
        projectiles.forEach(this::onMoveProjectile);
    }

    protected void onMoveProjectile(T projectile) {
        // The index comes from the list position. Launching always removes the last element, so
        // the others keep their indices and slots, and the total passed stays getProjectileCount.
        int projectileNum = projectiles.indexOf(projectile);
        projectile.teleport(getLocation(projectileNum, getProjectileCount()));
    }

    protected Location getLocation(int index, int max) {
        Holder holder = isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder();
        // Slots sit 2 blocks out from a point 1 block above the controlling player's feet.
        return holder.getPlayer().getLocation().add(0, 1, 0).add(getDirection(index, max).multiply(2));
    }

    protected Vector getDirection(int index, int max) {
        Holder holder = isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder();
        // The axis is the player's horizontal facing, reversed; dropping the vertical part keeps
        // the arc upright when the player looks up or down.
        return getDirection(index, max, holder.getPlayer().getLocation().getDirection().setY(0).normalize().multiply(-1));
    }

    // Spreads the projectiles evenly over a half circle around the given axis
    protected Vector getDirection(int index, int max, Vector axis) {
        // With max 3 the slice is 60 degrees and the angles are 30, 90 and 150. The start vector
        // is horizontal and sideways, so index 1 at 90 degrees points straight up and lands 3
        // blocks above the feet.
        double partialAngle = 180 / (double) max;
        double rawAngle = partialAngle * index + (partialAngle / 2d);
        Vector toRotate = new Vector(0, 1, 0).getCrossProduct(axis).normalize();
        toRotate.rotateAroundAxis(axis, Math.toRadians(rawAngle));
        return toRotate;
    }

    protected abstract T placeProjectile(int index, int total);

    protected abstract int getProjectileCount();

    /**
     * The trigger block is removed from the thief if stolen, else from the owner; this has to come
     * before rhabdophobia is reset at the end.
     */
    @Override
    protected void doStop() {
        (isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder()).removeBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        HandlerList.unregisterAll(this);
        Bukkit.getScheduler().cancelTask(moveTask);
        if (!projectiles.isEmpty()) {
            projectiles.forEach(Slash::remove);
        }
        projectiles.clear();
        rhabdophobia = null;
    }

    protected void launchProjectile() {
        // Launching with nothing left just stops the power.
        if (projectiles.isEmpty()) {
            stopPower();
            return;
        }
        // The last projectile is launched so the others keep their indices. Removing it from the
        // list stops perTick from teleporting it, and launching the final one ends the power.
        T toLaunch = projectiles.get(projectiles.size() - 1);
        toLaunch.resetTransform();
        toLaunch.startMovement();
        projectiles.remove(toLaunch);
        if (projectiles.isEmpty()) {
            stopPower();
        }
    }

    @Override
    public void delete() {
        stopPower();
    }

    @EventHandler
    public void onMagicTrigger(MagicMoveEvent event) {
        // During the grace period, between a steal being registered and onRabdophobia handing over
        // control, launch clicks from anyone are ignored.
        if(graceRhabdophobiaPeriod) {
            return;
        }
        // Before a steal only the owner's clicks launch; once stolen, only the thief's do.
        if (!event.getHolder().equals(getHolder()) && !isUnderRabdophobia()) {
            return;
        }
        if (isUnderRabdophobia() && !event.getHolder().equals(rhabdophobia.getHolder())) {
            return;
        }
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR) {
            return;
        }
        launchProjectile();
    }

    protected boolean graceRhabdophobiaPeriod = false;

    @EventHandler
    public void onRhabdophobia(RhabdophobiaEvent event) {
        // Only events close enough to the owner's position count, and a power that is already
        // stolen, or owned by the event's holder, is not stolen.
        if (!event.isCloseEnough(getHolder().getPlayer().getLocation())) {
            return;
        }
        if (isUnderRabdophobia() || this.getHolder().equals(event.getHolder())) {
            return;
        }
        graceRhabdophobiaPeriod = true;
        event.registerStolenPower(this);
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        this.rhabdophobia = rhabdophobia;
        // The trigger block moves from the owner to the thief, matching who may now launch;
        // clearing the grace flag reopens launches.
        getHolder().removeBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        rhabdophobia.getHolder().addBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        graceRhabdophobiaPeriod = false;
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }
}
