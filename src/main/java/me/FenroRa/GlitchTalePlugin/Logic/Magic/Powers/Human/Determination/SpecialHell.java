/*
 * Casts a timed area attack around the caster. Floor markers are laid on the level spots of a
 * square grid and recoloured frame by frame. At tick 60, a column rises from each marker up to the
 * first block above that is not passable, at most ten blocks high, and from tick 62 each column
 * damages the entities inside it every three ticks. The power stops itself at tick 200. doStop
 * shares the task ids and display lists with these tasks: it cancels the damage and recolour tasks
 * and clears the markers and beams.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.util.Transformation;

public class SpecialHell extends AbstractPower {

    private Location hellLocation;

    private int damageTask;

    private int recolorTask;

    private final List<ItemDisplay> floorIndicators = new ArrayList<>();

    private final List<ItemDisplay> upBeams = new ArrayList<>();

    /**
     * Maximum number of blocks a column can climb above its floor marker.
     */
    private static final int columnHeight = 10;

    private static final Random random = new Random();

    public SpecialHell(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void doStop() {
        Bukkit.getScheduler().cancelTask(damageTask);
        Bukkit.getScheduler().cancelTask(recolorTask);
        clearFloorIndicators();
        clearBeams();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{ Trait.DETERMINATION };
    }

    @Override
    protected void doPower() throws PowerException {
        clearFloorIndicators();
        hellLocation = getHolder().getPlayer().getLocation();
        // The cast fails when the block half a block under the caster's feet is air.
        if (hellLocation.clone().add(0, -0.5, 0).getBlock().getType() == Material.AIR) {
            throw new PowerException(Component.translatable("gt.power.specialhell.fail").color(NamedTextColor.RED), this);
        }
        // Each power boost adds one block of radius; with no boosts the grid spans 31 × 31 = 961
        // candidate spots.
        int radius = 15 + getHolder().getPowerBoosts();
        Component component = Component.translatable("gt.power.specialhell.feedback")
                .color(getTextColor())
                .args(Component.text(getHolder().getPlayer().getName()));
        SoundUtil.playSound(hellLocation, "specialhell", 5, 1);
        hellLocation.getNearbyPlayers(radius).forEach(p -> p.sendMessage(component));
        List<Location> locationList = getLeveledLocations(radius);
        fillFloorIndicators(locationList);
        // Runs every tick, showing model data 5 through 9 once each; the run that reaches 9
        // cancels the task but still applies frame 9.
        recolorTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), new Runnable() {
            int frame = 5;

            @Override
            public void run() {
                if (frame == 9) Bukkit.getScheduler().cancelTask(recolorTask);
                floorIndicators.forEach(f -> f.setItemStack(EntityUtil.getColoredItem(getColor(), frame)));
                frame++;
            }
        }
        ,0, 1);
        // Maps each column centre to its height; the delayed task fills it at tick 60 and the
        // damage task reads it from tick 62.
        Map<Location, Integer> particleLocation = new HashMap<>();
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> locationList.forEach(loc -> {
            Location high = lookForColumnLocation(loc);
            // Spots with a non-passable block directly above get no column.
            if (high.equals(loc)) return;
            int distance = high.getBlockY() - loc.getBlockY();
            // For example, a column that climbs 6 blocks is centred 3 blocks above its marker.
            Location finalLoc = loc.clone().add(0, distance / 2f, 0);
            finalLoc.setPitch(0);
            finalLoc.setYaw(0);
            particleLocation.put(finalLoc, distance);
            // add shifts finalLoc itself, the same object already stored as a map key, so the
            // damage area is centred half a block lower too.
            upBeams.add(EntityUtil.summonGrowingDisplay(finalLoc.add(0, -0.5,0),
                    EntityUtil.getColoredItem(getColor(), 50),
                    5, 0, distance, 0, 1, distance, 1));
        }), 60);


        damageTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            particleLocation.forEach((l, r) -> {
                // Hits entities within 0.5 blocks horizontally and half the column height
                // vertically of each centre, except the caster.
                l.getNearbyLivingEntities(0.5, r / 2f).stream()
                        .filter(e -> !e.equals(getHolder().getPlayer()))
                        .map(e -> ((CraftLivingEntity) e).getHandle())
                        .forEach(e -> {
                            float damage = 20;
                            if (e instanceof EntityPlayer player) {
                                // Players with no holder are skipped, and so is the caster's own
                                // holder; other players take the flat 20 damage scaled by their
                                // reduction.
                                Holder holder = HolderManager.getManager().getHolder(player.cv());
                                if (holder == null) return;
                                if (holder.equals(getHolder())) return;
                                damage *= holder.getDamageReduction(getHolder().hasInvertedMagic());
                            }
                            e.a(CustomDamage.SPECIAL_HELL.getSource(), damage);
                        });
            });
        }, 62,3);

        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 200);
    }

    // Floor Column Indicators
    private void fillFloorIndicators(List<Location> locations) {
        // One marker per level spot, starting at model data 5, the first recolour frame.
        locations.forEach(loc ->
                floorIndicators.add(EntityUtil.summonDisplay(loc,
                        EntityUtil.getColoredItem(getColor(), 5))));
    }

    private void clearFloorIndicators() {
        if (floorIndicators.isEmpty()) return;
        floorIndicators.forEach(Entity::remove);
        floorIndicators.clear();
    }

    private void clearBeams() {
        if (upBeams.isEmpty()) return;
        upBeams.forEach(i -> {
            Transformation t = i.getTransformation();
            // Beams shrink to zero width over 5 ticks but keep their height; they are removed 10
            // ticks later so the shrink can finish first.
            t.getScale().set(0, t.getScale().get(1), 0);
            i.setInterpolationDuration(5);
            i.setInterpolationDelay(-1);
            i.setTransformation(t);
        });
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            upBeams.forEach(Entity::remove);
            upBeams.clear();
        }, 10);
    }

    private List<Location> getLeveledLocations(int radius) {
        List<Location> leveledLocations = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Each candidate is the centre of a block offset from the caster's block, with
                // rotation zeroed; only the spots VectorUtil.levelLocation accepts are kept.
                Location location = hellLocation.clone().toCenterLocation().add(x, 0, z);
                location.setPitch(0);
                location.setYaw(0);
                if (VectorUtil.levelLocation(location)) leveledLocations.add(location);
            }
        }
        return leveledLocations;
    }

    private Location lookForColumnLocation(Location location) {
        Location high = location.clone();
        for (int n = 0; n < columnHeight; n++) {
            // Climbing stops at the world's height limits, at a block above that is not passable,
            // or after columnHeight steps.
            if (high.getWorld().getMinHeight() >= high.getY()) break;
            if (high.getWorld().getMaxHeight() <= high.getY()) break;
            if (ItemUtil.isPassable(high.getBlock().getRelative(BlockFace.UP).getType())) {
                high.add(0, 1, 0);
            } else {
                break;
            }
        }
        return high;
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 100;
    }

    @Override
    protected int getManaCost() {
        // Returns the raw cost of 100 unchanged.
        return getRawManaCost();
    }
}
