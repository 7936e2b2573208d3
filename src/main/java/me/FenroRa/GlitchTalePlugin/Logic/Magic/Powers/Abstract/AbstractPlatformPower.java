/*
 * Builds platforms under the holder's feet and stacks layers onto the newest one, with a cap on
 * platforms that grows with power boosts. usePower does the work: the block under the player
 * decides whether to create a new Platform through the subclass's getPlatform or to add a layer to
 * the last one, and mana is charged before either change. The constructor registers a listener
 * that lets a plain shift re-run usePower for powers bound to JUMPSHIFT, but only while the holder
 * stands on their newest platform. That listener stays registered until delete.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class AbstractPlatformPower extends AbstractPower {

    public AbstractPlatformPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        // The listener closes over the constructor's trigger argument, so the JUMPSHIFT check
        // below is fixed for the lifetime of this power.
        this.listener = new Listener() {
            @EventHandler
            public void onSneakCorrection(MagicMoveEvent event) {
                if (!event.getHolder().equals(getHolder())) {
                    return;
                }
                if (trigger != MagicMoveEvent.MagicTrigger.JUMPSHIFT) {
                    return;
                }
                if (event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT) {
                    return;
                }
                Platform platform = getLastPlatform();
                if (platform == null) {
                    return;
                }
                if (!platform.isHolderOnTop(true)) {
                    return;
                }
                try {
                    usePower();
                } catch (FeedbackedException e) {
                    // Failures that carry feedback reach the player as a chat message; ones
                    // without feedback are dropped.
                    if (e.getFeedback() != null) {
                        getHolder().getPlayer().sendMessage(e.getFeedback());
                    }
                }
            }
        };
        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
    }

    /**
     * Platforms in creation order; the last element is the only one that can be stacked on and
     * that the sneak listener checks.
     */
    private final List<Platform> platforms = new ArrayList<>();

    private final Listener listener;

    @Override
    public void stopPower(boolean manualCancel) {
        // Iterating a copy keeps the loop valid even if removing a platform calls back into
        // removePlatform and shrinks this list.
        List<Platform> toClear = new ArrayList<>(platforms);
        toClear.forEach(Platform::remove);
        platforms.clear();
        toClear.clear();
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() {

    }

    @Override
    public void usePower() throws PowerException {
        try {
            manaCheck();
            Location l = getHolder().getPlayer().getLocation().clone().add(0, -1, 0).toBlockLocation();
            // The cap blocks only the creation of a new platform over a passable block; adding a
            // layer to the last platform still works at the cap.
            if (platforms.size() >= maxPlatforms() && ItemUtil.isPassable(l.getBlock().getType())) {
                throw new PowerException(Component.translatable("gt.power.platform.toomany").color(NamedTextColor.RED), this);
            }
            // A non-passable block underneath means the player stands on something, and only the
            // newest platform may be built up; standing on anything else gets the midair message.
            if (!ItemUtil.isPassable(l.getBlock().getType())) {
                Platform last = getLastPlatform();
                if (last != null && last.isHolderOnTop(true)) {
                    if (last.getLayers() >= 3) {
                        throw new PowerException(Component.translatable("gt.power.platform.maxstacked").color(NamedTextColor.RED), this);
                    } else {
                        // Mana is consumed before the layer or platform is added, so a
                        // ManaException leaves the platforms unchanged.
                        getHolder().getMagicBar().consumeMana(getManaCost());
                        last.addLayer();
                    }
                } else {
                    throw new PowerException(Component.translatable("gt.power.platform.midair").color(NamedTextColor.RED), this);
                }
            } else {
                getHolder().getMagicBar().consumeMana(getManaCost());
                platforms.add(getPlatform(l));
            }
        } catch (ManaException e) {
            // Mana failures from manaCheck or consumeMana are rewrapped with their own feedback,
            // so callers handle only PowerException.
            throw new PowerException(e.getFeedback(), this);
        }
    }

    private Platform getLastPlatform() {
        if (platforms.isEmpty()) {
            return null;
        } else {
            return platforms.get(platforms.size() - 1);
        }
    }

    protected abstract Platform getPlatform(Location l);

    /**
     * Zero boosts gives 10 platforms and each boost adds 3, so with two boosts an attempt at a
     * 17th platform is refused.
     */
    protected int maxPlatforms() {
        return 10 + getHolder().getPowerBoosts() * 3;
    }

    @Override
    public void delete() {
        // All platforms are cleared first, then the listener is dropped so later shift events no
        // longer reach this power.
        stopPower();
        HandlerList.unregisterAll(listener);
    }

    public void removePlatform(Platform platform) {
        platforms.remove(platform);
    }
}
