/*
 * Freezes one chosen living target in place for a time that grows with the caster's love and power
 * boosts. checkExceptions rejects unsuitable targets by throwing a PowerException. select plays a
 * sound, builds and traps a GravityTrap, and schedules stopPower to run after getDuration ticks.
 * doStop cancels that scheduled task and releases the trap, and delete also goes through
 * stopPower. The gravityTrap and stopTask fields are the state that links activation to release.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.HomingPellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Teleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.GravityTrap;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

@PowerMenuDisplay(modeldata = 25, manacost = 3, traits = Trait.INTEGRITY)
@HumanPredicate(loveLevel = 5, traits = Trait.INTEGRITY)
@MonsterPredicates({@MonsterPredicate(loveLevel = 10, monsterType = MonsterType.DEFENSIVE_SKELETON),
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.OFFENSIVE_SKELETON)
})
public class GravityManipulationParalysis extends EntitySelectorPower {

    // The trap currently holding a target, or null when none is held. doStop releases it and then
    // clears it, so a second stop skips the release.
    private GravityTrap gravityTrap;

    // Scheduler id from the delayed stopPower call in select. doStop cancels it, so an early stop
    // leaves no pending second stop behind.
    private int stopTask;

    public GravityManipulationParalysis(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
        addToBlackList(EntityType.ARMOR_STAND);
        addToBlackList(EntityType.BOAT);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.INTEGRITY};
    }

    // Nothing runs here, because the effect is applied in select once a target has been chosen.
    @Override
    protected void doPower() {
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    @Override
    protected void doStop() {
        // Cancel first so the delayed stopPower cannot fire again later. The null check then makes
        // repeated stops do nothing further.
        Bukkit.getScheduler().cancelTask(stopTask);
        if (gravityTrap == null) return;
        gravityTrap.release();
        gravityTrap = null;
    }

    @Override
    protected void select(Entity affected) throws PowerException {
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "soulgrab", 1.5F, 1);
        // This cast holds because checkExceptions throws for any entity that is not a
        // LivingEntity.
        LivingEntity living = (LivingEntity) affected;

        gravityTrap = new GravityTrap(this, living, true);
        gravityTrap.trap();
        // Delay in server ticks. For example, love 5 with 2 boosts gives 20*5 + 2*20 = 140 ticks,
        // which is 7 seconds at 20 ticks per second.
        stopTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, getDuration());
    }

    private int getDuration() {
        // 20 ticks per love level plus 20 ticks per power boost.
        return 20 * getHolder().getSoul().getLove() + getHolder().getPowerBoosts() * 20;
    }

    @Override
    protected int getMaxDistance() {
        // Range grows by one per power boost, so 3 boosts give 23.
        return 20 + getHolder().getPowerBoosts();
    }


    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        // Non-living targets get the fail1 message, and invulnerable living ones get fail2 below.
        if (!(entity instanceof LivingEntity) || entity instanceof EntityArmorStand) {
            throw new PowerException(Component.translatable("gt.power.tk.fail1").color(NamedTextColor.RED), this);
        }
        if (((LivingEntity) entity).isInvulnerable()) {
            throw new PowerException(Component.translatable("gt.power.tk.fail2").color(NamedTextColor.RED), this);
        }

        if (entity instanceof Player) {
            // A player target must be standing on something. If the block 0.2 below the feet is
            // passable, as in mid-air, the power fails.
            if (ItemUtil.isPassable(entity.getLocation().add(0, -0.2, 0).getBlock().getType())) {
                throw new PowerException(Component.translatable("gt.power.gmparalysis.fail").color(NamedTextColor.RED), this);
            }
            // Looks up the target player's Holder and fails if that player wears full hindering
            // armour, judged with the caster's inverted-magic flag.
            if (HolderManager.getManager().getHolder((Player)entity).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                throw new PowerException(Component.translatable("gt.power.rudalite.fail").color(NamedTextColor.RED), this);
            }
        }
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Holders cannot combine this with these teleport and pellet powers.
        return List.of(Teleportation.class, FarTeleportation.class, HomingPellets.class);
    }
}
