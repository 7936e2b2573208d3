/*
 * Tests Kindness structures by reading block types in the world. Kit's dome, cast at no cost,
 * places barrier blocks and a hitbox entity. It survives Kit's hits and 49 hits from Lu, breaks on
 * Lu's fiftieth, and clears its barriers without touching the stone below. Casting again and
 * swapping turns it off. A wall built directly with a lifetime of 5 stays for four ticks and is
 * gone after the fifth.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent.MagicTrigger;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.KindnessDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessWall;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Rules of a Kindness structure (dome, wall): its blocks, shared health, hits and removal. */
class KindnessStructureTest extends PowerSteps {

    /**
     * Looks up the block type in Kit's world.
     */
    private static Material block(int x, int y, int z) {
        return player("Kit").getWorld().getBlockAt(x, y, z).getType();
    }

    @Test
    void domeTakesHitsFromOthersUntilItBreaks() {
        run("join Kit", "join Lu", "Kit /regeneratesoul 0 0 100 0 0 0", "/setlove 5 Kit", "Kit /gtdebug nocost");
        holder("Kit").setPower(MagicTrigger.PRESSF, KindnessDome.class);
        String dome = run("Kit swap", "tick", "entities");
        // The barrier at 3 64 0 belongs to the dome, and the stone at 0 61 0 is the check for
        // ground that must stay untouched.
        assertEquals(Material.BARRIER, block(3, 64, 0));
        assertEquals(Material.STONE, block(0, 61, 0));
        // The hitbox's entity id is taken from the entities listing so that it can be hit.
        int hitbox = idOf(dome, "StructureHitbox");

        // Sixty hits by the caster do not bring the dome down, while fifty by another player do.
        for (int i = 0; i < 60; i++) run("Kit hit " + hitbox);
        for (int i = 0; i < 49; i++) run("Lu hit " + hitbox);
        assertEquals(Material.BARRIER, block(3, 64, 0));
        // The breaking hit plays a glass-break sound to Kit, removes the hitbox and display
        // entities and the barriers, and makes the power inactive.
        String broken = run("Lu hit " + hitbox, "tick 10", "entities");
        assertTrue(broken.contains("[Kit] sound: minecraft:block.glass.break"), broken);
        assertFalse(broken.contains("StructureHitbox") || broken.contains("ItemDisplay"), broken);
        assertEquals(Material.AIR, block(3, 64, 0));
        assertEquals(Material.STONE, block(0, 61, 0));
        assertFalse(holder("Kit").getPower(MagicTrigger.PRESSF).isActive());

        // Casting again rebuilds the barrier, and swapping while it is active turns it off with
        // the kinddomeoff sound.
        run("Kit swap", "tick");
        assertEquals(Material.BARRIER, block(3, 64, 0));
        assertTrue(run("Kit swap").contains("[Kit] sound: kinddomeoff"));
        assertEquals(Material.AIR, block(3, 64, 0));
    }

    @Test
    void wallGoesWhenItsTimeIsUp() {
        run("join Mo", "Mo tp 20.5 64 20.5");
        // Builds the wall with the constructor directly. Its barriers reach up to y 66 and out to
        // two blocks on each side of x 20.
        new KindnessWall(new Location(player("Mo").getWorld(), 20, 64, 24), holder("Mo"), 5);
        assertEquals(Material.BARRIER, player("Mo").getWorld().getBlockAt(22, 66, 24).getType());
        run("tick 4");
        assertEquals(Material.BARRIER, player("Mo").getWorld().getBlockAt(18, 64, 24).getType());
        // The fifth tick removes the wall and plays kinddomeoff.
        assertTrue(run("tick").contains("[Mo] sound: kinddomeoff"));
        assertEquals(Material.AIR, player("Mo").getWorld().getBlockAt(18, 64, 24).getType());
    }
}
