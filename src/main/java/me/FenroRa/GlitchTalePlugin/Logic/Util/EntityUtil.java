/*
 * Builds custom-model items and spawns non-persistent item displays and interaction hitboxes in
 * the world, with helpers that animate a display's scale or transformation. The precise summon and
 * teleport compute a quaternion from yaw and pitch, zero those angles on the location and carry
 * the rotation in the left rotation instead. getSoul chooses a soul model from an entity's NMS
 * type and asks HolderManager about players; ClientSideUtil uses it too. getEntityByID searches a
 * world's entities by comparing a value read from each NMS handle.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ambient.EntityBat;
import net.minecraft.world.entity.animal.EntityAnimal;
import net.minecraft.world.entity.animal.EntityFish;
import net.minecraft.world.entity.animal.EntityMushroomCow;
import net.minecraft.world.entity.animal.EntitySquid;
import net.minecraft.world.entity.animal.horse.EntityHorseSkeleton;
import net.minecraft.world.entity.animal.horse.EntityHorseZombie;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.boss.wither.EntityWither;
import net.minecraft.world.entity.monster.EntityStrider;
import net.minecraft.world.entity.npc.EntityVillagerAbstract;
import net.minecraft.world.entity.raid.EntityRaider;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityUtil {


    /**
     * Returns a one-item stack of the material carrying the given custom model data.
     */
    public static ItemStack getItemWithModelData(Material material, int customModelData) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setCustomModelData(customModelData);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public static ItemStack getColoredItem(Color color, int customModelData) {
        // Tipped arrows have PotionMeta, so the cast holds and ColorUtil.fadeModelColor can later
        // recolor the result.
        ItemStack itemStack = new ItemStack(Material.TIPPED_ARROW);
        PotionMeta itemMeta = (PotionMeta) itemStack.getItemMeta();
        itemMeta.setCustomModelData(customModelData);
        itemMeta.setColor(color);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public static ItemDisplay summonPreciseDisplay(Location summonAt, int customModelData, Color color) {
        return summonPreciseDisplay(summonAt, getColoredItem(color, customModelData));
    }

    public static ItemDisplay summonPreciseDisplay(Location summonAt, @Nullable ItemStack model) {
        //Precise means that it tries to replicate rotattion exactly, meaning pitch will move instead of 0 left rotation
        Quaternionf rot = VectorUtil.getLeftRotatationFromBipolar(summonAt.getYaw(), summonAt.getPitch());
        // The rotation was read before yaw and pitch are zeroed; zeroing also changes the caller's
        // Location object.
        summonAt.setPitch(0);
        summonAt.setYaw(0);
        // The display spawns facing yaw 0 and pitch 0, so its whole orientation comes from the
        // left rotation set below.
        ItemDisplay itemDisplay = summonDisplay(summonAt, model);
        Transformation transformation = itemDisplay.getTransformation();
        transformation.getLeftRotation().set(rot);
        itemDisplay.setTransformation(transformation);

        return itemDisplay;
    }

    public static void teleportPreciseDisplay(ItemDisplay display, Location location) {
        // The rotation is taken before yaw and pitch are cleared, and the clearing also changes
        // the caller's Location.
        Quaternionf rotation = VectorUtil.getLeftRotationFromLoc(location);
        location.setYaw(0);
        location.setPitch(0);

        display.teleport(location);

        Transformation transformation = display.getTransformation();
        transformation.getLeftRotation().set(rotation);

        display.setTransformation(transformation);
    }


    public static ItemDisplay summonSoulDisplay(Entity entity) {
        return entity.getLocation().getWorld().spawn(entity.getLocation(), ItemDisplay.class, (display) ->
        {
            display.setItemStack(getSoul(entity));
            // The translation lifts the model 0.35 above the entity's height, so for an entity 1.8
            // high it sits 2.15 above the spawn point; scale stays 1.
            display.setTransformation(
                    new Transformation(
                            new Vector3f(0, (float) entity.getHeight() + 0.35f, 0),
                            new Quaternionf(),
                            new Vector3f(1, 1, 1),
                            new Quaternionf()
                    )
            );
            // Not persistent, so the display is not saved with its chunk.
            display.setPersistent(false);
        });
    }

    public static ItemDisplay summonDisplay(Location location, @Nullable ItemStack itemStack) {
        return location.getWorld().spawn(location, ItemDisplay.class, (display) -> {
            display.teleport(location);
            // A one-tick teleport duration lets clients smooth later teleports over one tick.
            display.setTeleportDuration(1);
            display.setPersistent(false);
            display.setItemStack(itemStack);
        });
    }

    public static ItemDisplay summonGrowingDisplay(Location location, @Nullable ItemStack itemStack, int growDurationTicks,
                                                   float fromX, float fromY, float fromZ,
                                                   float toX, float toY, float toZ) {
        // Spawns already at the from scale, so the first state clients see is the starting size.
        ItemDisplay display = location.getWorld().spawn(location, ItemDisplay.class, (d) -> {
            d.setPersistent(false);
            d.setItemStack(itemStack);
            d.setTeleportDuration(1);
            d.setTransformation(
                    new Transformation(
                            new Vector3f(),
                            new Quaternionf(),
                            new Vector3f(fromX, fromY, fromZ),
                            new Quaternionf()
                    )
            );
        });
        // The target transformation is prepared now and applied later; only its scale differs from
        // the start.
        Transformation t = display.getTransformation();
        t.getScale().set(toX, toY, toZ);

        // The 2-tick delay lets the start state reach clients before the new transformation
        // arrives, which they then interpolate over growDurationTicks.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            display.setInterpolationDuration(growDurationTicks);
            display.setInterpolationDelay(-1);
            display.setTransformation(t);
        }, 2);
        return display;
    }
    public static ItemDisplay summonChangingDisplay(Location location, @Nullable ItemStack itemStack, int transitionDurationTicks, Transformation start, Transformation end) {
        ItemDisplay display = location.getWorld().spawn(location, ItemDisplay.class, (d) -> {
            d.setPersistent(false);
            d.setTeleportDuration(1);
            d.setItemStack(itemStack);
            d.setTransformation(start);
        });
        // Same delayed swap as summonGrowingDisplay, but the whole end transformation is applied
        // rather than only a scale.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            display.setInterpolationDuration(transitionDurationTicks);
            display.setInterpolationDelay(-1);
            display.setTransformation(end);
        }, 2);
        return display;
    }

    public static ItemDisplay summonGrowingDisplay(Location location, @Nullable ItemStack itemStack, int growDurationTicks,
                                                   float endX, float endY, float endZ) {
        // Grows from zero scale on every axis up to the given end scale.
        return summonGrowingDisplay(location, itemStack, growDurationTicks, 0, 0, 0, endX, endY, endZ);
    }

    public static ItemDisplay summonGrowingDisplay(Location location, @Nullable ItemStack itemStack, int growDurationTicks,
                                                   float start, float end) {
        // Uniform scale: start and end are each copied to all three axes.
        return summonGrowingDisplay(location, itemStack, growDurationTicks, start, start, start, end, end, end);
    }

    public static ItemDisplay summonGrowingDisplay(Location location, @Nullable ItemStack itemStack, int growDurationTicks,
                                                   float end) {
        // Example: end 2 grows from 0,0,0 to 2,2,2 over growDurationTicks.
        return summonGrowingDisplay(location, itemStack, growDurationTicks, 0, end);
    }

    public static Interaction summonCenteredHitbox(Location location, float sizeX, float sizeY) {
        // Interaction boxes extend upward from their position, so lowering the spawn by half the
        // height centres the box on location: sizeY 2 spans y-1 to y+1. The location is cloned, so
        // the caller's stays unchanged.
        return location.getWorld().spawn(location.clone().add(0, -sizeY / 2, 0), Interaction.class,
                it -> {
                    it.setInteractionHeight(sizeY);
                    it.setInteractionWidth(sizeX);
                    it.setPersistent(false);
                });
    }

    public static Interaction summonHitbox(Location location, float sizeX, float sizeY) {
        return location.getWorld().spawn(location, Interaction.class,
                it -> {
                    it.setInteractionHeight(sizeY);
                    it.setInteractionWidth(sizeX);
                    it.setPersistent(false);
                });
    }

    public static ItemStack getSoul(org.bukkit.entity.Entity target) {
        return getSoul(((CraftEntity) target).getHandle());
    }

    /**
     * Checks run in order and the first match wins, so players never reach the type checks below.
     * A player with no Holder gets model data 13.
     */
    public static ItemStack getSoul(net.minecraft.world.entity.Entity target) {
        if (target instanceof EntityPlayer player) {
            Holder holder = HolderManager.getManager().getHolder(player.cv());
            if (holder == null) return getItemWithModelData(Material.COPPER_INGOT, 13);
            return holder.getSoul().getModel();
        } else if (target instanceof Kumu) {
            return getItemWithModelData(Material.COPPER_INGOT, 12);
        } else if (target instanceof EntityVillagerAbstract || target instanceof EntityRaider raider && !raider.ag().equals(EntityTypes.aD)) {
            return getItemWithModelData(Material.COPPER_INGOT, 13);
        } else if (target instanceof EntityAnimal animals) {
            if (animals instanceof Sniffer || animals instanceof EntityMushroomCow
                    || animals instanceof EntityHorseSkeleton || animals instanceof EntityHorseZombie || animals instanceof EntityStrider) {
                return getItemWithModelData(Material.COPPER_INGOT, 10);
            } else {
                return getItemWithModelData(Material.COPPER_INGOT, 13);
            }
        } else if (target instanceof EntityFish || target instanceof EntityBat || target instanceof EntitySquid) {
            return getItemWithModelData(Material.COPPER_INGOT, 13);
        } else if (target instanceof EntityWither) {
            return getItemWithModelData(Material.COPPER_INGOT, 11);
        } else return getItemWithModelData(Material.COPPER_INGOT, 10);
    }


    /**
     * Linear scan over every entity in the world; returns null when no handle's ah() value equals
     * id.
     */
    public static Entity getEntityByID(int id, World world) {
        for (Entity e : world.getEntities()) {
            if (((CraftEntity) e).getHandle().ah() == id) {
                return e;
            }
        }
        return null;
    }

}
