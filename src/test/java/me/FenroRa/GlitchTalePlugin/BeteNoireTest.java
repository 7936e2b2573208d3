/*
 * Drives a Bete Noire spell through console lines and checks the printed output. An inverted
 * caster right-clicks another player's body while holding the spell book. After ninety ticks the
 * output should show the birth broadcast, the advancement and a Kumu entity. The book's stored
 * chance is also checked. The helper inverted prepares a caster, and spell asks the debug command
 * for the owner's body, reads the Interaction id from the entity list and right-clicks that
 * entity.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.BeteNoireSpellBook;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** Job 15: Bete Noire: the spell book on a body, Kumu, KumuManageMenu; the spell's refusals. */
class BeteNoireTest extends PowerSteps {

    /**
     * Gives a newly joined player a soul built from the first of the six values, LOVE 16 and the
     * inverted state, so the caster passes the spell's inverted check.
     */
    private static void inverted(String name) {
        run("join " + name, name + " /regeneratesoul 100 0 0 0 0 0", "/setlove 16 " + name, name + " /setinverted");
    }

    private static String spell(String caster, String bodyOwner) {
        // idOf takes the id of the entity labelled Interaction from the list printed after the
        // debug body command, so every call targets a body made for bodyOwner.
        int body = idOf(run(bodyOwner + " /gtdebug body", "entities"), "Interaction");
        return run(caster + " rightclick-entity " + body);
    }

    @Test
    void spellOnABodyMakesABeteNoireWithKumu() {
        // A limit of 1 leaves room for exactly this one Bete Noire; the refusal test sets 0 to
        // block the same cast.
        GlitchTalePlugin.getInstance().getConfig().set("max-bete-noires-allowed", 1);
        inverted("Cy");
        run("join Bo");
        player("Cy").getInventory().setItemInMainHand(BeteNoireSpellBook.getSpellBook(0));
        spell("Cy", "Bo");
        // Ninety ticks let the spell complete before the entity list and Cy's state are printed
        // together.
        String born = run("tick 90", "entities", "Cy show");
        assertTrue(born.contains("broadcast: gt.bornbetenoire(Cy)") && born.contains("advancement: glitchtale:bete_noire_true"), born);
        assertTrue(born.contains("\"gt.kumu.name(Cy)\" Kumu"), born);
        // The book was made with getSpellBook(0), yet after the successful cast its CHANCE value
        // reads 20.
        assertEquals(20, player("Cy").getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().get(BeteNoireSpellBook.CHANCE, PersistentDataType.INTEGER));

        bindToF("Cy", "kumuaccess");
        String menu = run("Cy swap");
        assertTrue(menu.contains("[Cy] menu: gt.menu.kumu.name") && menu.contains("slot: 11: LINGERING_POTION x1 \"gt.menu.kumu.hide\""), menu);
        // Slot 11 hides Kumu, so it leaves the entity list; a second click on slot 11 brings it
        // back, and slot 15 removes it again.
        assertFalse(run("Cy click 11", "entities").contains("Kumu"));
        assertTrue(run("Cy swap", "Cy click 11", "entities").contains("Kumu"));
        assertFalse(run("Cy swap", "Cy click 15", "entities").contains("Kumu"));
        assertTrue(((BeteNoireSoul) holder("Cy").getSoul()).isComplete());
    }

    @Test
    void theSpellRefusesWrongCasters() {
        inverted("Dee");
        run("join Eve", "join Fay");
        // Dee holds no spell book yet, so clicking the body only yields the check message.
        assertTrue(spell("Dee", "Eve").contains("[Dee] chat: gt.device.betespell.check"));
        player("Dee").getInventory().setItemInMainHand(BeteNoireSpellBook.getSpellBook(0));
        assertTrue(spell("Dee", "Dee").contains("[Dee] chat: gt.device.betespell.ownbody"));
        player("Fay").getInventory().setItemInMainHand(BeteNoireSpellBook.getSpellBook(0));
        assertTrue(spell("Fay", "Eve").contains("[Fay] chat: gt.device.betespell.notinverted"));
        // With the limit at 0 even an otherwise valid cast is turned down, and the ninety ticks
        // after it confirm no birth broadcast follows.
        GlitchTalePlugin.getInstance().getConfig().set("max-bete-noires-allowed", 0);
        String full = spell("Dee", "Eve") + run("tick 90");
        assertTrue(full.contains("[Dee] chat: gt.device.betespell.enoughbetes") && !full.contains("gt.bornbetenoire"), full);
    }
}
