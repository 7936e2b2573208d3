/*
 * Turns a platform into a mine. From construction, a repeating one-tick task looks for living
 * entities standing on it, other than the holder's player. The first such entity triggers
 * activate(), which plays a sound and flashes the platform white. Thirty ticks later explode()
 * removes the platform, damages nearby entities and may break blocks. The isTriggered flag ties
 * these steps together: once it is set, the tick check returns early and remove() does nothing, so
 * only explode() tears the platform down.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.AbstractPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.Platform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TrapPlatform extends Platform {

    /**
     * Both colors are captured once at construction: startColor is the platform's color then, and
     * endColor is the target the flash fades back to.
     */
    private final Color startColor;
    private final Color endColor;
    /**
     * Id of the repeating detection task; it is cancelled by activate() or regularDissapear().
     */
    private final int task;
    /**
     * Set only by activate(). It stops repeat activation and makes the overridden remove() a no-op
     * while the explosion is pending.
     */
    private boolean isTriggered = false;

    public TrapPlatform(Location platformLocation, Holder holder, int dissapearTime, AbstractPlatformPower power) {
        super(platformLocation, holder, dissapearTime, power);
        startColor = getColor();
        endColor = getColor(1);
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0L, 1L);
    }

    protected void perTick() {
        if (isTriggered) return;
        // The holder's player is filtered out, so the owner can stand on their own trap without
        // setting it off; the long count is narrowed to int.
        int entitiesOnTop = (int) getEntitiesOnTop(true).stream().filter(le -> !le.equals(getHolder().getPlayer())).count();
        if (entitiesOnTop > 0) {
            activate();
        }
    }

    private void activate() {
        if (isTriggered) return;
        isTriggered = true;
        //activate animation
        SoundUtil.playSound(getPlatformLocation(), "mineprelude", 2f, 1f);
        // Detection stops as soon as the trap fires, so the task no longer runs.
        Bukkit.getScheduler().cancelTask(task);
        // Timeline: each present layer fades to white over 5, then 10 ticks in it fades from white
        // to endColor over 16, and the blast follows at tick 30. Layers 2 and 3 are optional and
        // only faded when they exist.
        ColorUtil.fadeModelColor(display, startColor, Color.WHITE, 5);
        if (layer2display != null) {
            ColorUtil.fadeModelColor(layer2display, startColor, Color.WHITE, 5);
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> ColorUtil.fadeModelColor(layer2display, Color.WHITE, endColor, 16), 10);
        }
        if (layer3display != null) {
            ColorUtil.fadeModelColor(layer3display, startColor, Color.WHITE, 5);
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> ColorUtil.fadeModelColor(layer3display, Color.WHITE, endColor, 16), 10);
        }
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> ColorUtil.fadeModelColor(display, Color.WHITE, endColor, 16), 10);
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::explode, 30);
    }

    /**
     * Calls super.remove() directly because the overridden remove() ignores calls once isTriggered
     * is true.
     */
    private void explode() {
        //remove
        super.remove();
        //explosion
        SoundUtil.playSound(getPlatformLocation(), "mineexplosion", 3f, 1f);
        getPlatformLocation().getWorld().spawnParticle(Particle.EXPLOSION_LARGE, getPlatformLocation(), 20, 0.2, 0.2, 0.2, 1);
        //damage nearby entities except the holder; players blocking towards the blast are spared
        Collection<LivingEntity> around = display.getLocation().getNearbyLivingEntities(5);
        // Targets are living entities within 5 blocks of the display, minus banned types and minus
        // the holder's player.
        List<LivingEntity> killable = around.stream().filter(le -> !EntitySelectorPower.bannedTypes.contains(le.getType())).collect(Collectors.toList());
        killable.remove(getHolder().getPlayer());
        if (!killable.isEmpty()) {
            for (LivingEntity entity : killable) {
                double damage = getDamage();
                if (entity instanceof Player player) {
                    // The angle is measured between the player's facing and the vector from the
                    // blast to the player. A player looking straight at the platform gives about
                    // 180 degrees, so a blocking player facing within 30 degrees of the blast
                    // takes no damage.
                    if (player.isBlocking() && Math.toDegrees(player.getLocation().getDirection().angle(player.getLocation().toVector().subtract(display.getLocation().toVector()))) >= 150) {
                        continue;
                    }
                    Holder other = HolderManager.getManager().getHolder(player);
                    if (other != null) {
                        // Only players with a Holder get their damage scaled by that holder's
                        // reduction, which depends on whether the caster has inverted magic.
                        damage *= other.getDamageReduction(getHolder().hasInvertedMagic());
                    }
                }
                entity.damage(damage, getHolder().getPlayer());
            }
        }
        if (GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()) {
            // The explosion has power 3, sets no fire, breaks blocks and is attributed to the
            // holder. It only happens when ambient destruction is enabled in config.
            display.getLocation().createExplosion(getHolder().getPlayer(), 3, false, true);
        }
    }

    private double getDamage() {
        // For example, love 5 with 2 power boosts gives 5*3 + 2*3 = 21 damage.
        return (getHolder().getSoul().getLove() * 3) + (getHolder().getPowerBoosts() * 3);
    }

    private void regularDissapear() {
        super.remove();
        Bukkit.getScheduler().cancelTask(task);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.INTEGRITY, Trait.BRAVERY};
    }

    @Override
    public void remove() {
        // Before triggering, this removes the platform and cancels detection. After triggering,
        // the removal is left to explode().
        if (!isTriggered) {
            regularDissapear();
        }
    }

}
