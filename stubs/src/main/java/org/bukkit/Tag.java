// Stand-in for the Paper 1.20.2 API type org.bukkit.Tag (written from the plugin's calls; vanilla 1.20.2 block tags by name).
package org.bukkit;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface Tag<T> extends Keyed {
    Tag<Material> LEAVES = byName("leaves", "#leaves");
    Tag<Material> SMALL_FLOWERS = byName("small_flowers", "#small");
    Tag<Material> FLOWERS = byName("flowers", "#small SUNFLOWER LILAC PEONY ROSE_BUSH PITCHER_PLANT FLOWERING_AZALEA_LEAVES "
            + "FLOWERING_AZALEA MANGROVE_PROPAGULE CHERRY_LEAVES PINK_PETALS CHORUS_FLOWER SPORE_BLOSSOM");
    Tag<Material> CROPS = byName("crops", "BEETROOTS CARROTS POTATOES WHEAT MELON_STEM PUMPKIN_STEM TORCHFLOWER_CROP PITCHER_CROP");
    Tag<Material> REPLACEABLE_BY_TREES = byName("replaceable_by_trees", "#leaves GRASS FERN DEAD_BUSH VINE GLOW_LICHEN SUNFLOWER "
            + "LILAC ROSE_BUSH PEONY TALL_GRASS LARGE_FERN HANGING_ROOTS PITCHER_PLANT WATER SEAGRASS TALL_SEAGRASS WARPED_ROOTS "
            + "NETHER_SPROUTS CRIMSON_ROOTS");
    Tag<Material> UNDERWATER_BONEMEALS = byName("underwater_bonemeals", "SEAGRASS #corals");

    boolean isTagged(T item);

    /**
     * Membership comes from the fixed name lists below, with '#' words expanded in place, and not
     * from the server's tag registry, so data packs cannot change what a tag contains in this
     * stub.
     */
    private static Tag<Material> byName(String key, String names) {
        Set<String> set = new HashSet<>();
        for (String name : names.split(" ")) {
            switch (name) {
                case "#leaves" -> set.addAll(List.of("OAK_LEAVES", "SPRUCE_LEAVES", "BIRCH_LEAVES", "JUNGLE_LEAVES", "ACACIA_LEAVES",
                        "DARK_OAK_LEAVES", "MANGROVE_LEAVES", "CHERRY_LEAVES", "AZALEA_LEAVES", "FLOWERING_AZALEA_LEAVES"));
                case "#small" -> set.addAll(List.of("DANDELION", "POPPY", "BLUE_ORCHID", "ALLIUM", "AZURE_BLUET", "RED_TULIP",
                        "ORANGE_TULIP", "WHITE_TULIP", "PINK_TULIP", "OXEYE_DAISY", "CORNFLOWER", "LILY_OF_THE_VALLEY", "WITHER_ROSE", "TORCHFLOWER"));
                case "#corals" -> {
                    for (String coral : List.of("TUBE", "BRAIN", "BUBBLE", "FIRE", "HORN"))
                        set.addAll(List.of(coral + "_CORAL", coral + "_CORAL_FAN", coral + "_CORAL_WALL_FAN"));
                }
                default -> set.add(name);
            }
        }
        NamespacedKey tagKey = NamespacedKey.minecraft(key);
        return new Tag<>() {
            @Override public boolean isTagged(Material item) { return item != null && set.contains(item.name()); }
            @Override public NamespacedKey getKey() { return tagKey; }
        };
    }
}
