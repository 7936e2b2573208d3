// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.decoration.EntityArmorStand (written from the plugin's calls).
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Vector3f;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;

public class EntityArmorStand extends EntityLiving {
    /**
     * A plain field here; in Minecraft setting marker also shrinks the stand's hitbox to zero
     * size.
     */
    public boolean marker;
    public Vector3f headPose = new Vector3f(0, 0, 0);

    public EntityArmorStand(EntityTypes<? extends EntityArmorStand> type, World world) {
        super(type, world);
    }

    public EntityArmorStand(World world, double x, double y, double z) {
        this(EntityTypes.c, world);
        e(x, y, z);
    }

    /** setMarker */
    public void u(boolean marker) { this.marker = marker; }

    /** setHeadPose */
    public void a(Vector3f pose) { headPose = pose; }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftArmorStand(this); }
}
