/*
 * Geometry helpers for block ray tracing, reflection, rotations and random offsets.
 * cardinalDegrees snaps an angle to 0, 90, 180 or 270, and pseudoRotate can then apply that angle
 * as a quarter turn to a vector's x and z.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import io.papermc.paper.util.MCUtil;

import java.util.Random;

import net.minecraft.world.level.RayTrace;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;

public class VectorUtil {
    public static BlockFace getRayTracedBlockFace(Location eye, int rayLength) {
        Vec3D start = new Vec3D(eye.getX(), eye.getY(), eye.getZ());
        // The end point lies rayLength blocks along the eye's direction, so the trace covers only
        // that span.
        Vector dir = eye.getDirection().clone().multiply(rayLength);
        Vec3D end = new Vec3D(start.c + dir.getX(), start.d + dir.getY(), start.e + dir.getZ());
        MovingObjectPositionBlock result = ((CraftWorld) eye.getWorld()).getHandle().a(
                new RayTrace(start, end, RayTrace.BlockCollisionOption.b, RayTrace.FluidCollisionOption.a, null)
        );
        return MCUtil.toBukkitBlockFace(result.b());
    }

    /**
     * Computes ray minus twice its projection on normal, which is a mirror reflection when normal
     * has length 1; e.g. ray (1,-1,0) against normal (0,1,0) gives a dot of -1 and a result of
     * (1,1,0).
     */
    public static Vector getReflection(Vector ray, Vector normal) {
        return ray.clone().subtract(
                normal.clone().multiply(2.0 * ray.clone().dot(normal.clone()))
        );
    }

    public static double cardinalDegrees(double deg) {
        deg = clampDegrees(deg);

        // Each 90-degree sector centred on a cardinal angle maps to that angle; e.g. -100 clamps
        // to 260 and returns 270, and 350 returns 0.
        if (deg >= 45 && deg < 135) return 90;
        else if (deg >= 135 && deg < 225) return 180;
        else if (deg >= 225 && deg < 315) return 270;
        else return 0;
    }

    /**
     * Mutates the given location: it steps up inside non-passable blocks and down while the block
     * below is passable. It returns true once the location is passable over a non-passable block,
     * and false if it hits the world's height limits first.
     */
    public static boolean levelLocation(Location objectiveSpawn) {
        World world = objectiveSpawn.getWorld();
        while (world.getMinHeight() < objectiveSpawn.getY() && world.getMaxHeight() > objectiveSpawn.getY()) {
            if (ItemUtil.isPassable(objectiveSpawn.getBlock().getType())) { //If the current loc is not solid
                if (!ItemUtil.isPassable(objectiveSpawn.getBlock().getRelative(BlockFace.DOWN).getType())) { //If the block below is solid
                    return true;
                }
                objectiveSpawn.add(0, -1, 0);
            } else {
                objectiveSpawn.add(0, 1, 0);
            }
        }
        return false;
    }

    public static Location getRandomLocationAround(Location center, int radius) {
        Random random = new Random();
        // Each offset runs from -radius to radius - 1 because nextInt's upper bound is exclusive;
        // a radius of 0 makes nextInt throw.
        return center.clone().add(random.nextInt(-radius, radius), random.nextInt(-radius, radius), random.nextInt(-radius, radius));
    }

    public static void pseudoRotate(Vector vector, int intCardinal) {
        if (intCardinal == 0) return;
        if (intCardinal == 180) {
            vector.setX(-vector.getX());
            vector.setZ(-vector.getZ());
        } else if (intCardinal == 90) {
            // Quarter turn mapping (x, z) to (z, -x); e.g. (1,0,0) becomes (0,0,-1).
            double preRotX = vector.getX();
            double preRotZ = vector.getZ();
            vector.setX(preRotZ);
            vector.setZ(-preRotX);
        } else {
            // Any value other than 0, 90 or 180, such as 270, lands here and maps (x, z) to (-z,
            // x).
            double preRotX = vector.getX();
            double preRotZ = vector.getZ();
            vector.setX(-preRotZ);
            vector.setZ(preRotX);
        }
    }

    public static double clampDegrees(double deg) {
        if (deg >= 360) {
            return clampDegrees(deg - 360);
        } else if (deg < 0) {
            return clampDegrees(deg + 360);
        }
        return deg;
    }

    public static Vector getRandomVector() {
        Random random = new Random();
        // x and z range from -2 to 2 and y from -1 to 3, so results lean upward; an all-zero draw
        // is returned unnormalized.
        Vector random_loc = new Vector(random.nextInt(5) - 2, random.nextInt(5) - 1, random.nextInt(5) - 2);

        if (random_loc.length() != 0) {
            random_loc.normalize();
        }
        return random_loc;
    }

    public static Quaternionf getRandomRotation() {
        Random random = new Random();
        return new Quaternionf().rotateXYZ(
                org.joml.Math.toRadians(random.nextInt(360)),
                org.joml.Math.toRadians(random.nextInt(360)),
                org.joml.Math.toRadians(random.nextInt(360))
        );
    }

    public static Quaternionf getLeftRotationFromLoc(Location location) {
        return getLeftRotatationFromBipolar(location.getYaw(), location.getPitch());
    }

    public static Quaternionf getLeftRotatationFromBipolar(float ogYaw, float ogPitch) {
        float yaw = org.joml.Math.toRadians(180 - ogYaw);
        float pitch = org.joml.Math.toRadians(-ogPitch);
        return new Quaternionf().rotateYXZ(yaw, pitch, 0);
    }
}
