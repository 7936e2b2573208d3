// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EntityTypes (written from the plugin's calls).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.animal.EntityChicken;
import net.minecraft.world.entity.animal.EntityMushroomCow;
import net.minecraft.world.entity.animal.EntityPig;
import net.minecraft.world.entity.animal.EntitySnowman;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.EntityHorseSkeleton;
import net.minecraft.world.entity.animal.horse.EntityHorseZombie;
import net.minecraft.world.entity.boss.wither.EntityWither;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.entity.item.EntityItem;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.projectile.EntityFireball;
import net.minecraft.world.entity.projectile.EntitySnowball;
import net.minecraft.world.entity.projectile.EntityTippedArrow;
import net.minecraft.world.level.World;
import org.bukkit.entity.EntityType;

/** An entity kind: its name, how to make one, its size and its default health, speed and attack damage. */
public class EntityTypes<T extends Entity> {
    /**
     * Registers entity kinds by name with their size and default health, speed and damage, builds
     * entities through their factories, and maps kinds to Bukkit types and back; a Bukkit living
     * type with no kind here gets an invented one.
     */
    private static final Map<String, EntityTypes<?>> BY_NAME = new HashMap<>();

    public static final EntityTypes<Allay> a = of("allay", Allay::new, 0.35f, 0.6f, 20, 0.1, 2);
    public static final EntityTypes<EntityArmorStand> c = of("armor_stand", EntityArmorStand::new, 0.5f, 1.975f, 20, 0, 0);
    public static final EntityTypes<EntityTippedArrow> d = of("arrow", EntityTippedArrow::new, 0.5f, 0.5f, 0, 0, 0);
    public static final EntityTypes<EntityCaveSpider> n = of("cave_spider", EntityCaveSpider::new, 0.7f, 0.5f, 12, 0.3, 2);
    public static final EntityTypes<EntityChicken> q = of("chicken", EntityChicken::new, 0.4f, 0.7f, 4, 0.25, 0);
    public static final EntityTypes<EntityDrowned> y = of("drowned", EntityDrowned::new, 0.6f, 1.95f, 20, 0.23, 3);
    public static final EntityTypes<EntityEnderman> E = of("enderman", EntityEnderman::new, 0.6f, 2.9f, 40, 0.3, 7);
    public static final EntityTypes<EntityEndermite> F = of("endermite", EntityEndermite::new, 0.4f, 0.3f, 8, 0.25, 2);
    public static final EntityTypes<EntityZombieHusk> Z = of("husk", EntityZombieHusk::new, 0.6f, 1.95f, 20, 0.23, 3);
    public static final EntityTypes<Interaction> ab = of("interaction", Interaction::new, 1, 1, 0, 0, 0);
    public static final EntityTypes<EntityItem> ad = of("item", EntityItem::new, 0.25f, 0.25f, 0, 0, 0);
    public static final EntityTypes<Display.ItemDisplay> ae = of("item_display", Display.ItemDisplay::new, 0, 0, 0, 0, 0);
    public static final EntityTypes<EntityFireball> ag = of("fireball", EntityFireball::new, 1, 1, 0, 0, 0);
    public static final EntityTypes<EntityMushroomCow> ao = of("mooshroom", EntityMushroomCow::new, 0.9f, 1.4f, 10, 0.2, 0);
    public static final EntityTypes<EntityPig> av = of("pig", EntityPig::new, 0.9f, 0.9f, 10, 0.25, 0);
    public static final EntityTypes<EntityRavager> aD = of("ravager", EntityRavager::new, 1.95f, 2.2f, 100, 0.3, 12);
    public static final EntityTypes<EntitySilverfish> aI = of("silverfish", EntitySilverfish::new, 0.4f, 0.3f, 8, 0.25, 1);
    public static final EntityTypes<EntitySkeleton> aJ = of("skeleton", EntitySkeleton::new, 0.6f, 1.99f, 20, 0.25, 2);
    public static final EntityTypes<EntityHorseSkeleton> aK = of("skeleton_horse", EntityHorseSkeleton::new, 1.4f, 1.6f, 15, 0.2, 0);
    public static final EntityTypes<EntitySlime> aL = of("slime", EntitySlime::new, 0.52f, 0.52f, 1, 0.3, 0);
    public static final EntityTypes<EntitySnowman> aO = of("snow_golem", EntitySnowman::new, 0.7f, 1.9f, 4, 0.2, 0);
    public static final EntityTypes<EntitySnowball> aP = of("snowball", EntitySnowball::new, 0.25f, 0.25f, 0, 0, 0);
    public static final EntityTypes<EntitySpider> aS = of("spider", EntitySpider::new, 1.4f, 0.9f, 16, 0.3, 2);
    public static final EntityTypes<EntitySkeletonStray> aU = of("stray", EntitySkeletonStray::new, 0.6f, 1.99f, 20, 0.25, 2);
    public static final EntityTypes<EntityMonster> be = of("vex", EntityMonster::new, 0.4f, 0.8f, 14, 0.7, 4);
    public static final EntityTypes<EntityWither> bk = of("wither", EntityWither::new, 0.9f, 3.5f, 300, 0.6, 2);
    public static final EntityTypes<EntitySkeletonWither> bl = of("wither_skeleton", EntitySkeletonWither::new, 0.7f, 2.4f, 20, 0.25, 4);
    public static final EntityTypes<EntityZombie> bp = of("zombie", EntityZombie::new, 0.6f, 1.95f, 20, 0.23, 3);
    public static final EntityTypes<EntityHorseZombie> bq = of("zombie_horse", EntityHorseZombie::new, 1.4f, 1.6f, 15, 0.2, 0);
    public static final EntityTypes<EntityZombieVillager> br = of("zombie_villager", EntityZombieVillager::new, 0.6f, 1.95f, 20, 0.23, 3);
    public static final EntityTypes<EntityPigZombie> bs = of("zombified_piglin", EntityPigZombie::new, 0.6f, 1.95f, 20, 0.23, 5);
    public static final EntityTypes<EntityPlayer> bt = of("player", null, 0.6f, 1.8f, 20, 0.1, 1);

