/*
 * Turns one block into the given material, pairs it with a slime hitbox tagged "dome" that takes
 * its health from the dome, and later clears both with a burst of particles.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Slime;

public class DomeBlock {

    private final Block block;
    private final Slime hitbox;
    private final Material material;

    public DomeBlock(Block block, Dome dome, Material type) {
        this.block = block;
        this.material = type;
        block.setType(type);
        // Centering adds 0.5 on each axis, so subtracting 0.5 on y puts the hitbox at the block's
        // bottom face.
        hitbox = EntityUtil.summonHitbox(block.getLocation().toCenterLocation().add(0, -.5, 0), 3, false, true, dome.getHealth());
        hitbox.addScoreboardTag("dome");
    }

    public void remove(boolean breakEffect) {
        if (hitbox != null && !hitbox.isDead()) hitbox.remove();

        // Red glass maps to DETERMINATION, lime to KINDNESS, and any other material to CRUELTY,
        // which only colours the dust.
        Trait trait = (material == Material.RED_STAINED_GLASS) ? Trait.DETERMINATION : (material == Material.LIME_STAINED_GLASS) ? Trait.KINDNESS : Trait.CRUELTY;

        block.setType(Material.AIR);
        // The crack particles use the stored material, because the block is already air at this
        // point.
        if (breakEffect)
            block.getLocation().getWorld().spawnParticle(Particle.BLOCK_CRACK, block.getLocation().add(.5, .5, .5), 20, .5, .5, .5, material.createBlockData());
        else
            block.getLocation().getWorld().spawnParticle(Particle.REDSTONE, block.getLocation().add(.5, .5, .5), 3, .5, .5, .5, new Particle.DustOptions(trait.getBukkitColor(), 1));
    }

    public Slime getHitbox() {
        return hitbox;
    }
}
