package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Consumer;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A beam that stops when it hits blocks, and can do damage to living entities on the way.
 */
public class EnergyBeam {
    private final Color color;
    private final float size;

    /**
     * Creates a beam originating from a specified location, travelling in a specified direction, in the specified color and dealing a specified amount of damage.
     * The beam uses the EntitySelectorPower bannedTypes as its filter.
     * @param creator The player who launches the beam
     * @param color The color of the beam
     * @param damage The amount of damage a hit living entity will take
     * @param location The location and direction of the beam
     * @param maxReach The maximum range of the beam
     * @param onHit Extra code to run upon the beam hitting a living entity.  This is run after the beam deals damage.
     * @param width The width of the beam model
     */
    public EnergyBeam(Player creator, Color color, double damage, Location location, int maxReach, Consumer<LivingEntity> onHit, float width) {
        this(creator, color, damage, location, maxReach, onHit, null, width);
    }

    /**
     * Creates a beam originating from a specified location, travelling in a specified direction, in the specified color and dealing a specified amount of damage.
     * The beam uses the EntitySelectorPower bannedTypes as its filter.
     * @param creator The player who launches the beam
     * @param color The color of the beam
     * @param damage The amount of damage a hit living entity will take
     * @param location The location and direction of the beam
     * @param maxReach The maximum range of the beam
     * @param onHit Extra code to run upon the beam hitting a living entity.  This is run after the beam deals damage.
     * @param onBlockHit Extra code to run upon the beam hitting terrain.
     * @param width The width of the beam model
     */
    public EnergyBeam(Player creator, Color color, double damage, Location location, int maxReach, Consumer<LivingEntity> onHit, Consumer<Location> onBlockHit, float width) {
        this.color = color;
        this.size = width;
        List<Location> locations = new ArrayList<>();
        Collection<LivingEntity> affected = new ArrayList<>();
        // Samples the path every 0.2 blocks, since the step is i / 5. With maxReach 10 the checks
        // run for i = 1..49, which is 0.2 to 9.8 blocks. A maxReach of zero or less skips the
        // loop, so nothing is hit and the model has no length.
        for (int i = 1; i < maxReach * 5; i++) {
            float currentReach = ((float) i / 5f);
            Location toCheck = location.clone().add(location.getDirection().normalize().multiply(currentReach));
            locations.add(location.clone().add(location.clone().getDirection().normalize().multiply(currentReach)));
            // The first point that is not passable ends the beam. The reach is cut to whole blocks
            // for the model, so a block at 3.4 gives a beam 3 long.
            if (!ItemUtil.isPassable(toCheck.getBlock().getType())) {
                if (onBlockHit != null) onBlockHit.accept(toCheck);
                maxReach = (int) currentReach;
                break;
            }
        }
        // Each sample point searches a 0.5 radius. An entity near several points is added only
        // once, because of the contains check against what has already been collected.
        for (Location loc : locations)
            affected.addAll(loc.getNearbyLivingEntities(0.5).stream()
                    .filter(le -> {
                        if (EntitySelectorPower.bannedTypes.contains(le.getType()))
                            return false;
                        if (affected.contains(le))
                            return false;
                        return !le.equals(creator);
                    })
                    .toList());
        // Only the model is spawned before the hits. Damage and onHit come after it, in that
        // order, for each entity.
        spawnModel(location, maxReach);
        affected.forEach(le -> {
            // A damage of zero skips the damage call entirely, but onHit still runs.
            if (damage != 0)
                le.damage(damage, creator);
            if (onHit != null) onHit.accept(le);
        });
        affected.clear();
        locations.clear();
    }


    /**
     * Creates a beam originating from a specified location, travelling in a specified direction, in the specified color and dealing a specified amount of damage.
     * The beam uses the EntitySelectorPower bannedTypes as its filter.
     * @param creator The player who launches the beam
     * @param color The color of the beam
     * @param damage The amount of damage a hit living entity will take
     * @param location The location and direction of the beam
     * @param reach The maximum range of the beam
     */
    public EnergyBeam(Player creator, Color color, double damage, Location location, int reach) {
        this(creator, color, damage, location, reach, null, 0.1f);
    }

    /**
     * Stretches a display along the beam: it is centred at reach / 2 and scaled on z to the full
     * reach. This changes the yaw and pitch of the Location passed in.
     */
    private void spawnModel(Location location, int reach) {
        // The direction is read before yaw and pitch are zeroed, because getDirection is derived
        // from them.
        Vector vector = location.getDirection().clone();
        Quaternionf rot = VectorUtil.getLeftRotatationFromBipolar(location.getYaw(), location.getPitch());
        // The quaternion already carries the rotation, so the entity's own yaw and pitch are
        // cleared to keep the two from stacking.
        location.setYaw(0f);
        location.setPitch(0f);
        Transformation start = new Transformation(new Vector3f(), rot, new Vector3f(0f, 0f, reach), new Quaternionf());
        Transformation end = new Transformation(new Vector3f(), rot, new Vector3f(size,size,reach), new Quaternionf());
        // spawn with zero width, expand to full width
        ItemDisplay display = EntityUtil.summonChangingDisplay(location.clone().add(vector.normalize().multiply((float) reach / 2f)), EntityUtil.getColoredItem(color, 23), 5, start, end);
        // After 10 ticks the beam swaps its item and shrinks back to zero width over 5 ticks. It
        // is removed 6 ticks later, one tick after that shrink ends.
        new BukkitRunnable() {
            @Override
            public void run() {
                display.setItemStack(EntityUtil.getColoredItem(color, 22));
                display.setInterpolationDuration(5);
                display.setInterpolationDelay(-1);
                display.setTransformation(start);
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), display::remove, 6);
            }
        }.runTaskLater(GlitchTalePlugin.getInstance(), 10);
    }
}