    public final String name;
    private final Factory<T> factory;
    public final float width, height;
    public final float health;
    public final double speed, damage;

    private EntityTypes(String name, Factory<T> factory, float width, float height, float health, double speed, double damage) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.health = health;
        this.speed = speed;
        this.damage = damage;
    }

    private static <T extends Entity> EntityTypes<T> of(String name, Factory<T> factory, float width, float height, float health, double speed, double damage) {
        EntityTypes<T> type = new EntityTypes<>(name, factory, width, height, health, speed, damage);
        BY_NAME.put(name, type);
        return type;
    }

    /** create: a new entity of this kind in the world (not added yet) */
    public T a(World world) {
        // The player kind has no factory, so creating one throws here, where the server's create
        // gives null.
        if (factory == null) throw new IllegalArgumentException("Cannot spawn " + this);
        return factory.create(this, world);
    }

    /** The Bukkit entity type of this kind (UNKNOWN if the API names none). */
    public EntityType bukkit() {
        String upper = switch (name) {
            case "mooshroom" -> "MUSHROOM_COW";
            case "snow_golem" -> "SNOWMAN";
            case "item" -> "DROPPED_ITEM";
            default -> name.toUpperCase();
        };
        for (EntityType t : EntityType.values()) if (t.name().equals(upper)) return t;
        return EntityType.UNKNOWN;
    }

    /** The kind for a Bukkit entity type; living kinds without a class here get a plain mob body. */
    public static EntityTypes<?> of(EntityType bukkit) {
        for (EntityTypes<?> t : BY_NAME.values()) if (t.bukkit() == bukkit) return t;
        if (!bukkit.isAlive()) throw new IllegalArgumentException("Cannot spawn " + bukkit);
        // The server has a real kind for every Bukkit type; here an unknown living type gets a
        // plain monster body, 0.6 by 1.8 with 20 health, and the new kind is registered so later
        // lookups reuse it.
        return BY_NAME.computeIfAbsent(bukkit.name().toLowerCase(), n -> new EntityTypes<>(n, EntityMonster::new, 0.6f, 1.8f, 20, 0.25, 2));
    }

    @Override
    public String toString() { return "minecraft:" + name; }

    public interface Factory<T extends Entity> {
        T create(EntityTypes<T> type, World world);
    }
}
