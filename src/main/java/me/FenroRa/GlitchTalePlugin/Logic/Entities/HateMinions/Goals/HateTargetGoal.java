/*
 * Chooses a target for the minion: from the living entities near it, only one equal to the owner's
 * ea() or ec() result, and never the owner itself.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.Goals;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.HateMinion;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget;

public class HateTargetGoal extends PathfinderGoalNearestAttackableTarget<EntityLiving> {
    private final HateMinion minion;

    public HateTargetGoal(HateMinion minion) {
        super(minion.getNMSEntity(), EntityLiving.class, 10, true, false, null);
        this.minion = minion;
    }

    @Override
    protected void h() {
        if (minion.getOwner().getNMSPlayer() == null) {
            // Without an owner there is nothing to defend, so any earlier target is dropped.
            this.c = null;
            return;
        }
        // The owner is looked up again inside the predicate for each candidate.
        this.c = this.e.H.a(this.e.H.a(this.a, this.a(this.l()), (EntityLiving livingEntity) -> !livingEntity.equals(minion.getOwner().getNMSPlayer()) && (livingEntity.equals(minion.getOwner().getNMSPlayer().ea()) || livingEntity.equals(minion.getOwner().getNMSPlayer().ec()))), this.d, this.e, this.e.dl(), this.e.dp(), this.e.dr());
    }
}
