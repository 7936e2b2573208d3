/*
 * Opens the main menu the way a client does, by sneaking and sending the advancements action. It
 * then checks the menu's slot layout and what each button does. A Bete Noire soul also gets a kumu
 * button in slot 18.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 4: Shift+L (the advancements packet) opens BasePluginMenu, and its buttons. */
class MainMenuTest extends ConsoleTest {

    /**
     * Sneaking comes first because the advancements action alone opens nothing. Two ticks give the
     * menu time to open.
     */
    private static String open(String name) {
        return run(name + " sneak", name + " advancements", "tick 2");
    }

    /**
     * Checks each fragment in turn and names the first one missing, along with the full output.
     */
    private static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " in:\n" + out);
    }

    @Test
    void shiftLOpensTheMainMenu() {
        run("join Ada");
        String menu = open("Ada");
        assertHas(menu, "[Ada] menu: gt.menu.basemenu.name",
                "slot: 0: REDSTONE_BLOCK x1 \"gt.menu.magicmode.disable\"",
                "slot: 4: COPPER_INGOT x1 \"gt.menu.souldescription\"",
                "slot: 8: GOLD_NUGGET x1 \"gt.menu.nextlife\"",
                "slot: 10: IRON_NUGGET x1 \"gt.menu.triggerselect.name(gt.trigger.leftclick)\"",
                "slot: 16: IRON_NUGGET x1 \"gt.menu.triggerselect.name(gt.trigger.f)\"",
                "slot: 22: GOLD_NUGGET x1 \"gt.menu.helpbutton\"",
                "slot: 26: TIPPED_ARROW x1 \"gt.menu.customization.button\"");
    }

    @Test
    void lWithoutSneakingOpensNothing() {
        run("join Bo");
        String out = run("Bo advancements", "tick 2", "Bo show");
        assertFalse(out.contains("menu:") || out.contains("open:"), out);
    }

    @Test
    void mainMenuButtons() {
        run("join Cy", "Cy /regeneratesoul 0 0 0 100 0 0");
        open("Cy");
        // Clicking slot 1 is cancelled and leaves the menu open.
        assertHas(run("Cy click 1", "Cy show"), "click: 1 (cancelled)", "[Cy] open: gt.menu.basemenu.name");
        // Slot 0 turns magic mode off and closes the menu. On reopening, the slot shows the enable
        // button, and clicking it turns magic mode back on.
        assertHas(run("Cy click 0"), "[Cy] menu: closed", "[Cy] chat: gt.magicmode.disable");
        assertHas(open("Cy"), "slot: 0: EMERALD_BLOCK x1 \"gt.menu.magicmode.enable\"");
        assertHas(run("Cy click 0"), "[Cy] chat: gt.magicmode.enable");
        open("Cy");
        // Slot 4 prints the description of the patience soul.
        assertHas(run("Cy click 4"), "JUSTICE: 0%", "PATIENCE: 100%", "trait: PATIENCE");
        open("Cy");
        assertHas(run("Cy click 22"), "[Cy] chat: gt.ui.wikidischelp(gt.ui.wikiname, gt.ui.discordname)");
        open("Cy");
        assertHas(run("Cy click 8"), "[Cy] chat: gt.nextlife.dontmeet");
        open("Cy");
        // Slot 12 opens power selection.
        assertHas(run("Cy click 12"), "[Cy] menu: gt.menu.powerselect.name");
        open("Cy");
        assertHas(run("Cy click 26"), "[Cy] menu: gt.menu.customization.name");
    }

    @Test
    void beteNoireGetsTheKumuButton() {
        run("join Di", "Di /regeneratesoul 100 0 0 0 0 0", "Di /gtdebug betenoire");
        assertHas(open("Di"), "slot: 18: LINGERING_POTION x1 \"gt.menu.power.kumuaccess.name\"");
        // Slot 18 opens the kumu menu.
        assertHas(run("Di click 18"), "[Di] menu: gt.menu.kumu.name");
    }
}
