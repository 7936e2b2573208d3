// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.EntityType (written from the plugin's calls).
package org.bukkit.entity;

import net.kyori.adventure.translation.Translatable;

/**
 * Each entry holds only an entity class and an alive flag. Many types give Mob or Entity rather
 * than their own interface, and UNKNOWN gives Entity.class where Bukkit gives null.
 */
public enum EntityType implements Translatable {
    ALLAY(Allay.class, true),
    ARMOR_STAND(ArmorStand.class, true),
    CAVE_SPIDER(Mob.class, true),
    CHICKEN(Mob.class, true),
    CREEPER(Creeper.class, true),
    DROWNED(Drowned.class, true),
    ELDER_GUARDIAN(ElderGuardian.class, true),
    ENDERMAN(Mob.class, true),
    ENDERMITE(Mob.class, true),
    EVOKER(Mob.class, true),
    GHAST(Mob.class, true),
    GUARDIAN(Guardian.class, true),
    HUSK(Mob.class, true),
    ILLUSIONER(Mob.class, true),
    MUSHROOM_COW(MushroomCow.class, true),
    PHANTOM(Mob.class, true),
    PIG(Mob.class, true),
    PIGLIN(Piglin.class, true),
    PIGLIN_BRUTE(PiglinBrute.class, true),
    PILLAGER(Mob.class, true),
    PLAYER(Player.class, true),
    RAVAGER(Mob.class, true),
    SHULKER(Mob.class, true),
    SILVERFISH(Mob.class, true),
    SKELETON(Mob.class, true),
    SKELETON_HORSE(Mob.class, true),
    SLIME(Slime.class, true),
    SNOWMAN(Mob.class, true),
    SPIDER(Mob.class, true),
    STRAY(Mob.class, true),
    TURTLE(Mob.class, true),
    VILLAGER(Mob.class, true),
    VINDICATOR(Mob.class, true),
    WITCH(Mob.class, true),
    WITHER(Wither.class, true),
    WITHER_SKELETON(Mob.class, true),
    WOLF(Wolf.class, true),
    ZOGLIN(Mob.class, true),
    ZOMBIE(Mob.class, true),
    ZOMBIE_HORSE(Mob.class, true),
    ZOMBIE_VILLAGER(Mob.class, true),
    ZOMBIFIED_PIGLIN(Mob.class, true),
    AREA_EFFECT_CLOUD(Entity.class, false),
    ARROW(Projectile.class, false),
    BOAT(Entity.class, false),
    CHEST_BOAT(Entity.class, false),
    DROPPED_ITEM(Item.class, false),
    FIREBALL(Fireball.class, false),
    GLOW_ITEM_FRAME(Entity.class, false),
    INTERACTION(Interaction.class, false),
    ITEM_DISPLAY(ItemDisplay.class, false),
    ITEM_FRAME(Entity.class, false),
    MINECART(Entity.class, false),
    MINECART_CHEST(Entity.class, false),
    MINECART_COMMAND(Entity.class, false),
    MINECART_FURNACE(Entity.class, false),
    MINECART_HOPPER(Entity.class, false),
    MINECART_MOB_SPAWNER(Entity.class, false),
    MINECART_TNT(Entity.class, false),
    PAINTING(Entity.class, false),
    SNOWBALL(Snowball.class, false),
    UNKNOWN(Entity.class, false);

    private final Class<? extends Entity> entityClass;
    private final boolean alive;

    EntityType(Class<? extends Entity> entityClass, boolean alive) { this.entityClass = entityClass; this.alive = alive; }

    /** The Bukkit interface entities of this type implement (Mob/Entity when the plugin names no narrower one). */
    public Class<? extends Entity> getEntityClass() { return entityClass; }

    public boolean isAlive() { return alive; }

    /**
     * The key comes from the enum name, so MUSHROOM_COW gives entity.minecraft.mushroom_cow, while
     * Paper uses the registry id, entity.minecraft.mooshroom.
     */
    @Override
    public String translationKey() { return "entity.minecraft." + name().toLowerCase(); }
}
