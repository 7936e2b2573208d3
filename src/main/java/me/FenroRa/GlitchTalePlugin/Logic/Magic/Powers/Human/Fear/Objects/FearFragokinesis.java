/*
 * Slash projectile used by FearArrows. It is restyled in Fear colours and explodes with a blast
 * that scales with the owner's love. Its hooks set the speed, damage, flight time, item model and
 * particles. startMovement first takes the armor stand's current position and facing, so the
 * flight starts from wherever the stand is.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.inventory.ItemStack;

public class FearFragokinesis extends Slash {
    public FearFragokinesis(Holder holder, Location initialLocation) {
        super(holder, initialLocation);
    }

    @Override
    protected void explode() {
        // The blast's power is 0.3 times love, so love 20 gives 6. It sets no fire, and whether it
        // breaks blocks follows the config's ambient-destruction setting.
        location.createExplosion(holder.getPlayer(), 0.3f * getHolder().getSoul().getLove(), false, GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction());
    }

    @Override
    public void startMovement() {
        // Subtracting modelOffset turns the stand's position back into the projectile's logical
        // position. This must happen before super.startMovement so motion begins from there.
        location.set(armorStand.getLocation().getX(), armorStand.getLocation().getY() - modelOffset(), armorStand.getLocation().getZ());
        location.setDirection(armorStand.getLocation().getDirection());
        super.startMovement();
    }

    @Override
    protected void spawnParticle(Location l) {
        // Two dust particles in the Fear colour, spread up to 0.3 vertically around the point.
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(l);
        builder.count(2);
        builder.color(Trait.FEAR.getBukkitColor(), 1f);
        builder.offset(0,0.3,0);
        builder.spawn();
    }

    @Override
    protected double speed() {
        return 1.1f;
    }

    @Override
    protected ItemStack getItem() {
        return EntityUtil.getColoredItem(Trait.FEAR.getBukkitColor(), 13);
    }

    @Override
    protected String getStartMoveSound() {
        return "feararrow";
    }

    @Override
    protected float getDamage() {
        return 5f;
    }

    @Override
    protected int flyTime() {
        return 80;
    }
}
