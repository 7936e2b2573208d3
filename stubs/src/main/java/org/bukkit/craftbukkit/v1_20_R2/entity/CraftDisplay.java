// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftDisplay (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import org.bukkit.Color;
import org.bukkit.entity.Display;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A display entity; its transformation lives in the handle, the client-side look settings here. */
public class CraftDisplay extends CraftEntity implements Display {
    public int interpolationDuration, interpolationDelay, teleportDuration;
    public Billboard billboard = Billboard.FIXED;
    public Brightness brightness;
    public Color glowColorOverride;

    public CraftDisplay(net.minecraft.world.entity.Display entity) { super(entity); }

    @Override
    public net.minecraft.world.entity.Display getHandle() { return (net.minecraft.world.entity.Display) entity; }

    /** A copy: changing it changes nothing until it is set back. */
    @Override
    public Transformation getTransformation() {
        com.mojang.math.Transformation t = getHandle().transformation;
        return new Transformation(new Vector3f(t.translation()), new Quaternionf(t.leftRotation()), new Vector3f(t.scale()), new Quaternionf(t.rightRotation()));
    }

    @Override
    public void setTransformation(Transformation t) {
        getHandle().a(new com.mojang.math.Transformation(new Vector3f(t.getTranslation()), new Quaternionf(t.getLeftRotation()),
                new Vector3f(t.getScale()), new Quaternionf(t.getRightRotation())));
    }

    /**
     * These setters only store the value in fields of this wrapper; CraftBukkit writes
     * interpolation, teleport duration, billboard, brightness and glow colour to the display
     * entity itself.
     */
    @Override public void setInterpolationDuration(int duration) { interpolationDuration = duration; }
    @Override public void setInterpolationDelay(int ticks) { interpolationDelay = ticks; }
    @Override public void setTeleportDuration(int duration) { teleportDuration = duration; }
    @Override public void setBillboard(Billboard billboard) { this.billboard = billboard; }
    @Override public void setBrightness(Brightness brightness) { this.brightness = brightness; }
    @Override public void setGlowColorOverride(Color color) { glowColorOverride = color; }
}
