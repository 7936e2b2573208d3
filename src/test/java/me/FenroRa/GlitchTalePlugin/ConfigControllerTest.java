/*
 * Sets keys directly on the plugin's live FileConfiguration and reads them back through
 * ConfigController. Each assertion checks how a raw value is accepted, clamped or replaced by a
 * default. The second test sets population caps around a player who is inverted and later made a
 * Bete Noire. It checks that the allowance still counts that player after they quit.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.ConfigController.NextLifeMode;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Job 27 rules: ConfigController's ranges, fallbacks for missing or unknown values, and population limits. */
class ConfigControllerTest extends ConsoleTest {
    private final FileConfiguration config = GlitchTalePlugin.getInstance().getConfig();
    private final ConfigController rules = GlitchTalePlugin.getInstance().getConfigController();

    @Test
    void rangesAndDefaults() {
        // Pairs of stored value and expected result: 0 and 21 fall outside the accepted range and
        // read as -1, while 20 is kept.
        int[][] love = {{0, -1}, {20, 20}, {21, -1}};
        for (int[] c : love) {
            config.set("reset-love-requirement", c[0]);
            assertEquals(c[1], rules.getResetLoveRequirement(), "love " + c[0]);
        }
        // Chance values are clamped to 0 through 100 instead of being rejected: 150 gives 100 and
        // -5 gives 0.
        config.set("inversion-destroys-dual-chance", 150);
        assertEquals(100, rules.getInversionDestroyDualChance());
        config.set("inversion-destroys-dual-chance", -5);
        assertEquals(0, rules.getInversionDestroyDualChance());
        config.set("reset-soul-requirement", 0);
        assertEquals(-1, rules.getResetSoulRequirement());
        config.set("reset-mode", "random");
        assertEquals(NextLifeMode.RANDOM, rules.getNextLifeMode());
        // An unknown mode name such as "sometimes" falls back to FULL.
        config.set("reset-mode", "sometimes");
        assertEquals(NextLifeMode.FULL, rules.getNextLifeMode());

        config.set("monster-role", "77");
        config.set("justice-role", "88");
        // A null trait reads the monster-role key, and a trait with no role key set yields the
        // string -1.
        assertEquals("77", rules.getTraitRole(null));
        assertEquals("88", rules.getTraitRole(Trait.JUSTICE));
        assertEquals("-1", rules.getTraitRole(Trait.FEAR));

        // Clearing the keys brings back the defaults: LOVE requirement 15, dual chance 80 and mode
        // FULL.
        for (String key : new String[]{"reset-love-requirement", "inversion-destroys-dual-chance", "reset-mode"}) config.set(key, null);
        assertEquals(15, rules.getResetLoveRequirement());
        assertEquals(80, rules.getInversionDestroyDualChance());
        assertEquals(NextLifeMode.FULL, rules.getNextLifeMode());
    }

    @Test
    void populationLimitsCountEveryHolder() {
        run("join Vic op", "Vic /regeneratesoul 0 100 0 0 0 0", "Vic /setinverted");
        config.set("max-inverted-allowed", 1);
        assertFalse(rules.allowsAnotherInverted());
        config.set("max-inverted-allowed", 2);
        assertTrue(rules.allowsAnotherInverted());
        config.set("max-bete-noires-allowed", 1);
        assertTrue(rules.allowsAnotherBeteNoire());
        // Vic is still counted after quitting, so a limit of 1 is already reached; a limit of -1
        // removes the cap.
        run("Vic /gtdebug betenoire", "Vic quit");
        assertFalse(rules.allowsAnotherBeteNoire());
        config.set("max-bete-noires-allowed", -1);
        assertTrue(rules.allowsAnotherBeteNoire());
    }
}
