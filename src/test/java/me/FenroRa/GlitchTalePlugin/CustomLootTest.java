package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BrushableBlock;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** Job 23: custom mob loot (Wither soul, soul spear) and runes from brushed suspicious blocks. */
class CustomLootTest extends ConsoleTest {

    private static long interactions() {
        return run("entities").lines().filter(l -> l.contains(" INTERACTION ")).count();
    }

    @Test
    void witherSoulBottlesIntoAHateVial() {
        run("join Wes op", "Wes kill wither");
        String soul = run("entities").replaceAll("(?s).*entity: (\\d+) INTERACTION.*", "$1");
        String out = run("Wes give glass_bottle", "Wes hold 0", "Wes rightclick-entity " + soul, "Wes show");
        assertTrue(out.contains("RECOVERY_COMPASS x1 \"gt.device.hatevial.name\""), out);
        assertTrue(!out.contains("GLASS_BOTTLE") && !run("entities").contains(soul + " INTERACTION"), out);
    }

    @Test
    void soulSpearKillsDropFallenSoulsFromEligibleMobsOnly() {
        run("join Sam op");
        ItemStack spear = new ItemStack(Material.IRON_SWORD);
        var meta = spear.getItemMeta();
        meta.setCustomModelData(42);
        spear.setItemMeta(meta);
        player("Sam").getInventory().setItemInMainHand(spear);
        long before = interactions();
        run("Sam kill creeper", "Sam kill guardian");
        assertEquals(before, interactions());
        run("Sam kill zombie", "Sam kill elder_guardian");
        assertEquals(before + 2, interactions());
    }

    @Test
    void brushingRollsRunesOnlyFromTheirLootTables() {
        run("join Bea", "Bea give brush");
        Block trail = brushable(5, "archaeology/trail_ruins_common");
        Block well = brushable(7, "archaeology/desert_well");
        Block pyramid = brushable(9, "archaeology/desert_pyramid");
        for (int i = 0; i < 400; i++) run("Bea rightclick 5 63 5", "Bea rightclick 7 63 5", "Bea rightclick 9 63 5");
        assertTrue(rune(trail).matches("forbidden_rune|forgotten_rune"), rune(trail));
        assertTrue(rune(well).matches("(tool|ranged|melee|armor)_transmission_rune"), rune(well));
        assertNotNull(((BrushableBlock) pyramid.getState()).getLootTable());
        assertNull(((BrushableBlock) pyramid.getState()).getItem());
    }

    private static String rune(Block block) {
        return ((BrushableBlock) block.getState()).getItem().getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey("glitchtaleplugin", "device_type"), PersistentDataType.STRING);
    }

    private static Block brushable(int x, String lootTable) {
        Block block = player("Bea").getWorld().getBlockAt(x, 63, 5);
        block.setType(Material.SUSPICIOUS_SAND);
        BrushableBlock state = (BrushableBlock) block.getState();
        state.setLootTable(() -> NamespacedKey.minecraft(lootTable));
        state.update();
        return block;
    }
}
