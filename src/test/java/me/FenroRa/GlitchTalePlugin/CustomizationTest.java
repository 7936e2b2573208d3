/*
 * Opens the customization menu through a sneak-and-advancements sequence and clicks its slots. It
 * then checks the resulting HolderPreferences, the button texts and how badges appear in chat.
 * open leaves the menu showing, and button reads a slot's material and plain display name from the
 * open top inventory. So button only works while that menu is open.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderPreferences;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 21: CustomizationMenu (badges, mana and hate styles, reserves) and chat badges. */
class CustomizationTest extends PowerSteps {
    /**
     * The character chat uses for the kurago badge, compared exactly as written.
     */
    private static final String KURAGO = "\uF04A";

    private static String open(String name) {
        // Slot 26 of the screen opened by this sequence leads to the customization menu; the two
        // ticks pass between opening and releasing sneak.
        return run(name + " sneak", name + " advancements", "tick 2", name + " unsneak", name + " click 26");
    }

    private static String button(String name, int slot) {
        ItemStack item = player(name).getOpenInventory().getTopInventory().getItem(slot);
        return item.getType() + " " + Out.plain(item.getItemMeta().displayName());
    }

    @Test
    void unlockedBadgeShowsInChat() {
        run("join Gil");
        holder("Gil").completeCustomAdvancement(CustomAdvancement.BETE_NOIRE);
        String menu = open("Gil");
        assertTrue(menu.contains("[Gil] menu: gt.menu.customization.name"), menu);
        assertTrue(menu.contains("slot: 10: TIPPED_ARROW x1 \"gt.menu.badge.use(badge.kurago)\""), menu);
        run("Gil click 10", "Gil close");
        // Once the badge is chosen, its character follows the player's name in chat.
        assertTrue(run("Gil chat hello").contains("[console] chat: chat.type.text(Gil" + KURAGO + ", hello)"));
    }

    @Test
    void buttonsFollowUnlocksAndToggle() {
        run("join Ivy");
        String menu = open("Ivy");
        assertTrue(menu.contains("slot: 11: TIPPED_ARROW x1 \"gt.menu.badge.justeco.locked\""), menu);
        // Clicking the locked badge in slot 11 leaves no badge, and clicks on 19 then 18 leave the
        // mana style at CROSS.
        run("Ivy click 11", "Ivy click 19", "Ivy click 18");
        HolderPreferences prefs = holder("Ivy").getPreferences();
        assertNull(prefs.getBadge());
        assertEquals(HolderPreferences.MANASTYLE.CROSS, prefs.getManaStyle());

        // Clicks 22, 31 and 40 move the mana style and hate style to CLASSIC and turn reserves on
        // the bossbar on; the button labels then reflect that state.
        run("Ivy click 22", "Ivy click 31", "Ivy click 40");
        assertEquals(HolderPreferences.MANASTYLE.CLASSIC, prefs.getManaStyle());
        assertEquals(HolderPreferences.HATESTYLE.CLASSIC, prefs.getHateStyle());
        assertTrue(prefs.showReservesOnBossbar());
        assertEquals("EMERALD_BLOCK gt.menu.reserves.usenew", button("Ivy", 31));
        assertEquals("TIPPED_ARROW gt.menu.manastyle.use(manastyle.classic)", button("Ivy", 22));

        holder("Ivy").completeCustomAdvancement(CustomAdvancement.BETE_NOIRE);
        run("Ivy close");
        open("Ivy");
        // Choosing the now unlocked badge turns slot 10 into the remove button, and clicking it
        // again clears the badge.
        run("Ivy click 10");
        assertEquals("TIPPED_ARROW gt.menu.badge.remove", button("Ivy", 10));
        run("Ivy click 10", "Ivy close");
        assertNull(prefs.getBadge());
        // The :kurago: token in a message is replaced by the badge character even with no badge
        // chosen.
        assertTrue(run("Ivy chat a :kurago: b").contains("chat.type.text(Ivy, a " + KURAGO + " b)"));
    }
}
