/*
 * Links the holder to a selected living entity with a visible magic string. While linked, the
 * holder takes half of any damage that entity receives from sources other than the holder. select
 * stores the target, draws the string, starts a per-tick range check and registers this object for
 * Bukkit events, and doStop undoes each of these. The link ends when the target dies, quits,
 * changes world or moves past getMaxDistance. It also ends when the holder's health cannot absorb
 * the shared half.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.AllyHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.SelfHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@HumanPredicate(loveLevel = 5, traits = {Trait.KINDNESS, Trait.PATIENCE}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 52, manacost = 3, traits = {Trait.KINDNESS, Trait.PATIENCE})
public class LifeLine extends EntitySelectorPower implements Listener {

    // Null before selection and after doStop. The tick task, the string's end supplier and every
    // event handler read it.
    private LivingEntity target;
    // Bukkit task id of the range check, or -1 before select has scheduled it. doStop cancels it.
    private int perTick = -1;
    // Shared by all instances. It is used only for the pitch jitter of the hurt sound.
    private static final Random random = new Random();

    private MagicString magicString;

    public LifeLine(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS, Trait.PATIENCE};
    }

    @Override
    protected void select(Entity entity) throws PowerException {
        target = (LivingEntity) entity;
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "soulgrab", 1.5f, 1.0f);
        magicString = new MagicString(() -> {
            // The string starts one block above the holder's feet. The yaw is turned 180 degrees
            // and the pitch levelled, so the location faces straight behind the holder.
            Location back = getHolder().getPlayer().getLocation().add(0, 1, 0);
            back.setYaw(back.getYaw() + 180);
            back.setPitch(0);
            return back;
        }, () -> target.getLocation().add(0, target.getHeight() / 2, 0), getColor());
        // Runs every tick from the first. It compares squared distances to avoid a square root:
        // with a range of 12, the link breaks once the squared distance exceeds 144.
        perTick = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (target != null) {
                if (target.isDead() || !target.getWorld().equals(getHolder().getPlayer().getWorld())
                        || target.getLocation().distanceSquared(getHolder().getPlayer().getLocation()) > getMaxDistance() * getMaxDistance()) {
                    stopPower();
                }
            }
        }, 0L, 1L);
        // Listeners are registered only once a target exists, so the handlers below act only
        // during a link. unregisterAll in doStop reverses this.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        // Non-living entities, armor stands and invulnerable entities get one message. Players in
        // full hindering armor, judged with the holder's inverted-magic flag, get another.
        if (!(entity instanceof LivingEntity) || entity instanceof ArmorStand) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        } else if (((LivingEntity) entity).isInvulnerable()) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        } else if (entity instanceof Player player) {
            if (HolderManager.getManager().getHolder(player).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                throw new PowerException(Component.translatable("gt.power.tk.fail3").color(NamedTextColor.RED), this);
            }
        }
    }

    @Override
    protected int getMaxDistance() {
        // Example: love 5 and 2 power boosts give 5 * 2 + 2 = 12 blocks.
        return getHolder().getSoul().getLove() * 2 + getHolder().getPowerBoosts();
    }

    @Override
    protected void doStop() {
        // Listeners and the tick task are shut off before target is cleared, so no handler sees
        // the field mid-teardown.
        HandlerList.unregisterAll(this);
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
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    @EventHandler
    public void onTargetQuit(PlayerQuitEvent event) {
        // target is null when nothing is linked, so no quit matches then.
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

    @EventHandler
    public void onTargetDamage(EntityDamageEvent event) {
        if (!event.getEntity().equals(target)) {
            return;
        }
        // Hits dealt by the holder are not shared, so the holder can still strike the linked
        // target at full damage.
        if (event instanceof EntityDamageByEntityEvent damageByEntityEvent) {
            if (damageByEntityEvent.getDamager().equals(getHolder().getPlayer())) {
                return;
            }
        }
        splitPain(event);
    }

    private void splitPain(EntityDamageEvent event) {
        // Example: the holder has 10 health and the target takes 8. The holder drops to 6 and the
        // event deals 4. If the target takes 24, the holder would reach -2, so the power stops and
        // the full 24 goes through. Exactly 0 is still applied.
        double newHealth = getHolder().getPlayer().getHealth();
        newHealth -=  (event.getDamage() / 2);
        if (newHealth < 0) {
            stopPower();
            return;
        }
        event.setDamage(event.getDamage() / 2);
        getHolder().getPlayer().setHealth(newHealth);
        // The two random floats give a difference strictly between -1 and 1. Scaled and offset,
        // the pitch falls between 0.8 and 1.2.
        getHolder().getPlayer().playSound(getHolder().getPlayer().getLocation(), Sound.ENTITY_PLAYER_HURT, 1.0f, (random.nextFloat() - random.nextFloat()) * 0.2f + 1.0f);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(StringGrab.class, AllyHealing.class, SelfHealing.class);
    }
}
