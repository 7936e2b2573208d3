/*
 * Tests the hate revival power bound to F through the PowerSteps helpers. With absorbed souls and
 * hate, a swap opens a menu that lists each absorbed type with its count. A click spawns a hate
 * minion that follows its owner and attacks what the owner hits. The second test covers the fail
 * messages with no souls or no hate, and a refused creeper revival that keeps both souls. It also
 * checks that only the revived pig soul is used up and that the minion's death is reported.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Job 13: soul revival: HateRevive -> SoulRevivalMenu -> a hate minion that follows its owner and fights. */
class SoulRevivalTest extends PowerSteps {

    @Test
    void revivedMinionFollowsAndFights() {
        run("join Ann", "Ann /regeneratesoul 100 0 0 0 0 0", "Ann /sethate 20");
        absorb("Ann", "pig");
        absorb("Ann", "pig");
        bindToF("Ann", "haterevive");
        String menu = run("Ann swap");
        assertTrue(menu.contains("[Ann] menu: gt.menu.haterevive.name"), menu);
        // Two pig absorbs show as one slot with the count (2).
        assertTrue(menu.contains("slot: 9: COPPER_INGOT x1 \"entity.minecraft.pig (2)\""), menu);

        int pig = idOf(run("Ann click 9", "entities"), "HatePig");
        run("Ann tp 10 64 0", "tick 60");
        // Ann moves to x 10, so after 60 ticks an x above 6 shows the minion followed her.
        assertTrue(entity(pig).getLocation().getX() > 6);

        int zombie = idOf(run("spawn zombie 12 64 3"), "EntityZombie");
        // Ann's hit marks the zombie. Health under 18 after 140 ticks shows the minion attacked
        // it.
        run("Ann hit " + zombie, "tick 140");
        LivingEntity target = (LivingEntity) entity(zombie);
        assertTrue(target.getHealth() < 18, "zombie health " + target.getHealth());
    }

    @Test
    void failsWithoutSoulsOrHateAndKeepsUnrevivableSouls() {
        run("join Bea", "Bea /regeneratesoul 100 0 0 0 0 0", "Bea /sethate 20");
        bindToF("Bea", "haterevive");
        assertTrue(run("Bea swap").contains("[Bea] chat: gt.power.haterevival.fail"));

        absorb("Bea", "creeper");
        absorb("Bea", "pig");
        assertTrue(run("Bea /sethate 0", "Bea swap").contains("[Bea] chat: gt.power.hate.fail1"));

        String menu = run("Bea /sethate 20", "Bea swap");
        assertTrue(menu.contains("slot: 9: COPPER_INGOT x1 \"entity.minecraft.creeper (1)\""), menu);
        assertTrue(menu.contains("slot: 10: COPPER_INGOT x1 \"entity.minecraft.pig (1)\""), menu);
        // Split lengths count HatePig lines, so equal counts before and after the refused click
        // mean no minion spawned.
        int minions = run("entities").split("HatePig").length;
        String refused = run("Bea click 9", "entities");
        assertTrue(refused.contains("[Bea] chat: gt.menu.haterevive.fail"), refused);
        assertEquals(minions, refused.split("HatePig").length, refused);
        assertEquals(2, holder("Bea").getSoulsAbsorbed().size());

        run("Bea swap", "Bea click 10");
        // Reviving the pig uses up only that soul, leaving just the creeper.
        assertEquals(List.of(EntityType.CREEPER), holder("Bea").getSoulsAbsorbed());
        int pig = idOf(run("entities"), "HatePig");
        assertTrue(run("Bea kill " + pig).contains("[Bea] chat: gt.hateminion.death"));
    }
}
