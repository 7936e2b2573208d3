// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.sniffer.Sniffer (written from the plugin's calls).
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.EntityAnimal;
import net.minecraft.world.level.World;

public abstract class Sniffer extends EntityAnimal {
    protected Sniffer(EntityTypes<? extends Sniffer> type, World world) {
        super(type, world);
    }
}
