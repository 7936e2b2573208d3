/*
 * Calls PowerManager directly on hand-built souls to pin down which powers a soul may use now and
 * which it may unlock later. The first test covers trait shares, love overrides, dual shares and
 * inversion. The second covers the 666 soul and the story, spoiler and unofficial config switches,
 * which it restores afterwards. The third covers monster souls, Bête Noire souls, and hate, which
 * is checked through a live Holder.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.SoulSpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraveryArrowPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraverySpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Fragokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Pyrokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.RealKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.KnifeOnString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PlatformTrapPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.IllusionPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRegeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.IntegritySword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticePellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.SelfHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.WhipSword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Rules under jobs 5 and 6: which souls may use or unlock a power (PowerManager). */
class PowerManagerTest extends ConsoleTest {
    /**
     * One manager instance serves every test.
     */
    private static final PowerManager PM = PowerManager.getManager();

    @Test
    void humanPowersFollowTraitsAndLove() {
        HumanSoul bravery = new HumanSoul(100, 0, 0, 0, 0, 0);
        assertTrue(PM.canUse(bravery, Fragokinesis.class));
        assertFalse(PM.canUse(bravery, BraverySpear.class));
        // A power can be unlockable without being usable; with love overridden to 5, the available
        // list is exactly Fragokinesis then BraverySpear, in that order.
        assertTrue(PM.canUnlock(bravery, BraverySpear.class));
        assertFalse(PM.canUnlock(bravery, JusticePellets.class));
        bravery.setLoveOverride(5);
        assertEquals(List.of(Fragokinesis.class, BraverySpear.class), PM.getAvailablePowers(bravery));

        // Splitting 50/50 between the fourth and sixth shares unlocks the dual-trait
        // KnifeOnString; 100 in the sixth share alone does not.
        HumanSoul dual = new HumanSoul(0, 0, 0, 50, 0, 50), single = new HumanSoul(0, 0, 0, 0, 0, 100);
        dual.setLoveOverride(5);
        single.setLoveOverride(5);
        assertTrue(PM.canUse(dual, KnifeOnString.class));
        assertFalse(PM.canUse(single, KnifeOnString.class));

        bravery.setLoveOverride(15);
        // Love 15 is not enough for IllusionPower, but inverting the soul allows it while still
        // allowing Fragokinesis.
        assertFalse(PM.canUse(bravery, IllusionPower.class));
        bravery.setInverted(true);
        assertTrue(PM.canUse(bravery, IllusionPower.class) && PM.canUse(bravery, Fragokinesis.class));
    }

    @Test
    void chromaAndConfigPowerTypes() {
        // With 666 in the first share, chroma may use RealKnife and IntegritySword but not
        // WhipSword, PlatformTrapPower, SoulSpear or HateRegeneration.
        HumanSoul chroma = new HumanSoul(666, 0, 0, 0, 0, 0);
        assertTrue(PM.canUse(chroma, RealKnife.class));
        assertTrue(PM.canUse(chroma, IntegritySword.class));
        assertFalse(PM.canUse(chroma, WhipSword.class));
        assertFalse(PM.canUse(chroma, PlatformTrapPower.class));
        assertFalse(PM.canUse(chroma, SoulSpear.class) || PM.canUse(chroma, HateRegeneration.class));
        FileConfiguration config = GlitchTalePlugin.getInstance().getConfig();
        config.set("story-powers", false);
        config.set("spoiler-powers", true);
        config.set("unofficial-powers", true);
        // The config is shared, so finally puts the three switches back even when an assertion
        // fails; flipping them swaps IntegritySword out and the other two in.
        try {
            assertFalse(PM.canUse(chroma, IntegritySword.class));
            assertTrue(PM.canUse(chroma, WhipSword.class));
            assertTrue(PM.canUse(chroma, PlatformTrapPower.class));
        } finally {
            config.set("story-powers", true);
            config.set("spoiler-powers", false);
            config.set("unofficial-powers", false);
        }
    }

    @Test
    void monsterBeteAndHatePowers() {
        // A CARETAKER_GOAT may use SelfHealing, may only unlock Pyrokinesis, and cannot use
        // Fragokinesis; a FISH cannot use SelfHealing.
        MonsterSoul goat = new MonsterSoul(MonsterType.CARETAKER_GOAT);
        assertTrue(PM.canUse(goat, SelfHealing.class));
        assertFalse(PM.canUse(goat, Pyrokinesis.class));
        assertTrue(PM.canUnlock(goat, Pyrokinesis.class));
        assertFalse(PM.canUse(goat, Fragokinesis.class));
        assertFalse(PM.canUse(new MonsterSoul(MonsterType.FISH), SelfHealing.class));

        BeteNoireSoul bete = new BeteNoireSoul(Trait.BRAVERY, null);
        assertTrue(PM.canUse(bete, SoulSpear.class));
        assertTrue(PM.canUse(bete, BraveryArrowPower.class));
        // SoulSpear is usable by a Bête Noire soul yet never listed as unlockable for it, and a
        // human soul cannot use it.
        assertFalse(PM.getUnlockablePowers(bete).contains(SoulSpear.class));
        assertFalse(PM.canUse(new HumanSoul(100, 0, 0, 0, 0, 0), SoulSpear.class));

        run("join Hat", "/sethate 20 Hat");
        // Hate belongs to the Holder, so HateRegeneration is checked with the Holder: allowed at
        // hate 20, refused at 0, and never unlockable.
        Holder hater = HolderManager.getManager().getHolder(player("Hat"));
        assertTrue(PM.canUse(hater, HateRegeneration.class));
        assertFalse(PM.getUnlockablePowers(hater.getSoul()).contains(HateRegeneration.class));
        run("/sethate 0 Hat");
        assertFalse(PM.canUse(hater, HateRegeneration.class));
    }
}
