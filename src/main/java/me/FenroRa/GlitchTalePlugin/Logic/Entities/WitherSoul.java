/*
 * WitherSoul is a FallenSoul built from a living entity, with 20 * 20 passed to the base
 * constructor. When it dies it plays a sound, drops a nether star and spawns smoke. A right click
 * from a holder takes one of three paths: a glass bottle in the main hand is used up for a
 * HateVial, a TraitedSoul without hate starts the HateVial transformation, and anything else calls
 * remove(true).
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HateVial;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class WitherSoul extends FallenSoul {

    public WitherSoul(LivingEntity entity) {
        super(entity, 20 * 20);
    }

    @Override
    protected void spawnDeathParticles() {
        SoundUtil.playSound(location, "hateblobdeath", 5f, 1f);
        // The star is dropped at a clone of the location, so the shared field is not changed by
        // the drop.
        location.getWorld().dropItemNaturally(location.clone(), new ItemStack(Material.NETHER_STAR));

        new ParticleBuilder(Particle.SMOKE_LARGE)
                .location(location.clone())
                .offset(0.2,0.5,0.2)
                .count(50)
                .extra(0.1)
                .force(true)
                .spawn();
    }

    @Override
    protected void rightClick(Holder holder) {
        // The glass bottle check comes first, so a holder who qualifies for the transformation
        // still just gets a vial while holding a bottle.
        if (holder.getPlayer().getEquipment().getItemInMainHand().getType() == Material.GLASS_BOTTLE) {
            remove(false);
            ItemUtil.consumeItem(holder.getPlayer(), holder.getPlayer().getEquipment().getItemInMainHand(), 1);
            holder.getPlayer().getInventory().addItem(HateVial.getHateVial());
            remove(false);
        } else {
            if (holder.getSoul() instanceof TraitedSoul traitedSoul && !holder.getSoul().hasHate()) {
                HateVial.startTransformation(holder, holder.getSoul());
                remove(false);
            } else {
                // The holder is neither holding a bottle nor eligible, so the only path left is
                // remove with true.
                remove(true);
            }
        }
    }

}
