/*
 * A flying blade shown as an item display that moves along its location's heading, damages living
 * entities in a small box around it, and by default explodes and vanishes on its first hit, on
 * reaching a solid block, or when its flight time runs out. The constructor spawns the display and
 * registers the listener straight away, so a Rhabdophobia event can take the slash over even
 * before startMovement is called. startMovement runs perTickLaunch every tick and schedules
 * remove. The small protected getters are what subclasses override to change look, speed, damage
 * and lifetime.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.Fireball;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Slash implements TraitColored, Rhabdophobiable {

    protected final ItemDisplay display;

    /**
     * teleport and onRabdophobia change this object in place, so getLocation hands out the live
     * position and heading rather than a copy.
     */
    protected final Location location;

    protected final Holder holder;

    /**
     * Scheduler ids of the per-tick flight task and the delayed removal; stopMovement and remove
     * cancel both.
     */
    protected int task;

    protected int removeTask;

    private final Runnable onStop;

    protected boolean hasStartedMovement = false;

    /**
     * Set by the listener on takeover; while non-null, this holder's player is credited with the
     * damage and explosions and is the one spared instead of the original owner.
     */
    protected Rhabdophobia rhabdophobia;

    public Slash(Holder holder, Location start, Runnable onStop) {
        this.holder = holder;
        this.onStop = onStop;

        // With no explicit start, the slash appears one block above the player's feet and half a
        // block ahead along their look direction.
        location = start == null ? holder.getPlayer().getLocation().clone()
                .add(0, 1, 0)
                .add(holder.getPlayer().getLocation().getDirection().clone().multiply(0.5)) :
                start.clone();
        Location displayLocation = location.clone();
        // Only the display loses its pitch; location keeps it, so the flight path still follows
        // the full heading.
        if (!keepDirection()) displayLocation.setPitch(0);
        display = EntityUtil.summonDisplay(displayLocation, getItem());
        display.setBrightness(new Display.Brightness(15, 15));
        resetTransform();
        // The listener field is already assigned here, because field initialisers run before the
        // constructor body.
        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
    }

    public Slash(Holder holder) {
        this(holder, null, null);
    }

    public Slash(Holder holder, Location start) {
        this(holder, start, null);
    }

    public void startMovement() {
        hasStartedMovement = true;
        SoundUtil.playSound(location, getStartMoveSound(), 1, getPitch());
        // perTickLaunch runs every tick from now on; with the defaults the slash is removed after
        // 50 ticks, having flown at most 50 × 0.7 = 35 blocks.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTickLaunch, 0, 1);
        removeTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::remove, flyTime());
    }

    /**
     * Pauses flight but leaves the display and listener in place, so startMovement can relaunch it
     * later.
     */
    public void stopMovement() {
        Bukkit.getScheduler().cancelTask(task);
        Bukkit.getScheduler().cancelTask(removeTask);
    }

    public void remove() {
        Bukkit.getScheduler().cancelTask(task);
        Bukkit.getScheduler().cancelTask(removeTask);
        HandlerList.unregisterAll(listener);
        // onStop is skipped when there is no display.
        if (display == null) return;
        if (!display.isDead())
            display.remove();
        if (onStop != null) onStop.run();
    }

    protected void perTickLaunch() {
        // Steps speed() blocks along the unit heading; checkNextLocation may remove the slash, and
        // the dead-display check below catches that.
        Location nextLocation = location.clone().add(location.getDirection().normalize().multiply(speed()));
        checkNextLocation(nextLocation);
        if (display == null) return;
        if (display.isDead()) return;
        teleport(nextLocation);
        spawnParticle(nextLocation);
        // The hitbox is centred on the position just moved to, 0.1 blocks each way horizontally
        // and 0.5 vertically by default.
        Collection<LivingEntity> around = location.getNearbyLivingEntities(hitboxRadiusXZ(), hitboxRadiusY());
        List<LivingEntity> killable = around.stream().filter(le -> !EntitySelectorPower.bannedTypes.contains(le.getType())).collect(Collectors.toList());
        // Spares whoever owns the slash right now: the stealer after a takeover, otherwise the
        // caster.
        killable.remove(isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer());
        if (killable.isEmpty()) return;

        for (LivingEntity livingEntity : killable) {
            double damage = getDamage();

            if (livingEntity instanceof Player player) {
                // A player who blocks while facing against the slash (an angle of 150 degrees or
                // more between the two headings) stops it; if it would vanish or explode on a hit,
                // it is removed and exploded, and nobody later in the loop is damaged.
                if (player.isBlocking() &&
                        Math.toDegrees(player.getLocation().getDirection().angle(location.getDirection())) >= 150) {
                    if (removeOnHitEntity() || explodes()) {
                        remove();
                        explode();
                        return;
                    }
                }

                Holder other = HolderManager.getManager().getHolder(player);
                if (other != null) {
                    // For example, 12 damage against a holder whose reduction is 0.5 becomes 6.
                    damage *= other.getDamageReduction(getHolder().hasInvertedMagic());
                }
            }

            livingEntity.damage(damage, isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer());
            explode();
            if (!livingEntity.isDead()) onHit(livingEntity);
        }

        // Every entity in the hitbox on this tick has already been hit before the slash is
        // removed.
        if (removeOnHitEntity() || explodes()) {
            remove();
        }
    }

    protected void checkNextLocation(Location nextLocation) {
        Material material = nextLocation.getBlock().getType();
        // Any block that is not passable at the next position ends the flight with an explosion.
        if (!ItemUtil.isPassable(material)) {
            explode();
            remove();
        }
    }

    protected void explode() {
        // Nothing happens unless this slash explodes and ambient destruction is enabled in the
        // config. Power scales with LOVE, so LOVE 10 gives 0.15 × 10 = 1.5. Only Fireball
        // instances set fire, and the explosion may break blocks.
        if (explodes() && GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction())
            location.createExplosion(isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer(),
                    0.15f * getHolder().getSoul().getLove(),
                    this instanceof Fireball, true);
    }

    public void resetTransform() {
        display.setTransformation(new Transformation(
            new Vector3f(),
            new Quaternionf(),
            new Vector3f(scale(), scale(), scale()),
            new Quaternionf()));
    }

    /**
     * Copies the coordinates and heading into the existing location, keeping its world, then moves
     * the display with the same pitch rule the constructor uses.
     */
    public void teleport(Location location) {
        this.location.set(location.getX(), location.getY(), location.getZ());
        this.location.setDirection(location.getDirection());
        Location displayLoc = this.location.clone();
        if (!keepDirection()) displayLoc.setPitch(0);
        display.teleport(displayLoc);
    }

    public void setDisplayRotation(Quaternionf quaternionf) {
        Transformation transformation = display.getTransformation();
        // Replaces only the left rotation and leaves scale and translation as they are.
        transformation.getLeftRotation().set(quaternionf);
        display.setTransformation(transformation);
    }

    private ItemStack getItem() {
        // A negative model data value gives the display no item.
        if (getModelData() < 0) return null;
        return EntityUtil.getColoredItem(getColor(), getModelData());
    }


    protected int getModelData() {
        return 2;
    }

    protected String getStartMoveSound() {
        return "slash";
    }

    protected void spawnParticle(Location location) {
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location);
        builder.count(2);
        builder.color(getColor(), 1);
        builder.offset(0, 0.3, 0);
        builder.spawn();
    }

    protected boolean explodes() {
        return true;
    }

    protected boolean removeOnHitEntity() {
        return true;
    }

    protected void onHit(LivingEntity entity) {}

    // Getters

    public Location getLocation() {
        return location;
    }

    protected float getDamage() {
        // Damage before any reduction is LOVE plus power boosts; LOVE 10 with 2 boosts gives 12.
        return  holder.getSoul().getLove() +
                getHolder().getPowerBoosts();
    }

    protected boolean keepDirection() {
        return true;
    }

    protected double speed() {
        return 0.7;
    }

    @Override
    public Holder getHolder() {
        return holder;
    }

    protected double hitboxRadiusXZ() {
        return 0.1;
    }
    protected double hitboxRadiusY() {
        return 0.5;
    }

    protected int flyTime() {
        return 50;
    }

    protected float getPitch() {
        return 1;
    }

    protected float scale() {
        return 0.9375f;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{ Trait.DETERMINATION };
    }

    /**
     * Subclasses return false here so the Rhabdophobia listener ignores them.
     */
    protected boolean canBeTakenOverByRhabdophobia() {
        return true;
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        // A slash that was never launched stays where it is. A launched one is aimed at a point
        // one block above the original owner's feet and relaunched with a new flight time.
        if (hasStartedMovement) {
            Vector vector = this.getHolder().getPlayer().getLocation().add(0, 1, 0).toVector()
                    .subtract(this.location.toVector());
            this.location.setDirection(vector);
            startMovement();
        }
    }

    protected void onPreRabdophobia(Rhabdophobia rhabdophobia) {
        stopMovement();
        // Halts flight and fades the display from this slash's colour to the Rhabdophobia colour,
        // with 20 as the fade length.
        ColorUtil.fadeModelColor(display, getColor(), rhabdophobia.getColor(), 20);
    }

    private final Listener listener = new Listener() {
        @EventHandler
        public void onRhabdophobia(RhabdophobiaEvent event) {
            if (!Slash.this.canBeTakenOverByRhabdophobia()) return;

            // Ignored when the event is too far from the slash, when the slash is already taken
            // over, or when the event comes from the slash's own holder.
            if (!event.isCloseEnough(Slash.this.location) ||
                    Slash.this.isUnderRabdophobia() ||
                    event.getHolder().equals(Slash.this.getHolder())) return;

            // Setting this first makes isUnderRabdophobia true at once, so later events skip this
            // slash.
            Slash.this.rhabdophobia = event.getRhabdophobia();
            event.registerStolenPower(Slash.this);
            Slash.this.onPreRabdophobia(event.getRhabdophobia());
        }
    };
}
