/*
 * A Bravery mine shown as a growing item display, placed either in front of the holder or at a
 * given spot. After an optional delay in ticks, or whenever explode() is called, it bursts and
 * damages living entities within 5 blocks other than its holder. With ambient destruction on, it
 * also sets off a block-breaking explosion. explode() begins with remove(), so every explosion
 * also removes the display and runs the optional onStop callback.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Mine implements TraitColored {
    private final ItemDisplay display;
    private final Holder holder;
    /**
     * An optional callback, run on every call to remove(); it may be null.
     */
    private final Runnable onStop;

    public Mine(Holder holder, Location start, Runnable onStop, int delay) {
        this.holder = holder;
        this.onStop = onStop;
        Location startLoc;
        if (start == null) {
            // With no start given, the mine appears half a block ahead of the player along the
            // full look direction, pitch included.
            startLoc = holder.getPlayer().getLocation().clone().add(holder.getPlayer().getLocation().getDirection().clone().multiply(0.5));
        } else {
            startLoc = start.clone();
        }
        display = EntityUtil.summonGrowingDisplay(startLoc, EntityUtil.getColoredItem(getColor(), 3), 3, 1.25f);
        SoundUtil.playRandomizedSound(display.getLocation(), "minesummon", 2f, 1.2f, 1f);
        // A delay of 0 schedules nothing, so the mine waits until something calls explode().
        if (delay != 0) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::explode, delay);
        }
    }

    public Mine(Holder holder, Location start, int delay) {
        this(holder, start, null, delay);
    }

    public void explode() {
        // Particles and removal come first; the nearby search and the explosion still use the
        // display's last location.
        spawnParticle(display.getLocation());
        remove();
        Collection<LivingEntity> around = display.getLocation().getNearbyLivingEntities(5);
        // Entity types listed in EntitySelectorPower.bannedTypes are skipped, and the holder's own
        // player is then taken out of the list.
        List<LivingEntity> killable = around.stream().filter(le -> !EntitySelectorPower.bannedTypes.contains(le.getType())).collect(Collectors.toList());
        killable.remove(holder.getPlayer());
        if (!killable.isEmpty()) {
            for (LivingEntity entity : killable) {
                double damage = getDamage();
                if (entity instanceof Player player) {
                    if(player.isBlocking()) {
                        // This is the angle between the blocker's look direction and the vector
                        // from the mine to the player. At 150 degrees or more the player faces
                        // roughly toward the mine.
                        if (Math.toDegrees(player.getLocation().getDirection().angle(player.getLocation().toVector().subtract(display.getLocation().toVector()))) >= 150d) {
                            // A player blocking toward the mine takes no damage.
                            continue;
                        }
                    }
                    Holder other = HolderManager.getManager().getHolder(player);
                    if (other != null) {
                        // For players with a holder, the reduction factor depends on whether this
                        // mine's holder has inverted magic.
                        damage *= other.getDamageReduction(holder.hasInvertedMagic());
                    }
                }
                entity.damage(damage, holder.getPlayer());
            }
        }
        // This second explosion of power 1.5 happens only with ambient destruction on; it always
        // breaks blocks and never sets fire.
        if (GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()) {
            display.getLocation().createExplosion(holder.getPlayer(), 1.5f, false, true);
        }
    }

    protected void spawnParticle(Location location) {
        location.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, location, 1, 0, 0, 0, 0.1);
        location.getWorld().spawnParticle(Particle.DUST_COLOR_TRANSITION, location, 20, 0.1, 0.1, 0.1, 0.1, new Particle.DustTransition(getColor(), Color.WHITE, 0.5f));
    }

    public Location getLocation() {
        return display.getLocation();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    public Holder getHolder() {
        return holder;
    }

    public void remove() {
        if (display == null) {
            return;
        }
        // The isDead check prevents removing the display twice, but onStop still runs on every
        // call.
        if (!display.isDead()) {
            display.remove();
        }
        if (onStop != null) {
            onStop.run();
        }
    }

    private double getDamage() {
        // Example: LOVE 10 with 2 power boosts gives 10 × 3 + 2 × 3 = 36 damage before any
        // reduction.
        return (holder.getSoul().getLove() * 3) + (holder.getPowerBoosts() * 3);
    }
}
