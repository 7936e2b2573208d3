/*
 * Immobilizes one selected living entity of a whitelisted type for a time that grows with the
 * holder's love and power boosts. select registers this power as a listener, spawns a growing
 * coloured display at the target and stores it as trapped. A player then gets the speed modifier
 * and a jump effect, and any other mob has its AI switched off. A delayed task calls stopPower
 * when the time runs out. doStop undoes the effects through release, cancels that task and
 * unregisters the listener, and the death, quit and telekinesis handlers end the power early when
 * they concern the trapped entity.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import java.util.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.TelekinesisEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@HumanPredicate(loveLevel = 15, traits = Trait.KINDNESS)
@PowerMenuDisplay(modeldata = 64, manacost = 6, traits = Trait.KINDNESS)
public class KindnessImmobilization extends EntitySelectorPower implements Listener {

    /**
     * Movement-speed modifier that adds -5, far more than a player's default walk speed of 0.1;
     * the same instance is added in select and removed in release so the removal matches it.
     */
    private final AttributeModifier MODIFIER;
    private ItemDisplay layer;
    private LivingEntity trapped;
    /**
     * Id of the delayed stop task; stays -1 until select schedules one, and doStop cancels it so
     * an early stop doesn't leave the timer pending.
     */
    private int stopTask = -1;

    /**
     * Only the types added here go into the whitelist used by the entity selector; every listed
     * type is a living entity, which the cast in select relies on.
     */
    public KindnessImmobilization(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
        addToWhitelist(EntityType.PLAYER);
        addToWhitelist(EntityType.VILLAGER);
        addToWhitelist(EntityType.WITCH);
        addToWhitelist(EntityType.ZOMBIE);
        addToWhitelist(EntityType.HUSK);
        addToWhitelist(EntityType.DROWNED);
        addToWhitelist(EntityType.STRAY);
        addToWhitelist(EntityType.ZOMBIE_VILLAGER);
        addToWhitelist(EntityType.PIGLIN);
        addToWhitelist(EntityType.PIGLIN_BRUTE);
        addToWhitelist(EntityType.ZOMBIFIED_PIGLIN);
        addToWhitelist(EntityType.WITHER_SKELETON);
        addToWhitelist(EntityType.ZOMBIE_VILLAGER);
        addToWhitelist(EntityType.PILLAGER);
        addToWhitelist(EntityType.ILLUSIONER);
        addToWhitelist(EntityType.VINDICATOR);
        addToWhitelist(EntityType.EVOKER);
        addToWhitelist(EntityType.SKELETON);
        addToWhitelist(EntityType.CREEPER);
        MODIFIER = new AttributeModifier("immobilization", -5d, AttributeModifier.Operation.ADD_NUMBER);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS};
    }

    /**
     * release runs first so the trap is undone before the timer is cancelled and the event
     * handlers are unregistered.
     */
    @Override
    protected void doStop() {
        release();
        Bukkit.getScheduler().cancelTask(stopTask);
        HandlerList.unregisterAll(this);
    }

    /**
     * Left empty because all the work happens when a target is chosen, in select.
     */
    @Override
    protected void doPower() {

    }

    @Override
    public void delete() {
        stopPower();
    }

    /**
     * The listener is registered here rather than in the constructor, so the death, quit and
     * telekinesis handlers only run once a target exists.
     */
    @Override
    protected void select(Entity whoCares) throws PowerException {
        LivingEntity selected = (LivingEntity) whoCares;
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

        layer = EntityUtil.summonGrowingDisplay(selected.getLocation(), EntityUtil.getColoredItem(getColor(), 24), 3, 1);
        selected.sendMessage(Component.translatable("gt.power.immobilization.success").color(getTextColor()));
        SoundUtil.playSound(selected.getLocation(), "kinddome", 1f, 1f);

        trapped = selected;

        if (trapped instanceof Player p) {
            Objects.requireNonNull(p.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).addModifier(MODIFIER);
            // The effect lasts as many ticks as the stop timer and is ambient, with particles and
            // icon hidden.
            p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getDuration(), 249, true, false, false));
        } else {
            trapped.setAI(false);
        }
        // The delay is in ticks, the same unit getDuration returns.
        stopTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
    }

    /**
     * Returns at once when nothing was trapped, for example when the power stops before a target
     * was selected.
     */
    private void release() {
        if (trapped == null) return;

        if (trapped instanceof Player p) {
            Objects.requireNonNull(p.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).removeModifier(MODIFIER);
            p.removePotionEffect(PotionEffectType.JUMP);
        } else {
            trapped.setAI(true);
        }

        // The display is removed after the particles and sound, because both use its location, and
        // then cleared so a second call skips this block.
        if (layer != null) {
            layer.getWorld().spawnParticle(Particle.REDSTONE, layer.getLocation().add(0, 0.25, 0), 10, 0.2, 0.2, 0.2, new Particle.DustOptions(getColor(), 1));
            SoundUtil.playSound(layer.getLocation(), "kinddomeoff", 1f, 1f);
            layer.remove();
            layer = null;
        }
    }

    /**
     * Ticks at 20 per second, giving one second per love point plus one per boost; love 15 with 2
     * boosts gives 300 + 40 = 340 ticks, or 17 s.
     */
    private int getDuration() {
        return getHolder().getSoul().getLove() * 20 + getHolder().getPowerBoosts() * 20;
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    @Override
    protected int getMaxDistance() {
        // Selection range in blocks grows by one per boost; 2 boosts give 32.
        return 30 + getHolder().getPowerBoosts();
    }

    /**
     * Only players are checked. A passable block 0.2 below the feet means the player isn't
     * standing on ground, and the second check refuses targets in full hindering armor, taking the
     * caster's inverted-magic flag into account.
     */
    @Override
    protected void checkExceptions(Entity selected) throws PowerException {
        if (selected instanceof Player p) {
            if (ItemUtil.isPassable(selected.getLocation().add(0, -0.2, 0).getBlock().getType())) {
                throw new PowerException(Component.translatable("gt.power.gmparalysis.fail").color(NamedTextColor.RED), this);
            }
            if (HolderManager.getManager().getHolder(p).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                throw new PowerException(Component.translatable("gt.power.rudalite.fail").color(NamedTextColor.RED), this);
            }
        }
    }


    /**
     * Entities are matched by UUID rather than by reference, and each handler ends the power only
     * when the event concerns the trapped entity.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        if (trapped == null) return;
        if (!e.getEntity().getUniqueId().equals(trapped.getUniqueId())) return;
        stopPower();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (trapped == null) return;
        if (e.getPlayer().getUniqueId().equals(trapped.getUniqueId())) {
            stopPower();
        }
    }

    @EventHandler
    public void onTelekinesis(TelekinesisEvent e) {
        if (trapped == null) return;
        if (!e.getVictim().getUniqueId().equals(trapped.getUniqueId())) return;
        stopPower();
    }
}
