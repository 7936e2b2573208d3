/*
 * A non-exploding Slash thrown as a large shield that is not removed when it hits an entity and
 * bounces off solid blocks. Each movement check looks at the next location. A non-passable block
 * there makes the shield reflect its direction about the struck face's normal, play a shield sound
 * and move the next location one block along the new direction. The sixth bounce removes it
 * instead. Removal is guarded so the shatter particles and glass sound play only once.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;

public class ThrownShield extends Slash {
    /**
     * Set for one tick after a bounce, so the block still ahead on the next check cannot trigger a
     * second reflection.
     */
    private boolean hasJustBounced = false;
    private int bouncedTimes = 0;
    public ThrownShield(Holder holder) {
        super(holder);
    }

    @Override
    protected int getModelData() {
        return 26;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.KINDNESS};
    }

    @Override
    protected void spawnParticle(Location location) {
    }

    @Override
    protected float getDamage() {
        return getHolder().getSoul().getLove() * 0.5f + getHolder().getPowerBoosts();
    }

    @Override
    protected int flyTime() {
        return 5 * 20;
    }

    @Override
    protected boolean removeOnHitEntity() {
        return false;
    }

    @Override
    protected void checkNextLocation(Location nextLocation) {
        if(hasJustBounced) return;

        Material material = nextLocation.getBlock().getType();

        if (ItemUtil.isPassable(material)) return;

        Vector direction = location.getDirection().normalize().clone();
        BlockFace face = VectorUtil.getRayTracedBlockFace(location, 1);
        Vector normal = face.getDirection();

        // A face whose direction is the zero vector gives no usable normal, so the shield carries
        // on unchanged.
        if (normal.length() == 0) return;

        // The count rises before the check, so the first five blocked steps bounce and the sixth
        // removes the shield.
        bouncedTimes++;

        if(bouncedTimes > 5) {
            remove();
            return;
        }

        setHasJustBounced();

        location.getWorld().playSound(location, Sound.ITEM_SHIELD_BLOCK, 1, 1);

        Vector reflection = VectorUtil.getReflection(direction, normal);

        // nextLocation is changed in place: it takes the reflected direction and shifts one block
        // along it.
        nextLocation.setDirection(reflection.normalize());
        nextLocation.add(reflection.normalize());
    }

    @Override
    public void remove() {
        // Returning once the display is gone stops a second call from replaying the particles and
        // sound.
        if(display == null || display.isDead()) return;

        super.remove();
        location.getWorld().spawnParticle(Particle.BLOCK_CRACK, location, 10, 0.3, 0.1, 0.3, Material.YELLOW_STAINED_GLASS.createBlockData());
        location.getWorld().playSound(location, Sound.BLOCK_GLASS_BREAK, SoundCategory.PLAYERS, 1, 1);
    }

    private void setHasJustBounced() {
        hasJustBounced = true;
        // Cleared by a task one tick later.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> hasJustBounced = false, 1);
    }


    @Override
    protected double hitboxRadiusXZ() {
        return 0.5;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15f;
    }

    @Override
    protected double speed() {
        return 1;
    }

    @Override
    protected String getStartMoveSound() {
        return "item.trident.throw";
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected float scale() {
        return 2.5f;
    }
}
