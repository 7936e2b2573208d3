// Stand-in for the Paper 1.20.2 API type org.bukkit.Sound (written from the plugin's calls).
package org.bukkit;

import net.kyori.adventure.key.Key;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    BLOCK_BELL_RESONATE("block.bell.resonate"), BLOCK_GLASS_BREAK("block.glass.break"),
    BLOCK_SCULK_SHRIEKER_SHRIEK("block.sculk_shrieker.shriek"), ENTITY_ARROW_SHOOT("entity.arrow.shoot"),
    ENTITY_CREEPER_PRIMED("entity.creeper.primed"), ENTITY_ENDERMAN_STARE("entity.enderman.stare"),
    ENTITY_FISHING_BOBBER_RETRIEVE("entity.fishing_bobber.retrieve"), ENTITY_FISHING_BOBBER_THROW("entity.fishing_bobber.throw"),
    ENTITY_GENERIC_EXPLODE("entity.generic.explode"), ENTITY_GHAST_SHOOT("entity.ghast.shoot"),
    ENTITY_PIGLIN_ANGRY("entity.piglin.angry"), ENTITY_PLAYER_HURT("entity.player.hurt"),
    ENTITY_WARDEN_EMERGE("entity.warden.emerge"), ENTITY_WOLF_HURT("entity.wolf.hurt"),
    ENTITY_ZOMBIFIED_PIGLIN_ANGRY("entity.zombified_piglin.angry"), ITEM_SHIELD_BLOCK("item.shield.block");

    private final Key key;

    Sound(String key) { this.key = Key.key(Key.MINECRAFT_NAMESPACE, key); }

    @Override
    public Key key() { return key; }
}
