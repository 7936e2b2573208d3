/*
 * Kills players with the plugin's damage types and checks the broadcast death keys. It then calls
 * a HateBlob's method directly with three of the plugin's damage sources.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

/** Job 25: the plugin's damage types, their death messages and the tags they are registered with. */
class CustomDamageTest extends ConsoleTest {

    @Test
    void deadlyInversionAndEmptyReservesKillWithTheirOwnMessages() {
        run("join Ina op", "Ina /regeneratesoul 0 100 0 0 0 0", "Ina craft glitchtaleplugin:inversion_spellbook", "Ina rightclick");
        // After 6001 ticks following the spellbook use, the inversion death must have been
        // broadcast.
        String out = run("tick 6001");
        assertTrue(out.contains("[console] broadcast: death.attack.inversion(Ina)"), out);

        run("join Ray op", "Ray /regeneratesoul 0 100 0 0 0 0", "Ray /setinverted", "Ray /gtdebug betenoire");
        ((MagicBasedSoul) HolderManager.getManager().getHolder(player("Ray")).getSoul()).getMagicReserves().set(0);
        out = run("tick 2");
        assertTrue(out.contains("[console] broadcast: death.attack.magicranout(Ray)"), out);
    }

    @Test
    void onlyDeterminationTaggedDamageHurtsAMatureHateBlob() {
        // The 241 ticks let the blob from the debug command mature before the world is searched
        // for it.
        run("join Kim", "Kim /regeneratesoul 0 0 100 0 0 0", "Kim /gtdebug blob", "tick 241");
        HateBlob blob = null;
        for (Entity e : player("Kim").getWorld().getEntities()) {
            if (((CraftEntity) e).getHandle() instanceof HateBlob b) blob = b;
        }
        // Of the three sources, only SPECIAL_HELL makes this call return true.
        assertFalse(blob.a(CustomDamage.SHARP_STRING.getSource(), 100));
        assertFalse(blob.a(CustomDamage.INVERSION.getSource(), 100));
        assertTrue(blob.a(CustomDamage.SPECIAL_HELL.getSource(), 100));
    }
}
