// Stand-in for the Paper 1.20.2 API type org.bukkit.Material (written from the plugin's calls).
package org.bukkit;

import org.bukkit.block.data.BlockData;

/**
 * Only the constants listed exist, so valueOf with any other Bukkit material name throws
 * IllegalArgumentException in this stub.
 */
public enum Material {
    // blocks: S = solid, P = passable block, I = item; 1 = stacks to one; U = usable (interactable block); E = edible
    AIR("P"), WATER("P"), LAVA("P"), STONE("S"), DIRT("S"), GRASS_BLOCK("S"), COARSE_DIRT("S"), PODZOL("S"),
    ROOTED_DIRT("S"), MYCELIUM("S"), DIRT_PATH("S"), FARMLAND("S"), MUD("S"), PACKED_MUD("S"), MUDDY_MANGROVE_ROOTS("S"),
    MANGROVE_ROOTS("S"), MOSS_BLOCK("S"), MOSS_CARPET("P"), BEDROCK("S"), BARRIER("S"), STRUCTURE_VOID("P"), SUSPICIOUS_SAND("S"), SUSPICIOUS_GRAVEL("S"), GLASS("S"),
    LIME_STAINED_GLASS("S"), RED_STAINED_GLASS("S"), YELLOW_STAINED_GLASS("S"), BLACK_STAINED_GLASS_PANE("S"),
    RED_STAINED_GLASS_PANE("S"), NETHERRACK("S"), POLISHED_BASALT("S"), SMOOTH_BASALT("S"), NETHER_WART_BLOCK("S"),
    WARPED_WART_BLOCK("S"), CRIMSON_STEM("S"), WARPED_STEM("S"), MUSHROOM_STEM("S"), BROWN_MUSHROOM_BLOCK("S"),
    RED_MUSHROOM_BLOCK("S"), BAMBOO_BLOCK("S"), HAY_BLOCK("S"), EMERALD_BLOCK("S"), REDSTONE_BLOCK("S"), PUMPKIN("S"),
    CARVED_PUMPKIN("S"), JACK_O_LANTERN("S"), MELON("S"), CACTUS("S"), HOPPER("SU"), CHEST("SU"), RESPAWN_ANCHOR("SU"), RED_BED("SU1"),
    FLOWER_POT("SU"), AZALEA("S"), FLOWERING_AZALEA("S"), DEAD_BUSH("P"), SWEET_BERRY_BUSH("PU"), MANGROVE_PROPAGULE("P"),
    SEA_PICKLE("P"), BAMBOO("S"), SUGAR_CANE("P"), SPORE_BLOSSOM("P"), LILY_PAD("P"), PINK_PETALS("P"), PLAYER_HEAD("S"),
    AMETHYST_SHARD("I"), ARROW("I"), TIPPED_ARROW("I"), BOOK("I"), ENCHANTED_BOOK("I1"), WRITABLE_BOOK("I1"), BOW("I1"),
    BRUSH("I1"), CHARCOAL("I"), CLOCK("I"), RECOVERY_COMPASS("I"), COPPER_INGOT("I"), DIAMOND("I"), GOLD_INGOT("I"),
    GOLD_NUGGET("I"), IRON_INGOT("I"), IRON_NUGGET("I"), LEATHER("I"), NETHER_STAR("I"), STICK("I"), GLASS_BOTTLE("I"),
    LINGERING_POTION("I1"), POTION("I1"), MILK_BUCKET("I1"), LEATHER_HORSE_ARMOR("I1"), SHIELD("I1"), TRIDENT("I1"), IRON_SWORD("I1"), NETHERITE_SWORD("I1"),
    IRON_HELMET("I1"), IRON_CHESTPLATE("I1"), IRON_LEGGINGS("I1"), IRON_BOOTS("I1"), NETHERITE_HELMET("I1"),
    NETHERITE_CHESTPLATE("I1"), NETHERITE_LEGGINGS("I1"), NETHERITE_BOOTS("I1"), NETHERITE_UPGRADE_SMITHING_TEMPLATE("I");

    private final String kind;

    Material(String kind) {
        this.kind = kind;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isBlock() {
        return !kind.startsWith("I");
    }

    public boolean isSolid() {
        return kind.startsWith("S");
    }

    public boolean isEdible() {
        return kind.contains("E");
    }

    public boolean isInteractable() {
        return kind.contains("U");
    }

    public int getMaxStackSize() {
        return kind.contains("1") ? 1 : 64;
    }

    public BlockData createBlockData() {
        return new org.bukkit.craftbukkit.v1_20_R2.block.data.CraftBlockData(this);
    }
}
