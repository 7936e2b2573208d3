/*
 * Ties the holder to one chosen living entity and, while the tie holds, passes half of every hit
 * the holder takes into a call on that entity's server-side handle. The selector base hands over
 * the entity; select stores it as target, plays a sound, draws a MagicString between the two,
 * starts a repeating range check and registers this object for events. The tie ends through
 * stopPower when the target dies, quits, changes world or moves beyond love plus power boosts in
 * blocks. doStop undoes each step of select, so those four fields are only meaningful between
 * select and stop.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;
import java.util.function.Supplier;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraveryBoost;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.world.entity.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@HumanPredicate(loveLevel = 13, traits = {Trait.BRAVERY, Trait.PATIENCE}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 51, manacost = 4, traits = {Trait.BRAVERY, Trait.PATIENCE})
public class DestinyBond extends EntitySelectorPower implements Listener {


    // Set in select and cleared in doStop; the event handlers and the tick check compare against
    // it, so it must be non-null whenever this listener is registered.
    private LivingEntity target;

    // Id of the repeating range-check task, -1 until select schedules it; doStop hands whatever id
    // is stored to cancelTask.
    private int perTick = -1;

    private MagicString magicString;

    public DestinyBond(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    protected void select(Entity entity) throws PowerException {
        // The cast depends on checkExceptions having rejected anything that is not a LivingEntity.
        target = (LivingEntity) entity;
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "soulgrab", 1.5f, 1);
        // One end sits a block above the holder with yaw turned 180 degrees and pitch levelled;
        // the other is the target's mid-height. Both are suppliers, so each call reads the current
        // positions rather than those at selection time.
        magicString = new MagicString((Supplier<Location>) () -> {
            Location back = getHolder().getPlayer().getLocation().add(0,1,0);
            back.setYaw(back.getYaw()+180);
            back.setPitch(0);
            return back;
        }, (Supplier<Location>) () -> target.getLocation().add(0, target.getHeight()/2, 0), getColor());
        // Runs every tick from the first. The world test precedes the distance test because
        // Location.distanceSquared throws for different worlds. Example: love 10 plus 2 boosts
        // gives 12, compared squared as 144, so the tie breaks once the target is more than 12
        // blocks away.
        perTick = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (this.target != null)
                if (this.target.isDead() || !this.target.getWorld().equals(getHolder().getPlayer().getWorld()) || this.target.getLocation().distanceSquared(getHolder().getPlayer().getLocation()) > ((double) getMaxDistance() * getMaxDistance())) {
                    stopPower();
                }
        }, 0, 1);
        // Registered last so the damage, quit and death handlers only fire once target and the
        // task are in place.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY, Trait.PATIENCE};
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        // Armor stands count as LivingEntity in Bukkit, so they are excluded by name; they share
        // the invulnerable case's message.
        if (!(entity instanceof LivingEntity livingEntity) || entity instanceof ArmorStand) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        }
        if (livingEntity.isInvulnerable()) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        }
        // A player target is refused when fully wearing hindering armour, judged with the caster's
        // inverted-magic flag.
        if (entity instanceof Player player) {
            if (HolderManager.getManager().getHolder(player).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                throw new PowerException(Component.translatable("gt.power.tk.fail3").color(NamedTextColor.RED), this);
            }
        }
    }

    @Override
    protected int getMaxDistance() {
        // Range in blocks, read every tick by the range check, so a change in love or boosts moves
        // the break point mid-bond.
        return getHolder().getSoul().getLove() + getHolder().getPowerBoosts();
    }

    @Override
    protected void doStop() {
        // Unregistering first stops the handlers from reading target after it is nulled below.
        HandlerList.unregisterAll((Listener) this);
        Bukkit.getScheduler().cancelTask(perTick);
        if (magicString != null) {
            magicString.stop();
            magicString = null;
        }
        target = null;
    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public void delete() {
        // Deleting the power tears down the same state as an ordinary stop.
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }

    @EventHandler
    public void onTargetQuit(PlayerQuitEvent event) {
        // Only the target quitting ends the tie; the holder quitting is not handled in this class.
        if (event.getPlayer().equals(target)) {
            stopPower();
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        if (event.getEntity().equals(target)) {
            stopPower();
        }
    }

    // MONITOR with ignoreCancelled runs after every other handler and skips cancelled hits, so
    // getFinalDamage is the settled amount.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTargetDamage(EntityDamageEvent event) {
        if (!event.getEntity().equals(getHolder().getPlayer())) {
            return;
        }
        // Calls the handle's a method with dM().n() and half the holder's final damage; an 8-point
        // hit passes 4.0f.
        EntityLiving livingEntity = ((CraftLivingEntity) target).getHandle();
        livingEntity.a(livingEntity.dM().n(), (float) event.getFinalDamage()*.5f);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // StringGrab and BraveryBoost cannot be used alongside this power.
        return List.of(StringGrab.class, BraveryBoost.class);
    }
}
