/*
 * Draws a curved string of item displays between two moving points, rebuilding it every server
 * tick until stop is called. Each tick, calculateStringLocations turns the supplied locations into
 * evenly spaced points along an arc. The arc leaves the start along its facing direction and bends
 * onto the target, and relocateArmorStands then keeps one display per point. The models and
 * locations lists are indexed in step, and stop clears both.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.util.Vector;

public class MagicString {

    /**
     * Caps how many points, and so how many displays, one string may have.
     */
    private static final int MAX_ALLOWED = 10*80;

    private final List<ItemDisplay> models = new ArrayList<>();
    private final List<Location> locations = new ArrayList<>();

    private final int task;
    private final Supplier<Location> fromLoc;
    private final Supplier<Location> toLoc;
    private final STRINGTYPE type;
    private Color color;

    public MagicString(Supplier<Location> fromLoc, Supplier<Location> toLoc, STRINGTYPE type, Color color) {
        this.fromLoc = fromLoc;
        this.toLoc = toLoc;
        this.color = color;
        this.type = type;
        // The repeating task runs every tick from construction on, and its id is kept so stop can
        // cancel it.
        this.task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::recurringTask, 0, 1);
    }

    public MagicString(Supplier<Location> fromLoc, Supplier<Location> toLoc, Color color) {
        this(fromLoc, toLoc, STRINGTYPE.REGULAR, color);
    }

    public MagicString(Entity fromEntity, Entity toEntity, STRINGTYPE type, Color color) {
        // Each end sits at its entity's mid-height, and the start entity's facing, carried in its
        // location, sets the direction the string leaves in.
        this(() -> fromEntity.getLocation().add(0, fromEntity.getHeight() / 2f, 0),
                () -> toEntity.getLocation().add(0, toEntity.getHeight() / 2f, 0), type, color);
    }

    public MagicString(Entity fromEntity, Entity toEntity, Color color) {
        this(fromEntity, toEntity, STRINGTYPE.REGULAR, color);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * The old color is kept in a local because this.color is replaced next. Only existing displays
     * fade, while later spawns and stop particles use the new color.
     */
    public void fadeToColor(Color color) {
        Color c = this.color;
        models.forEach(d -> ColorUtil.fadeModelColor(d, c, color, 20));
        this.color = color;
    }

    private void recurringTask() {
        calculateStringLocations();
        relocateArmorStands();
    }

    public void stop() {
        Bukkit.getScheduler().cancelTask(task);
        models.forEach(Entity::remove);
        models.clear();
        if (type.spawnsParticles()) {
            locations.forEach(l -> l.getWorld().spawnParticle(Particle.REDSTONE, l, 3, 0.1, 0.1, 0.1, new Particle.DustOptions(color, 1)));
        }
        locations.clear();
    }

    private void calculateStringLocations() {
        calculateStringLocations(fromLoc.get(), toLoc.get());
    }

    /**
     * Point i moves display i. An index past the end throws, and the catch spawns a new
     * full-brightness display instead.
     */
    private void relocateArmorStands() {

        if (locations.isEmpty()) {
            models.forEach(Entity::remove);
            models.clear();
            return;
        }

        int previousSize = models.size();
        int newSize = locations.size();

        locations.forEach(loc -> {

            int index = locations.indexOf(loc);

            try {
                ItemDisplay existing = models.get(index);

                EntityUtil.teleportPreciseDisplay(existing, loc);

            } catch (IndexOutOfBoundsException ignored) {

                ItemDisplay display = EntityUtil.summonPreciseDisplay(loc, type.getModeldata(), color);
                display.setBrightness(new Display.Brightness(15, 15));
                models.add(display);
            }

        });

        // Surplus tail displays are gathered into an array first, so removing them from the list
        // does not shift indices that are still being read.
        if (newSize >= previousSize) return;

        ItemDisplay[] toRemove = new ItemDisplay[previousSize-newSize];

        for (int n = newSize; n < previousSize; n ++) {
            toRemove[n-newSize] = models.get(n);
        }

        for (ItemDisplay itemDisplay : toRemove) {
            itemDisplay.remove();
            models.remove(itemDisplay);
        }

    }

    private void calculateStringLocations(Location fromLoc, Location toLoc) {

        locations.clear();

        final Vector initialDirection = fromLoc.getDirection();

        final Vector relativePos = toLoc.toVector().subtract(fromLoc.toVector());

        final double alpha = Math.toDegrees(relativePos.angle(initialDirection));

        // Find distance between both locations
        final double distance = fromLoc.distance(toLoc);

        // Calculate the angle of the circular sector between both locations
        final double radialAngle = 180 - (2*(90-Math.abs(alpha)));

        // Calculate the radius the string makes
        final double radius = distance / Math.sin(Math.toRadians(radialAngle)/2f) / 2f;

        // Calculate how long the string would be with the calculated radius
        final float stringLength = (float) (Math.toRadians(radialAngle) * radius);

        // We need the axis around which we rotate the string, which is perpendicular to the initial direction, so it is the cross product
        final Vector perpendicular = initialDirection.getCrossProduct(relativePos).normalize();

        // Worked example: a target 90 degrees off the facing at distance 4 gives radialAngle 180,
        // radius 2 and an arc of about 6.28, so REGULAR at 0.25 gets 25 points. A target straight
        // ahead gives alpha 0, an infinite radius and a NaN length, which rounds to 0, so nothing
        // is drawn.
        int pointCount = Math.round(stringLength / type.getModelLength()) ;

        // Limit the number of models in the string
        pointCount = Math.min(pointCount, MAX_ALLOWED);

        // The string is too short to hold a single model, so don't render it
        if (pointCount < 1) return;

        // alpha is the angle from the starting direction to the target, so the string turns through twice that,
        // split evenly between the points, in radians
        final double partialAngle = Math.toRadians(alpha*2) / pointCount;


        locations.add(fromLoc.clone());

        // Each point is the previous one moved one model length along the previous direction. It
        // then takes that direction turned by partialAngle about the perpendicular, so the points
        // form a chain of equal segments along the arc.
        for (int n = 1; n < pointCount ; n++) {

            final Location previous = locations.get(n-1).clone();

            final Vector previousDirection = previous.getDirection().clone().normalize().multiply(type.getModelLength());

            final Vector direction = previousDirection.clone().rotateAroundAxis(perpendicular, partialAngle);

            final Location next = previous
                    .add(previousDirection)
                    .setDirection(direction);

            locations.add(next);
        }

    }
}
