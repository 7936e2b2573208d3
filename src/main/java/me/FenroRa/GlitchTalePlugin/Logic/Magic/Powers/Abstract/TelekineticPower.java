/*
 * Grabs a living entity and holds it at an adjustable distance along the holder's view for a
 * limited time. select records the entity and its starting distance, then registers three things.
 * A cancel listener stops the power on an arm swing or the target's death, and turns hotbar
 * scrolling into distance changes. A damage listener cancels suffocation and cuts fall damage. A
 * per-tick task counts down the duration and pushes the entity toward the held point by velocity.
 * doStop releases the entity and removes the cancel listener and task, but leaves the damage
 * listener to remove itself.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.TelekinesisEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.util.Vector;

public abstract class TelekineticPower extends EntitySelectorPower {

    /**
     * Set both by checkExceptions and by select; release uses it to decide whether there is
     * anything to restore.
     */
    private LivingEntity affected;
    private Listener cancelListener;
    private Listener damageListener;

    private int perTickTask;
    /**
     * Remaining ticks of the hold, counted down by perTick.
     */
    int tickCount = 0;

    /**
     * Hold distance in blocks along the look direction. Scrolling keeps it between getMinDistance
     * and getMaxDistance, but it starts at whatever the grab distance was.
     */
    private int distance;

    public TelekineticPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        addToBlackList(EntityType.ARMOR_STAND);
        addToBlackList(EntityType.BOAT);
    }

    /**
     * release restores gravity and removes the effects before the cancel listener and the per-tick
     * task are removed.
     */
    @Override
    protected void doStop() {
        release();
        getHolder().unlockAll();
        HandlerList.unregisterAll(cancelListener);
        Bukkit.getScheduler().cancelTask(perTickTask);
    }

    @Override
    protected void doPower() throws PowerException {
    }

    @Override
    public void delete(){
        stopPower();
    }

    @Override
    public void select(Entity entity) throws PowerException {
        affected = (LivingEntity) entity;
        SoundUtil.playSound(affected.getLocation(), "soulgrab", 1.5F, 1f);


        setVisualEffects();

        getHolder().blockAll();

        if(!getHolder().getPlayer().getWorld().equals(affected.getWorld())){
            stopPower();
            return;
        }

        // The starting distance is rounded, for example 12.4 blocks becomes 12 and 12.5 becomes
        // 13. It can lie outside the min–max range, and scrolling only refuses steps that would
        // move it further out.
        distance = (int) Math.round(affected.getLocation().distance(getHolder().getPlayer().getLocation()));

        Bukkit.getPluginManager().registerEvents(cancelListener = new Listener() {
            @EventHandler
            public void onClick(PlayerAnimationEvent event) {
                if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) return;
                // The swing is cancelled and releases the entity.
                event.setCancelled(true);
                stopPower();
            }
            @EventHandler
            public void onDeath(EntityDeathEvent event) {
                if (!event.getEntity().equals(affected)) return;
                stopPower();
            }
            @EventHandler
            public void onScroll(PlayerItemHeldEvent event) {
                if (!event.getPlayer().equals(getHolder().getPlayer())) return;
                // Cancelling keeps the held slot unchanged while scrolling only adjusts distance.
                event.setCancelled(true);
                // Wrapping from the first to the last hotbar slot (and back) counts as a single scroll step
                if (event.getPreviousSlot() == 0 && event.getNewSlot() == 8){
                    if (distance < getMaxDistance()) distance++;
                    return;
                }
                if (event.getPreviousSlot() == 8 && event.getNewSlot() == 0) {
                    if (distance > getMinDistance()) distance--;
                    return;
                }
                // Moving to a lower slot pushes the entity farther out and a higher slot pulls it
                // closer. For example, 4→3 adds 1 and 4→5 subtracts 1, and each step is checked
                // against the limits.
                if (event.getNewSlot() < event.getPreviousSlot() && distance < getMaxDistance()){
                    distance++;
                }
                if (event.getNewSlot() > event.getPreviousSlot() && distance > getMinDistance()){
                    distance--;
                }
            }
        }, GlitchTalePlugin.getInstance());

        // The last grab's listener, still waiting for its entity's next damage, ends here.
        HandlerList.unregisterAll(damageListener);
        Bukkit.getPluginManager().registerEvents(damageListener = new Listener() {
            @EventHandler()
            public void onDamage(EntityDamageEvent event) {
                if (!event.getEntity().equals(affected)) return;
                // Suffocation, such as when the entity is dragged into blocks, is cancelled. Fall
                // damage is divided by 3, so 9 becomes 3.
                if (event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION){
                    event.setCancelled(true);
                }
                if (event.getCause() == EntityDamageEvent.DamageCause.FALL){
                    event.setDamage(event.getDamage()/3);
                }
                // This listener is not removed in doStop. It stays registered until the affected
                // entity next takes damage after the power ends, or until the next grab.
                if (!isActive()) HandlerList.unregisterAll(damageListener);
            }
        }, GlitchTalePlugin.getInstance());

        // The countdown starts at the full duration, and perTick begins with no delay.
        tickCount = getDuration();
        perTickTask  = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0, 1L);
        // The event fires only after all listeners and the task are in place.
        new TelekinesisEvent(getHolder(), affected).call();
    }

    protected abstract void setVisualEffects();
    protected abstract void removeVisualEffects();

    protected int getMinDistance(){
        return 5;
    }

    protected void perTick() {
        // The counter is decremented before the bar is shown. For example, 150 ticks left shows
        // round(7.5) = 8s. The stop happens once the count drops below 0, so the hold lasts
        // getDuration() + 1 ticks.
        tickCount--;
        getHolder().sendActionBar(((TranslatableComponent) Component.translatable("gt.power.tk.time").color(NamedTextColor.DARK_PURPLE)).args(Component.text(Math.round(((float) tickCount)/ 20) + "s")));
        if (tickCount < 0) {
            stopPower();
            return;
        }
        Location toTP;
        // The target point is the player's location plus the look direction scaled by distance.
        toTP = getHolder().getPlayer().getLocation().add(getHolder().getPlayer().getLocation().getDirection().multiply(distance));
        tpWithoutRotation(toTP);
    }

    protected LivingEntity getAffected(){
        return affected;
    }

    /**
     * Moves the entity by velocity rather than teleporting, so its facing is left alone. Speed is
     * 0.1 per whole block of gap: 7.8 blocks gives 0.7, and under 1 block gives 0.
     */
    protected void tpWithoutRotation(Location location){
        if (!location.getWorld().equals(affected.getLocation().getWorld())){
            stopPower();
            return;
        }

        double multiplier = 0.1 * Math.floor(location.distance(affected.getLocation()));


        Vector test = location.subtract(getAffected().getLocation()).toVector().normalize().multiply(multiplier);

        affected.setVelocity(test);
    }
    
    protected int getTickCount(){
        return tickCount;
    }

    public void release()   {
        if (affected == null) return;
        removeVisualEffects();
        affected.setGravity(true);
    }

    @Override
    protected int getRawManaCost() {
        return 80;
    }

    @Override
    protected int getMaxDistance() {
        return 30 + getHolder().getPowerBoosts();
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        // Rejects non-living entities and armor stands (fail1), invulnerable entities (fail2), and
        // players whose holder wears full hindering armor for this holder's magic polarity
        // (fail3).
        if (!(entity instanceof LivingEntity livingEntity) || (livingEntity instanceof ArmorStand)) {
            throw new PowerException(Component.translatable("gt.power.tk.fail1").color(NamedTextColor.RED), this);
        }
        affected = (LivingEntity) entity;
        if (affected.isInvulnerable()){
            throw new PowerException(Component.translatable("gt.power.tk.fail2").color(NamedTextColor.RED), this);
        }
        if (entity instanceof Player player && HolderManager.getManager().getHolder(player).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())){
            throw new PowerException(Component.translatable("gt.power.tk.fail3").color(NamedTextColor.RED), this);
        }
    }

    /**
     * Ticks of hold, calculated as 100 + love × 20 + boosts × 2. For example, love 3 and boosts 5
     * give 100 + 60 + 10 = 170 ticks.
     */
    public int getDuration() {
        return 100 + ((getHolder().getSoul().getLove() * 20) + getHolder().getPowerBoosts() * 2);
    }

}
