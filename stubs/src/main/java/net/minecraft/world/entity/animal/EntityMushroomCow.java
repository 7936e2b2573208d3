// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntityMushroomCow (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityMushroomCow extends EntityAnimal {
    public EntityMushroomCow(EntityTypes<? extends EntityMushroomCow> type, World world) {
        super(type, world);
    }

    public Type variant = Type.a;

    /** setVariant */
    public void a(Type variant) { this.variant = variant; }

    /** a = red, b = brown */
    public enum Type { a, b }
}
