/*
 * Uses console commands to test per-condition skins. /gtskin set opens a menu of soul conditions,
 * and a click stores the URL for one condition. The skin is applied only while the player's soul
 * meets that condition, and the choice survives a restart through skins.yml. /gtskin mode and
 * /gtskin clear change or remove the skin, and a bad URL or an incomplete dual-trait pair is
 * refused.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 28: SkinsRestorer, /gtskin, SkinSetMenu and skins applied by the soul's condition. */
class SkinTest extends ConsoleTest {
    /**
     * Start of the texture line expected in the output. Tests append the file name, so each check
     * matches only that URL's skin.
     */
    private static final String SKIN = "skin: textures {\"textures\":{\"SKIN\":{\"url\":\"https://skins.example/";

    @Test
    void gtskinSetsSkinForTraitAndKeepsIt() throws Exception {
        // With the first of six soul values at 100, the menu must offer BRAVERY in slot 12, which
        // the next click picks.
        String menu = run("join Steve op", "Steve /regeneratesoul 100 0 0 0 0 0", "Steve /gtskin set https://skins.example/brave.png");
        assertTrue(menu.contains("menu: gt.menu.skin.name") && menu.contains("slot: 12: COPPER_INGOT x1 \"gt.menu.skin.info(BRAVERY)\""), menu);
        String set = run("Steve click 12");
        assertTrue(set.contains("gt.menu.skin.success") && set.contains(SKIN + "brave.png") && set.contains("menu: closed"), set);

        // After the restart, the choice must be read back from skins.yml, and rejoining must
        // reapply brave.png with no further command.
        restart();
        assertTrue(read("skins.yml").contains("trait: BRAVERY"), read("skins.yml"));
        String back = run("join Steve");
        assertTrue(back.contains(SKIN + "brave.png"), back);
        String never = run("Steve /gtskin mode never");
        assertTrue(never.contains("gt.menu.skinmode.never") && never.contains("[Steve] skin: none"), never);
    }

    @Test
    void skinFollowsSoulCondition() {
        run("join Alex op", "Alex /regeneratesoul 100 0 0 0 0 0");
        // Slot 34 is a condition Alex's soul does not yet meet, so the save succeeds but no skin
        // is applied until the soul is regenerated with the fourth value at 100.
        String other = run("Alex /gtskin set https://skins.example/patient.png", "Alex click 34");
        assertTrue(other.contains("gt.menu.skin.success") && !other.contains(SKIN), other);
        assertTrue(run("Alex /regeneratesoul 0 0 0 100 0 0").contains(SKIN + "patient.png"));

        // In powermode the skin follows /usemagic: turning magic off removes it, and turning it on
        // again restores it.
        run("Alex /gtskin mode powermode");
        String off = run("Alex /usemagic");
        assertTrue(off.contains("gt.magicmode.disable") && off.contains("[Alex] skin: none"), off);
        assertTrue(run("Alex /usemagic").contains(SKIN + "patient.png"));

        // Slot 49 is a BARRIER after one click on 46, and clicking it fails with the menu still
        // open. A second click on 46 then 49 completes the pair, which a 50/50 soul over the
        // second and third values shows.
        run("Alex /gtskin set https://skins.example/dual.png", "Alex click 46");
        assertEquals(Material.BARRIER, player("Alex").getOpenInventory().getTopInventory().getItem(49).getType());
        String pair = run("Alex click 49");
        assertTrue(pair.contains("gt.menu.dualtrait.fail1") && !pair.contains("menu: closed"), pair);
        run("Alex click 46", "Alex click 49");
        assertTrue(run("Alex /regeneratesoul 0 50 50 0 0 0").contains(SKIN + "dual.png"));

        // Slots 0 then 4 bind the skin to a condition that only /gtdebug betenoire makes true.
        String bete = run("Alex /gtskin set https://skins.example/bete.png", "Alex click 0", "Alex click 4");
        assertTrue(bete.contains("gt.menu.skin.success") && !bete.contains(SKIN), bete);
        assertTrue(run("Alex /gtdebug betenoire").contains(SKIN + "bete.png"));

        String bad = run("Alex /gtskin set notaurl", "Alex click 8");
        assertTrue(bad.contains("gt.menu.skin.error"), bad);
        String cleared = run("Alex /gtskin clear", "Alex click 0", "Alex click 4");
        assertTrue(cleared.contains("gt.menu.skin.clear") && cleared.contains("[Alex] skin: none"), cleared);
        assertFalse(cleared.contains(SKIN), cleared);
    }
}
