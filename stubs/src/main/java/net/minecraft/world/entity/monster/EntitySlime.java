// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntitySlime (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.core.particles.ParticleParam;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.level.World;

/** A slime of some size; a player touching a slime bigger than 1 with AI is dealt damage through j(). */
public class EntitySlime extends EntityInsentient {
    private int size = 1;

    public EntitySlime(EntityTypes<? extends EntitySlime> type, World world) {
        super(type, world);
    }

    /** setSize */
    public void a(int size, boolean resetHealth) {
        this.size = size;
        width = height = 0.52f * size;
        eQ().a(GenericAttributes.a).a(size * size);
        eQ().a(GenericAttributes.d).a(0.2 + 0.1 * size);
        eQ().registerAttribute(GenericAttributes.f);
        eQ().a(GenericAttributes.f).a(size);
        if (resetHealth) c(maxHealth());
    }

    @Override
    public void b_(EntityHuman player) {
        if (size > 1 && !noAi) j(player);
    }

    /** dealDamage */
    protected void j(EntityLiving target) {
        target.a(dM().a(DamageTypes.z, this, this), (float) eQ().a(GenericAttributes.f).getValue());
    }

    /** the particle of its jumps (the stand-in draws none) */
    public ParticleParam t() { return null; }
}
