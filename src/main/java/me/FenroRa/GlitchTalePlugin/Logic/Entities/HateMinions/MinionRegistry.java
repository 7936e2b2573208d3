/*
 * Maps Bukkit entity types to minion classes and spawns minions by reflection. summonHateMinion
 * picks the class for a type, falling back to HatePig for any unmapped type. It then calls that
 * class's (Holder, Location) constructor at the owner's player location. As in the zombie classes,
 * construction itself inserts the minion into the world, so nothing is returned. isRegistered
 * reports only whether a type has its own entry.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class MinionRegistry {
    /**
     * Filled once by the static initializer and only read afterwards; each key maps to one class.
     */
    private static final Map<EntityType, Class<? extends HateMinion>> SOUL_REGISTRY_MAP = new HashMap<>();

    static {
        SOUL_REGISTRY_MAP.put(EntityType.PIG, HatePig.class);
        SOUL_REGISTRY_MAP.put(EntityType.ZOMBIE, HateZombie.class);
        SOUL_REGISTRY_MAP.put(EntityType.HUSK, HateHusk.class);
        SOUL_REGISTRY_MAP.put(EntityType.ZOMBIE_VILLAGER, HateZomVillager.class);
        SOUL_REGISTRY_MAP.put(EntityType.DROWNED, HateDrowned.class);
        SOUL_REGISTRY_MAP.put(EntityType.ZOMBIFIED_PIGLIN, HatePigman.class);
        SOUL_REGISTRY_MAP.put(EntityType.CHICKEN, HateChicken.class);
        SOUL_REGISTRY_MAP.put(EntityType.ENDERMAN, HateEnderman.class);
        SOUL_REGISTRY_MAP.put(EntityType.ENDERMITE, HateEndermite.class);
        SOUL_REGISTRY_MAP.put(EntityType.MUSHROOM_COW, HateMooshroom.class);
        SOUL_REGISTRY_MAP.put(EntityType.SPIDER, HateSpider.class);
        SOUL_REGISTRY_MAP.put(EntityType.CAVE_SPIDER, HateCaveSpider.class);
        SOUL_REGISTRY_MAP.put(EntityType.SNOWMAN, HateSnowGolem.class);
        SOUL_REGISTRY_MAP.put(EntityType.RAVAGER, HateRavager.class);
        SOUL_REGISTRY_MAP.put(EntityType.WITHER_SKELETON, HateWitherSkeleton.class);
        SOUL_REGISTRY_MAP.put(EntityType.SKELETON, HateSkeleton.class);
        SOUL_REGISTRY_MAP.put(EntityType.STRAY, HateStray.class);
        SOUL_REGISTRY_MAP.put(EntityType.SILVERFISH, HateSilverfish.class);
    }

    public static void summonHateMinion(EntityType type, Holder owner) {
        // ZOMBIE yields HateZombie, while an unmapped type such as COW yields HatePig.
        Class<? extends HateMinion> minionClass = SOUL_REGISTRY_MAP.getOrDefault(type, HatePig.class);
        try {
            // getConstructor finds only public constructors with exactly these parameter types,
            // and owner.getPlayer() must be non-null here.
            minionClass.getConstructor(Holder.class, Location.class).newInstance(owner, owner.getPlayer().getLocation());
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Failures, including exceptions thrown inside the constructor (wrapped in
            // InvocationTargetException), are only printed, so the caller sees no error and no
            // minion appears.
            e.printStackTrace();
        }
    }

    public static boolean isRegistered(EntityType entityType) {
        // Returns false for an unmapped type even though summonHateMinion would still spawn a pig
        // for it.
        return SOUL_REGISTRY_MAP.containsKey(entityType);
    }
}
