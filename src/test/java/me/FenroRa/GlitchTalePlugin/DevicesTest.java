/*
 * Crafts each device from its plugin recipe with one operator player and uses it in turn, checking
 * the chat, sound, item or entity that each use leaves in the output. Steps build on each other:
 * the hold indices follow the order of crafting, the pig spawned first is the healing target, and
 * the teleporter's saved spot is reused later. A second test drops an arnicite knife after using
 * it and then checks a pig's health after one hit.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HateVial;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import org.junit.jupiter.api.Test;

/** Job 22: devices are crafted from their recipes and each one does its work when used (the teleporter not near an inhibitor). */
class DevicesTest extends ConsoleTest {

    /**
     * Splits the script on ";" into separate console lines for a single run call. The failure
     * message carries the script and the full output.
     */
    private static void step(String lines, String expected) {
        String out = run(lines.split(";"));
        assertTrue(out.contains(expected), expected + " after " + lines + ":\n" + out);
    }

    @Test
    void craftedDevicesWorkWhenUsed() {
        run("join Ivy op", "Ivy /regeneratesoul 0 100 0 0 0 0");
        // The DOTALL regex keeps only the digits between "spawned: " and " PIG", which is the
        // pig's id for rightclick-entity. If nothing matches, replaceAll returns the whole output
        // unchanged.
        String pig = run("spawn pig 3 64 0").replaceAll("(?s).*spawned: (\\d+) PIG.*", "$1");
        String k = "Ivy craft glitchtaleplugin:";
        step(k + "arnicite", "craft: RECOVERY_COMPASS x1 \"Arnicite\"");
        // The first use turns the compass into "Charged Arnicite", and the next use turns it back.
        step("Ivy rightclick;tick;Ivy show", "item: 0*: RECOVERY_COMPASS x1 \"Charged Arnicite\"");
        step("Ivy rightclick;tick;Ivy show", "item: 0*: RECOVERY_COMPASS x1 \"Arnicite\"");
        step(k + "justice_gun;Ivy hold 1;Ivy rightclick", "sound: gunshoot");
        step(k + "healing_device;Ivy hold 2;Ivy rightclick-entity " + pig, "chat: gt.device.success");
        step(k + "teleporter_device;Ivy hold 3;Ivy rightclick", "chat: gt.device.teleporter.setloc");
        player("Ivy").getInventory().setItem(9, Rudalite.getUnchargedRudalite());
        // A redstone block sits on top of the hopper at 3 64 0. Once the player has moved to 300
        // 64 0, the teleport attempt made by sneaking and dropping must report gt.power.inhibited.
        step("block 3 64 0 hopper;block 3 65 0 redstone_block;Ivy hold 4;Ivy rightclick 3 64 0;Ivy click 5 shift;Ivy close;Ivy hold 3;"
                + "Ivy tp 300 64 0;Ivy sneak;Ivy drop;Ivy unsneak", "chat: gt.power.inhibited");
        // With the redstone block replaced by air, the same sneak and drop goes through, and the
        // player ends up at 0.5 64.0 0.5.
        step("block 3 65 0 air;Ivy sneak;Ivy drop;Ivy unsneak;Ivy show", "at 0.5 64.0 0.5");
        // Thirty ticks give the dome time to appear as a StructureHitbox entity before the
        // entities are listed.
        step(k + "dome_device;Ivy hold 4;Ivy rightclick;tick 30;entities;Ivy show", "StructureHitbox");
        step("Ivy show", "item: 4*: RECOVERY_COMPASS x9 \"gt.device.dome.name\"");
        step(k + "perseverance_blaster;Ivy hold 5;Ivy rightclick", "sound: pblaster");
        // nocost stays switched on for the rest of this test, and it is set before the knife is
        // crafted.
        step("Ivy /gtdebug nocost;" + k + "arnicite_knife;Ivy hold 6;Ivy rightclick", "chat: gt.device.charge.success");
        player("Ivy").getInventory().addItem(HateVial.getHateVial());
        // Using the vial leaves a single glass bottle in slot 7.
        step("Ivy hold 7;Ivy rightclick;Ivy show", "item: 7*: GLASS_BOTTLE x1");
        // The bottle is dropped first, and the spellbook crafted next is used straight away.
        step("Ivy drop;" + k + "inversion_spellbook;Ivy rightclick", "chat: gt.soulinversion.success(CORRUPTION)");
        // The expected fragment is the player's health at 10 out of 20 after the gun is used.
        step(k + "anti_magic_gun;Ivy hold 8;Ivy rightclick;Ivy show", "health 10.0/20.0");
    }

    @Test
    void arniciteKnifeKeepsTheTraitPickedOnTheDroppedStack() {
        run("join Kai", "Kai tp 50 64 0", "Kai /regeneratesoul 0 0 0 0 100 0", "Kai /gtdebug nocost");
        String pig = run("spawn pig 51 64 0").replaceAll("(?s).*spawned: (\\d+) PIG.*", "$1");
        // The knife is used once and then dropped twice, first while sneaking and then not.
        run("Kai craft glitchtaleplugin:arnicite_knife", "Kai rightclick", "Kai sneak", "Kai drop", "Kai unsneak", "Kai drop");
        // The entities listing must show the pig at its spawn point with 3.0 health after the
        // single hit.
        step("Kai hit " + pig + ";entities", pig + " PIG \"Pig\" EntityPig at 51.0 64.0 0.0 health 3.0");
    }
}
