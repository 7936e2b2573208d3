/*
 * Places a portal model and a spike model at a fixed location and facing. The spike starts as an
 * empty item until appear() gives it its colored model and starts a repeating per-tick task. That
 * task deals damage along a short line in front of the portal and calls destroy() once 600 ticks
 * have run down. Each damage pass gathers living entities near four points on the line and skips
 * banned types and the caster. It scales damage by a player target's damage reduction and adds
 * anti-heal where none is present. destroy() cancels the task, removes both models and leaves dust
 * along the line.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import java.util.ArrayList;
import java.util.Collection;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Vector3f;

public class PortalSpike implements TraitColored {
    protected final ItemDisplay portalModel;
    protected final ItemDisplay spikeModel;
    protected final Location location;
    protected final Holder holder;
    /**
     * Scheduler id of the repeating perTick task, assigned in appear() and cancelled by destroy().
     */
    protected int task;
    /**
     * Ticks left before destroy(); appear() sets it to 600 and perTick lowers it by one each tick.
     */
    protected int duration;

    public PortalSpike(Holder holder, Location location) {
        this.holder = holder;
        // A private copy of the location, whose direction damageNear and destroy both read to lay
        // out the line.
        this.location = location.clone();
        portalModel = EntityUtil.summonPreciseDisplay(location.clone(), EntityUtil.getColoredItem(getColor(), 19));

        spikeModel = EntityUtil.summonPreciseDisplay(location.clone(), new ItemStack(Material.AIR));
        // Shifts the spike 0.410625 blocks back along the facing direction, keeping the display's
        // existing rotations and setting scale to 1.
        Vector vector = location.getDirection().multiply(-0.410625f);
        spikeModel.setTransformation(new Transformation(new Vector3f((float) vector.getX(), (float) vector.getY(), (float) vector.getZ()),
                spikeModel.getTransformation().getLeftRotation(), new Vector3f(1, 1, 1), spikeModel.getTransformation().getRightRotation()));
    }

    public void appear() {
        duration = 30 * 20;

        SoundUtil.playSound(location, "summon3", 3, 1.2f);
        // Damage is dealt once on appearance, before the first scheduled tick.
        damageNear();

        spikeModel.setItemStack(EntityUtil.getColoredItem(getColor(1), 20));
        // Delay 0 and period 1 run perTick every tick, starting now.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0, 1);
    }

    private void perTick() {
        duration--;
        if (duration <= 0) {
            destroy();
        }

        // Damage repeats whenever the remaining ticks are a multiple of 20, once per second: at
        // 580, 560 and so on.
        if (duration % 20 == 0) {
            damageNear();
        }
    }

    protected void damageNear() {
        Vector direction = location.getDirection();
        Collection<LivingEntity> damageable = new ArrayList<>();
        // Samples points 0, 1, 2 and 3 blocks along the facing, each with radius 1. The contains
        // check stops an entity near two points from being hit twice in one pass.
        for (float n = 0; n <= 3; n++) {
            location.clone().add(direction.clone().multiply(n)).getNearbyLivingEntities(1).forEach(le -> {
                if (!damageable.contains(le) && !EntitySelectorPower.bannedTypes.contains(le.getType())) {
                    damageable.add(le);
                }
            });
        }

        // The caster is dropped after gathering, so the spike never damages its own holder.
        damageable.remove(holder.getPlayer());

        damageable.forEach(le -> {
            // Base damage is 5 plus half the love; love 10 gives 10.0. For a player with a holder
            // it is then multiplied by that holder's damage reduction.
            double damage = 5 + getHolder().getSoul().getLove() * 0.5;

            if (le instanceof Player) {
                Holder target = HolderManager.getManager().getHolder((Player) le);
                if (target != null) {
                    damage *= target.getDamageReduction(holder.hasInvertedMagic());
                }
            }

            le.damage(damage, holder.getPlayer());
            le.setNoDamageTicks(10);

            // Anti-heal is added only when none is present, so later passes neither stack nor
            // refresh it.
            if (!AntiHealManager.getManager().hasAntiHeal(le)) {
                AntiHealManager.getManager().addAntiHeal(le, getStrenght(), getDuration(), getHolder().getSoul().getLove());
            }
        });
    }

    protected int getStrenght() {
        // Anti-heal strength is the love above 10 plus half the boosts, using integer division.
        // Love 14 with 3 boosts gives 4 + 1 = 5; love of 10 or less contributes 0.
        return Math.max(holder.getSoul().getLove() - 10, 0) + holder.getPowerBoosts() / 2;
    }

    protected int getDuration() {
        // Anti-heal duration in ticks is 60 per love plus 60 per boost. Love 5 with 2 boosts gives
        // 300 + 120 = 420.
        return 20 * holder.getSoul().getLove() * 3 + holder.getPowerBoosts() * 20 * 3;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.PERSEVERANCE};
    }

    @Override
    public Holder getHolder() {
        return holder;
    }

    public void destroy() {
        Bukkit.getScheduler().cancelTask(task);
        spikeModel.remove();
        portalModel.remove();

        location.getWorld().spawnParticle(Particle.REDSTONE, location.clone(), 5,
                0.3, 0.3, 0.3, 1, new Particle.DustOptions(getColor(), 1));

        // One dust puff is placed at each of 1, 2 and 3 blocks along the facing in the second
        // color; the puff at the base uses the first color.
        for (int n = 1; n <= 3; n++) {
            location.getWorld().spawnParticle(Particle.REDSTONE, location.clone().add(location.getDirection().multiply(n)), 5,
                    0.3, 0.3, 0.3, 1, new Particle.DustOptions(getColor(1), 1));
        }
    }
}
