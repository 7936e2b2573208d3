// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftFireball (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.projectile.EntityFireball;
import org.bukkit.entity.Fireball;
import org.bukkit.util.Vector;

public class CraftFireball extends CraftProjectile implements Fireball {
    public CraftFireball(EntityFireball entity) { super(entity); }

    @Override
    public EntityFireball getHandle() { return (EntityFireball) entity; }

    /** The power, the push added to its velocity each tick. */
    @Override
    public Vector getDirection() { return new Vector(getHandle().b, getHandle().c, getHandle().d); }
}
