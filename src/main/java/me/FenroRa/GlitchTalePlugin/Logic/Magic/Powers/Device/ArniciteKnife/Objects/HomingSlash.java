/*
 * A 10-damage bravery slash that steers every tick. With a target it aims at the target's
 * mid-height; without one it locks onto the nearest living entity it can find. Its explosion has
 * power 2.0 and no fire, and happens only when explodes() and ambient destruction allow it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Color;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class HomingSlash extends Slash {

    /**
     * Starts null unless one is passed in, and this class never clears it once it is set.
     */
    Entity target;

    public HomingSlash(Holder holder, Entity target) {
        super(holder);
        this.target = target;
    }


    @Override
    protected void perTickLaunch() {
        super.perTickLaunch();

        if (target != null) {
            // Aims from the slash to the target's centre, which is the feet location raised by
            // half the entity's height, so 0.9 blocks for a 1.8-tall entity.
            Vector newDirection = target.getLocation().add(0, target.getHeight() / 2, 0).toVector().subtract(this.location.toVector());
            this.location.setDirection(newDirection);
        } else {
            // Searches 10 blocks out horizontally and 5 vertically, skipping types that are not
            // alive, armor stands and the holder's player. If nothing is found the target stays
            // null and the search runs again next tick.
            List<Entity> entities = display.getNearbyEntities(10, 5, 10);
            entities.removeIf(entity -> !entity.getType().isAlive() || entity.getType() == EntityType.ARMOR_STAND || entity == holder.getPlayer());
            double lowestDistanceSoFar = Double.MAX_VALUE;
            Entity closestEntity = null;

            for (Entity entity : entities) {
                double distance = entity.getLocation().distance(display.getLocation());

                if (distance < lowestDistanceSoFar) {
                    lowestDistanceSoFar = distance;
                    closestEntity = entity;
                }
            }
            target = closestEntity;
        }
    }

    @Override
    protected void explode() {
        if (explodes() && GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction())
            location.createExplosion(isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer(), 2.0F, false, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected float getDamage() {
        return 10;
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }

    @Override
    public Color getColor() {
        return Trait.BRAVERY.getBukkitColor();
    }
}
