// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.Interaction (written from the plugin's calls).
package net.minecraft.world.entity;

import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftInteraction;

/** An invisible box players can hit and right-click; its size is settable. */
public class Interaction extends Entity {
    public Interaction(EntityTypes<? extends Interaction> type, World world) {
        super(type, world);
    }

    public void size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isPickable() { return true; }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftInteraction(this); }
}
