/*
 * Exercises the plugin's loot hooks from the console. One test kills mobs and counts INTERACTION
 * entities, which stand for dropped souls. Others fill loot chests and brush suspicious blocks
 * hundreds of times. Each test then matches plugin item names in the printed results.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 23: custom mob loot (Wither soul, soul spear), plugin items in generated chest loot, runes from brushed suspicious blocks. */
class CustomLootTest extends ConsoleTest {

    /**
     * Counts entity lines containing INTERACTION; each fallen soul adds one.
     */
    private static long interactions() {
        return run("entities").lines().filter(l -> l.contains(" INTERACTION ")).count();
    }

    @Test
    void witherSoulBottlesIntoAHateVial() {
        run("join Wes op", "Wes kill wither");
        // The leading .* is greedy, so the regex captures the id from the last INTERACTION line,
        // the wither's soul.
        String soul = run("entities").replaceAll("(?s).*entity: (\\d+) INTERACTION.*", "$1");
        String out = run("Wes give glass_bottle", "Wes hold 0", "Wes rightclick-entity " + soul, "Wes show");
        assertTrue(out.contains("RECOVERY_COMPASS x1 \"gt.device.hatevial.name\""), out);
        // Both the bottle and the soul entity are used up by the exchange.
        assertTrue(!out.contains("GLASS_BOTTLE") && !run("entities").contains(soul + " INTERACTION"), out);
    }

    @Test
    void soulSpearKillsDropFallenSoulsFromEligibleMobsOnly() {
        run("join Sam op");
        // The sword with this model data is held as the soul spear for the kills below.
        ItemStack spear = new ItemStack(Material.IRON_SWORD);
        var meta = spear.getItemMeta();
        meta.setCustomModelData(42);
        spear.setItemMeta(meta);
        player("Sam").getInventory().setItemInMainHand(spear);
        long before = interactions();
        run("Sam kill creeper", "Sam kill guardian");
        // Creeper and guardian kills add no soul, while zombie and elder guardian add one each.
        assertEquals(before, interactions());
        run("Sam kill zombie", "Sam kill elder_guardian");
        assertEquals(before + 2, interactions());
    }

    @Test
    void chestLootAndBrushingAddThePluginsItemsOnlyForTheirLootTables() {
        // The plugin rolls 5 to 10 in 100 per chest or brush; 600 tries all miss about once in 10^13.
        List<String> chests = new ArrayList<>();
        // Each round fills three chests. Only the ancient city and stronghold library tables
        // should ever carry plugin items, and the simple dungeon never should.
        for (int i = 0; i < 600; i++) chests.addAll(run("loot 20 64 0 chests/ancient_city", "loot 22 64 0 chests/stronghold_library", "loot 24 64 0 chests/simple_dungeon").lines().toList());
        assertTrue(chests.stream().anyMatch(l -> l.contains("chests/ancient_city: ") && l.contains("\"gt.device.hatevial.name\"")));
        assertTrue(chests.stream().anyMatch(l -> l.contains("chests/stronghold_library: ") && l.contains("_transmission_rune.name\"")));
        assertTrue(chests.stream().filter(l -> l.contains("chests/simple_dungeon: ")).noneMatch(l -> l.contains("gt.device")));

        run("join Bea", "Bea give brush", "block 5 63 5 suspicious_sand archaeology/trail_ruins_common",
                "block 7 63 5 suspicious_gravel archaeology/desert_well", "block 9 63 5 suspicious_sand archaeology/desert_pyramid");
        // Six hundred brushing rounds are run; the trail ruins and desert well blocks then hold a
        // rune, while the desert pyramid block still lists its loot table and no item.
        for (int i = 0; i < 600; i++) run("Bea rightclick 5 63 5", "Bea rightclick 7 63 5", "Bea rightclick 9 63 5");
        String[] blocks = run("block 5 63 5", "block 7 63 5", "block 9 63 5").split("\n");
        assertTrue(blocks[0].matches(".*SUSPICIOUS_SAND loot none item RECOVERY_COMPASS x1 \"gt.device.(forbidden|forgotten)_rune.name\""), blocks[0]);
        assertTrue(blocks[1].matches(".*SUSPICIOUS_GRAVEL loot none item RECOVERY_COMPASS x1 \"gt.device.(tool|ranged|melee|armor)_transmission_rune.name\""), blocks[1]);
        assertTrue(blocks[2].endsWith("SUSPICIOUS_SAND loot minecraft:archaeology/desert_pyramid item none"), blocks[2]);
    }
}
