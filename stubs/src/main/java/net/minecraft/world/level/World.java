// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.World (written from the plugin's calls).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPosition;
import net.minecraft.core.EnumDirection;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.targeting.PathfinderTargetCondition;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AxisAlignedBB;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;

/** Block and entity queries over the world's blocks and entities (kept by WorldServer). */
public abstract class World implements IWorldReader {
    private DamageSources damageSources;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public abstract CraftServer getCraftServer();
    public abstract CraftWorld getWorld();
    public abstract Material getType(int x, int y, int z);
    /** the entities in the world that are not removed */
    public abstract List<Entity> entities();
    /** addFreshEntity */
    public abstract boolean b(Entity entity);

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(getCraftServer().getServer().aV().a().d(Registries.p));
        return damageSources;
    }

    /** getLightEngine */
    public LevelLightEngine s_() { return lightEngine; }

    public boolean solid(double x, double y, double z) {
        return getType((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)).isSolid();
    }

    @Override
    public IBlockData a_(BlockPosition pos) { return new IBlockData(getType(pos.u(), pos.v(), pos.w())); }

    @Override
    public boolean a(Entity entity, AxisAlignedBB box) {
        // Only solid block types count, each as a full cube, unlike Minecraft's noCollision, which
        // also tests real block shapes, colliding entities and the world border.
        for (int x = (int) Math.floor(box.a); x < box.d; x++)
            for (int y = (int) Math.floor(box.b); y < box.e; y++)
                for (int z = (int) Math.floor(box.c); z < box.f; z++)
                    if (getType(x, y, z).isSolid()) return false;
        return true;
    }

    /** isEmptyBlock */
    public boolean t(BlockPosition pos) { return getType(pos.u(), pos.v(), pos.w()).isAir(); }

    /** clip */
    public MovingObjectPositionBlock a(RayTrace trace) { return a(trace.from, trace.to); }

    /** The first solid block on the line, with the face the line enters it through; else a miss at the end, facing back. */
    public MovingObjectPositionBlock a(Vec3D from, Vec3D to) {
        Vec3D d = new Vec3D(to.c - from.c, to.d - from.d, to.e - from.e);
        double ax = Math.abs(d.c), ay = Math.abs(d.d), az = Math.abs(d.e);
        EnumDirection back = ax >= ay && ax >= az ? (d.c > 0 ? EnumDirection.e : EnumDirection.f)
                : ay >= az ? (d.d > 0 ? EnumDirection.a : EnumDirection.b) : (d.e > 0 ? EnumDirection.c : EnumDirection.d);
        // The line is sampled every 0.02 blocks, and any solid block counts as a full cube, unlike
        // Minecraft's clip, which walks each block exactly against its real shape. So the hit
        // point can lie up to one step past the face.
        int steps = (int) Math.ceil(d.f() / 0.02);
        int px = floor(from.c), py = floor(from.d), pz = floor(from.e);
        for (int i = 0; i <= steps; i++) {
            Vec3D p = steps == 0 ? from : from.e(d.a((double) i / steps));
            int x = floor(p.c), y = floor(p.d), z = floor(p.e);
            if (getType(x, y, z).isSolid()) {
                EnumDirection face = x > px ? EnumDirection.e : x < px ? EnumDirection.f : y > py ? EnumDirection.a
                        : y < py ? EnumDirection.b : z > pz ? EnumDirection.c : z < pz ? EnumDirection.d : back;
                return new MovingObjectPositionBlock(p, face, new BlockPosition(x, y, z), false);
            }
            px = x;
            py = y;
            pz = z;
        }
        return new MovingObjectPositionBlock(to, back, new BlockPosition(floor(to.c), floor(to.d), floor(to.e)), true);
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    /** The first pickable entity (but the excluded ones) whose box the line passes through. */
    public Entity firstEntityOnLine(Vec3D from, Vec3D to, Entity... except) {
        Entity best = null;
        double bestT = 2;
        outer:
        for (Entity e : entities()) {
            if (!e.isPickable()) continue;
            for (Entity x : except) if (e == x) continue outer;
            double t = e.cG().clip(from, to);
            if (t >= 0 && t < bestT) {
                best = e;
                bestT = t;
            }
        }
        return best;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> a(Class<T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.cG().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** getNearestEntity: the one nearest to x/y/z that the condition allows for source */
    public <T extends EntityLiving> T a(List<? extends T> list, PathfinderTargetCondition condition, EntityLiving source, double x, double y, double z) {
        T best = null;
        double bestD = Double.MAX_VALUE;
        for (T e : list) {
            double dx = e.dq() - x, dy = e.ds() - y, dz = e.dw() - z, dist = dx * dx + dy * dy + dz * dz;
            if (dist < bestD && condition.a(source, e)) {
                best = e;
                bestD = dist;
            }
        }
        return best;
    }

    /** An explosion: living entities within twice the power take damage that falls off with distance. */
    public void explode(Entity source, double x, double y, double z, float power) {
        double radius = power * 2;
        for (Entity e : entities()) {
            if (!(e instanceof EntityLiving living)) continue;
            double dx = e.dq() - x, dy = e.ds() - y, dz = e.dw() - z;
            // Distance alone sets the impact, unlike Minecraft, which also scales it by how much
            // of the entity the blast reaches through blocks. Here no blocks break and nothing is
            // knocked back.
            double impact = 1 - Math.sqrt(dx * dx + dy * dy + dz * dz) / radius;
            if (impact > 0) living.a(damageSources().a(DamageTypes.M, source, source), (float) ((impact * impact + impact) / 2 * 7 * radius + 1));
        }
    }
}
