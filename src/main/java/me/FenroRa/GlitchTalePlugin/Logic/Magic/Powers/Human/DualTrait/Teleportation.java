/*
 * Moves the caster to a targeted block surface within 50 blocks, or to a random nearby spot when
 * used on an illusion. As a LocationSelectorPower it works through three hooks. checkTarget keeps
 * a client-side preview item at the aimed spot. checkExceptions rejects ray-trace hits that offer
 * no floor, no headroom or an inhibited spot. select performs the teleport and stops the power.
 * doPower and doStop are empty, so the work lives in these hooks and in useOnIllusion, and the
 * mana cost falls by two per power boost.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.InhibitorChecker;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.LocationSelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Deceit.DeceitWave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationParalysis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationTelekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Invisibility;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSlowdown;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSpeedUp;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;

@MonsterPredicate(loveLevel = 10, monsterType = MonsterType.OFFENSIVE_SKELETON)
@HumanPredicate(loveLevel = 10, traits = {Trait.INTEGRITY, Trait.PATIENCE}, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 42, manacost = 5.5f, traits = {Trait.PATIENCE, Trait.INTEGRITY})
public class Teleportation extends LocationSelectorPower {

    public Teleportation(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, false);
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{
                Trait.PATIENCE, Trait.INTEGRITY
        };
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // Each boost takes two from the base of 55; for example, three boosts give 55 - 6 = 49.
        return 55 - (getHolder().getPowerBoosts() * 2);
    }

    @Override
    protected void checkExceptions(RayTraceResult traceResult) throws PowerException {
        Block hit;
        // A null block or face means the trace hit nothing; a DOWN face means the player aimed at
        // the underside of a block, where nobody can stand.
        if (traceResult.getHitBlock() == null || traceResult.getHitBlockFace() == null || traceResult.getHitBlockFace() == BlockFace.DOWN) {
            throw new PowerException(Component.translatable("gt.power.selector.locationfail2").color(NamedTextColor.RED), this);
        } else {
            hit = traceResult.getHitBlock();
            // If the hit block is solid, the candidate spot is its neighbour on the hit face; if
            // it counts as air, the spot is the hit block itself.
            if (!ItemUtil.isConsideredAir(hit.getType())) {
                hit = hit.getRelative(traceResult.getHitBlockFace());
            }

            // The spot needs a non-air block beneath it as footing.
            if (ItemUtil.isConsideredAir(hit.getRelative(BlockFace.DOWN).getType())) {
                throw new PowerException(Component.translatable("gt.power.selector.locationfail1").color(NamedTextColor.RED), this);
            }

            // The block above the spot must count as air so the player has room for their head.
            if (!ItemUtil.isConsideredAir(hit.getRelative(BlockFace.UP).getType())) {
                throw new PowerException(Component.translatable("gt.power.teleport.fail").color(NamedTextColor.RED), this);
            }

            // An inhibitor at the spot blocks the teleport; the player gets the message in chat as
            // well as through the thrown exception.
            if (InhibitorChecker.checkInhibitors(hit.getLocation())) {
                getHolder().getPlayer().sendMessage(Component.translatable("gt.power.inhibited").color(NamedTextColor.RED));
                throw new PowerException(Component.translatable("gt.power.inhibited").color(NamedTextColor.RED), this);
            }
        }
    }

    @Override
    protected ItemStack getPreviewItem() {
        return EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 5);
    }

    @Override
    protected void checkTarget(Player player) {
        // Guards against re-entering while a recheck is still running; both branches below reset
        // the flag.
        if (recheckingTarget) {
            return;
        }
        recheckingTarget = true;

        RayTraceResult traceResult = getHolder().getPlayer().rayTraceBlocks(getMaxDistance());

        if (traceResult != null && traceResult.getHitBlock() != null && traceResult.getHitBlockFace() != null && traceResult.getHitBlockFace() != BlockFace.DOWN) {
            // Takes the centre of the hit block and shifts it one block along the face normal,
            // giving the centre of the neighbouring block; for example, hitting the top of the
            // block at (10,64,5) yields (10.5,65.5,5.5).
            Location hit = traceResult.getHitBlock().getLocation().toCenterLocation();
            hit.add(traceResult.getHitBlockFace().getDirection());

            // Respawn the preview only when the target moved noticeably
            if (display != null) {
                double distanceSquared =display.getBukkitEntity().getLocation().distanceSquared(hit);
                // A squared distance of 0.25 means a move of more than 0.5 blocks; smaller aim
                // changes keep the existing display instead of respawning it on every check.
                if (distanceSquared > 0.25) {
                    ClientSideUtil.killClientDisplay(display);
                    display = null;
                }
            }

            if (display == null) {
                display = ClientSideUtil.sendDisplay(player, hit, getPreviewItem(), true);
            }

            recheckingTarget = false;
        }
        else {
            // With no usable target the preview is removed and cleared, so the next valid hit
            // spawns a fresh one.
            ClientSideUtil.killClientDisplay(display);
            display = null;
            recheckingTarget = false;
        }
    }

    @Override
    protected void select(RayTraceResult traceResult) {
        Block hit;
        // Uses the same target rules as checkExceptions; when they fail, nothing happens and the
        // power keeps running.
        if (traceResult.getHitBlock() != null && traceResult.getHitBlockFace() != null && traceResult.getHitBlockFace() != BlockFace.DOWN) {
            hit = traceResult.getHitBlock();
            if (!ItemUtil.isConsideredAir(hit.getType())) {
                hit = hit.getRelative(traceResult.getHitBlockFace());
            }

            // Dropping half a block from the centre puts the player's feet on the floor of the
            // chosen block.
            Location location = hit.getLocation().toCenterLocation().add(0, -0.5, 0);
            // Keeps the player's current view direction instead of the default orientation of a
            // fresh Location.
            location.setDirection(getHolder().getPlayer().getLocation().getDirection());
            // Particles appear at the departure point before the teleport and at the arrival point
            // after it, each raised one block to body height.
            spawnParticles(getHolder().getPlayer().getLocation().add(0,1,0));
            getHolder().getPlayer().teleport(location.clone());
            SoundUtil.playSound(getHolder().getPlayer().getLocation(), "gtteleport",3,1);
            spawnParticles(location.clone().add(0,1,0));
            getHolder().sendActionBar(Component.translatable("gt.device.teleporter.success").color(getTextColor(1)));
            stopPower();
        }
    }

    private void spawnParticles(Location location) {
        // A burst of 100 dust particles in the power's colour, spread 0.3 horizontally and 0.5
        // vertically; force(true) also shows them to players beyond the normal particle range.
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location);
        builder.color(getColor(), 1);
        builder.offset(0.3, 0.5, 0.3);
        builder.count(100);
        builder.force(true);
        builder.spawn();
    }

    @Override
    protected int getMaxDistance() {
        return 50;
    }

    @Override
    public boolean useOnIllusion() {
        try {
            // Mana is taken first; if consumeMana throws ManaException, the method returns false
            // before any movement.
            getHolder().getMagicBar().consumeMana(getManaCost());
            // Unlike select, this picks a random destination within getMaxDistance of the player
            // and skips the floor, headroom and inhibitor checks; levelLocation is applied to it
            // before the teleport.
            Location location = VectorUtil.getRandomLocationAround(getHolder().getPlayer().getLocation(), getMaxDistance());
            VectorUtil.levelLocation(location);
            location.setDirection(getHolder().getPlayer().getLocation().getDirection());
            spawnParticles(getHolder().getPlayer().getLocation().add(0, 1, 0));
            getHolder().getPlayer().teleport(location.clone());
            SoundUtil.playSound(getHolder().getPlayer().getLocation(), "gtteleport", 3, 1);
            spawnParticles(location.clone().add(0, 1, 0));
            return true;
        } catch (ManaException e) {
            return false;
        }
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(GravityManipulationParalysis.class, GravityManipulationTelekinesis.class, Invisibility.class,
                TimeManipulationSlowdown.class, TimeManipulationSpeedUp.class, DeceitWave.class);
    }
}
