// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftMob (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.animal.EntityMushroomCow;
import net.minecraft.world.entity.animal.allay.Allay;
import org.bukkit.entity.Mob;

/** A mob; the Bukkit interface follows the entity kind. */
public class CraftMob extends CraftLivingEntity implements Mob {
    public CraftMob(EntityInsentient entity) { super(entity); }

    @Override
    public EntityInsentient getHandle() { return (EntityInsentient) entity; }

    /**
     * Any mob not listed becomes a plain CraftMob, so checks like instanceof Zombie fail where
     * CraftBukkit gives each kind its own class.
     */
    public static CraftMob create(EntityInsentient mob) {
        return switch (mob.ag().bukkit()) {
            case ALLAY -> new CraftAllay((Allay) mob);
            case CREEPER -> new CraftCreeper(mob);
            case DROWNED -> new CraftDrowned(mob);
            case ELDER_GUARDIAN -> new CraftElderGuardian(mob);
            case GUARDIAN -> new CraftGuardian(mob);
            case MUSHROOM_COW -> new CraftMushroomCow((EntityMushroomCow) mob);
            case PIGLIN -> new CraftPiglin(mob);
            case PIGLIN_BRUTE -> new CraftPiglinBrute(mob);
            case SLIME -> new CraftSlime(mob);
            case WITHER -> new CraftWither(mob);
            case WOLF -> new CraftWolf(mob);
            default -> new CraftMob(mob);
        };
    }
}
