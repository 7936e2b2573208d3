/*
 * Picks an attack target for a mob with a holder owner from the entities dL().a finds around the
 * mob. Only an entity that is not the owner's player and equals that player's eg() or ei() is
 * accepted.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HasHolderOwner;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget;

public class SlaveTargetGoal<T extends EntityInsentient & HasHolderOwner> extends PathfinderGoalNearestAttackableTarget<EntityLiving> {
    private final T minion;

    public SlaveTargetGoal(T entity) {
        super(entity, EntityLiving.class, 10, true, false, null);
        this.minion = entity;
    }

    @Override
    protected void h() {
        // With no player, c is set to null so no target is held.
        if (((HasHolderOwner)minion).getOwner().getNMSPlayer() == null) {
            c = null;
            return;
        }
        // The player is fetched again for each candidate in the filter.
        c = e.dL().a(e.dL().a(a, a(l()), entityliving -> !entityliving.equals(((HasHolderOwner)minion).getOwner().getNMSPlayer()) && (entityliving.equals(((HasHolderOwner)minion).getOwner().getNMSPlayer().eg()) || entityliving.equals(((HasHolderOwner)minion).getOwner().getNMSPlayer().ei()))), d, e, e.dq(), e.du(), e.dw());
    }
}
