/*
 * Exercises the next-life flow end to end. config writes the reset mode and the love, soul,
 * arnicite and memory settings into the live plugin config before each scenario. Plain /nextlife
 * reports which requirements are met. /nextlife confirm opens a menu whose layout depends on the
 * mode and on the traits already used. Clicking a trait rebirths the player with a broadcast, and
 * a mixer slot combines two traits into a dual-traited soul.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 14: /nextlife [confirm] -> NextLifeMenu / SoulMixerMenu; NextLifeCommand's requirements and reset modes. */
class NextLifeTest extends PowerSteps {

    /**
     * Writes directly into the shared plugin config, so values stay in effect for later tests in
     * the same run until config is called again.
     */
    private static void config(String mode, int love, int souls, boolean arnicite, boolean memory) {
        var config = GlitchTalePlugin.getInstance().getConfig();
        config.set("reset-mode", mode);
        config.set("reset-love-requirement", love);
        config.set("reset-soul-requirement", souls);
        config.set("reset-arnicite-requirement", arnicite);
        config.set("reset-has-memory", memory);
    }

    private static void heart(String name, Trait trait) {
        player(name).getInventory().addItem(ArniciteHeart.getArniciteHeart(trait));
    }

    /**
     * The arnicite heart item is detected by its material, a recovery compass anywhere in the
     * inventory.
     */
    private static boolean hasHeart(String name) {
        return player(name).getInventory().contains(Material.RECOVERY_COMPASS);
    }

    @Test
    void confirmedNextLifeGivesTheChosenSoul() {
        config("FULL", 15, 1, true, true);
        run("join Nia");
        // Clears the used-trait list so no earlier choice limits the menu.
        holder("Nia").getUsedTraits().clear();
        run("Nia /regeneratesoul 0 0 100 0 0 0", "/setlove 15 Nia");
        absorb("Nia", "pig");
        // A DETERMINATION heart satisfies the arnicite requirement here; the KINDNESS heart in the
        // next test alone does not.
        heart("Nia", Trait.DETERMINATION);
        assertTrue(run("Nia /nextlife").contains("[Nia] chat: gt.nextlife.meetrequirements"));
        String menu = run("Nia /nextlife confirm");
        assertTrue(menu.contains("[Nia] menu: gt.menu.nextlife.name"), menu);
        assertTrue(menu.contains("slot: 4: PLAYER_HEAD x1 \"gt.menu.nextlife.random\""), menu);
        assertTrue(menu.contains("slot: 10: BARRIER x1 \"TRAITLESS\""), menu);
        // Slot 13 holds KINDNESS in this layout; choosing it broadcasts the rebirth, closes the
        // menu and consumes the heart.
        String born = run("Nia click 13");
        assertTrue(born.contains("broadcast: gt.bornnormal(KINDNESS, Nia)") && born.contains("[Nia] menu: closed"), born);
        assertFalse(hasHeart("Nia"));
    }

    @Test
    void requirementsFollowTheConfig() {
        config("FULL", 15, 1, true, true);
        run("join Ola");
        // Both commands fail, so each of the three requirement lines must appear exactly twice;
        // splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
        // counts.
        String unmet = run("Ola /nextlife", "Ola /nextlife confirm");
        for (String line : List.of("gt.nextlife.loverequirement(15)", "gt.nextlife.soulrequirement(1)", "gt.nextlife.arniciterequirement"))
            assertEquals(2, unmet.split(java.util.regex.Pattern.quote(line), -1).length - 1, unmet);
        assertFalse(unmet.contains("menu:"), unmet);

        run("/setlove 15 Ola");
        absorb("Ola", "pig");
        heart("Ola", Trait.KINDNESS);
        // With love and a soul absorbed but only a KINDNESS heart, the command still answers
        // dontmeet.
        assertTrue(run("Ola /nextlife").contains("[Ola] chat: gt.nextlife.dontmeet"));

        heart("Ola", Trait.DETERMINATION);
        run("Ola /nextlife confirm");
        // Emptying the inventory after the menu opens removes the heart, so the click is refused
        // with fail2 and nothing is broadcast.
        player("Ola").getInventory().clear();
        String refused = run("Ola click 4");
        assertTrue(refused.contains("[Ola] chat: gt.menu.dualtrait.fail2") && !refused.contains("broadcast"), refused);
        run("Ola close");

        // With love 0 and arnicite off, only the soul requirement is listed, and after one
        // absorption the confirm-and-click succeeds.
        config("FULL", 0, 1, false, true);
        run("join Pip");
        String one = run("Pip /nextlife");
        assertTrue(one.contains("gt.nextlife.soulrequirement(1)"), one);
        assertFalse(one.contains("loverequirement") || one.contains("arniciterequirement"), one);
        absorb("Pip", "pig");
        String free = run("Pip /nextlife confirm", "Pip click 4");
        assertTrue(free.contains("broadcast: gt.born"), free);
    }

    @Test
    void modesDecideTheMenuAndTheMixerMakesDualSouls() {
        config("DISABLED", 0, 0, false, true);
        run("join Rex");
        // Marks every trait as used before the mode checks.
        holder("Rex").getUsedTraits().addAll(List.of(Trait.values()));
        // DISABLED refuses even a confirmed request.
        assertTrue(run("Rex /nextlife confirm").contains("[Rex] chat: gt.nextlife.disabled"));

        config("RANDOM", 0, 0, false, true);
        String random = run("Rex /nextlife confirm", "Rex close");
        // RANDOM shows a player head at slot 4 and a tipped arrow at slot 13.
        assertTrue(random.contains("slot: 4: PLAYER_HEAD") && random.contains("slot: 13: TIPPED_ARROW"), random);

        config("PARTIAL", 0, 0, false, true);
        String partial = run("Rex /nextlife confirm", "Rex close");
        // PARTIAL puts KINDNESS at 13 with tipped arrows on both sides at 21 and 23.
        assertTrue(partial.contains("slot: 13: COPPER_INGOT x1 \"KINDNESS\""), partial);
        assertTrue(partial.contains("slot: 21: TIPPED_ARROW") && partial.contains("slot: 23: TIPPED_ARROW"), partial);

        // FULL with memory off: a new player sees DETERMINATION at 23, and so does the player
        // whose traits were all marked used.
        config("FULL", 0, 0, false, false);
        run("join Sam");
        assertTrue(run("Sam /nextlife confirm", "Sam close").contains("slot: 23: COPPER_INGOT x1 \"DETERMINATION\""));

        String full = run("Rex /nextlife confirm");
        assertTrue(full.contains("slot: 23: COPPER_INGOT x1 \"DETERMINATION\""), full);
        // Slot 21 opens the mixer, whose first input shows BRAVERY at slot 11.
        String mixer = run("Rex click 21");
        assertTrue(mixer.contains("[Rex] menu: gt.menu.dualtrait.name"), mixer);
        assertTrue(mixer.contains("slot: 11: COPPER_INGOT x1 \"gt.nextlife.input1(BRAVERY)\""), mixer);
        // Confirming at 13 with only the first input chosen fails with fail1; adding slot 15 and
        // confirming yields a dual soul with JUSTICE and KINDNESS.
        assertTrue(run("Rex click 11", "Rex click 13").contains("[Rex] chat: gt.menu.dualtrait.fail1"));
        String dual = run("Rex click 15", "Rex click 13");
        assertTrue(dual.contains("broadcast: gt.borndualtraited"), dual);
        HumanSoul soul = (HumanSoul) holder("Rex").getSoul();
        assertTrue(soul.hasTrait(Trait.JUSTICE) && soul.hasTrait(Trait.KINDNESS), soul.toString());
    }
}
