/*
 * Blends RGB colors linearly and animates an item display's potion color or glow color by
 * scheduling one sync task per tick. The blend overloads convert between java.awt and Bukkit
 * colors, and all of them end in the first blendJava. The fade methods apply the start color at
 * once, schedule blendBukkit steps on the plugin instance, then schedule one extra task that sets
 * the exact target color.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import java.awt.Color;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;

public class ColorUtil {

    /**
     * Each channel moves ratio of the way from A to B, and the int cast truncates the delta toward
     * zero. Example: A=0x000000, B=0xFF8000, ratio 0.5 gives red 127 and green 64, packed as
     * 127*65536+64*256+0.
     */
    public static Color blendJava(Color colorA, Color colorB, float ratio) {
        int redDelta = (int) ((colorB.getRed() - colorA.getRed()) * ratio);
        int greenDelta = (int) ((colorB.getGreen() - colorA.getGreen()) * ratio);
        int blueDelta = (int) ((colorB.getBlue() - colorA.getBlue()) * ratio);
        return new Color(
                (colorA.getRed() + redDelta) * 65536 + (colorA.getGreen() + greenDelta) * 256 + (colorA.getBlue() + blueDelta));
    }

    /**
     * Color(int) reads the low 24 bits as RGB with full alpha, so 0xFF0000 is pure red.
     */
    public static Color blendJava(int hexA, int hexB, float ratio) {
        return blendJava(new Color(hexA), new Color(hexB), ratio);
    }

    public static org.bukkit.Color blendBukkit(int hexA, int hexB, float ratio) {
        Color color = blendJava(hexA, hexB, ratio);
        return org.bukkit.Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue());
    }
    public static org.bukkit.Color blendBukkit(org.bukkit.Color colorA, org.bukkit.Color colorB, float ratio) {
        return blendBukkit(colorA.asRGB(), colorB.asRGB(), ratio);
    }

    /**
     * Only items whose meta is PotionMeta, such as the tipped arrows from
     * EntityUtil.getColoredItem, are faded; other items are left unchanged. The same meta and item
     * stack objects are shared and mutated by every scheduled task.
     */
    public static void fadeModelColor(ItemDisplay model, org.bukkit.Color from, org.bukkit.Color to, int transitionLengthTicks) {
        if (model.getItemStack() == null) return;

        ItemStack itemStack = model.getItemStack();
        if (itemStack.getItemMeta() instanceof PotionMeta meta) {
            meta.setColor(from);
            itemStack.setItemMeta(meta);
            model.setItemStack(itemStack);
            int ticksFrom = 0;
            // Task i runs i ticks later with ratio i/transitionLengthTicks, so ratio never reaches
            // 1. With 4 ticks the ratios are 0, 0.25, 0.5 and 0.75 at ticks 0 to 3.
            for (int i = ticksFrom; i < transitionLengthTicks; i++) {
                float ratio = (float) i / transitionLengthTicks;
                Bukkit.getScheduler()
                        .scheduleSyncDelayedTask(
                                GlitchTalePlugin.getInstance(),
                                () -> {
                                    org.bukkit.Color color = blendBukkit(from, to, ratio);
                                    meta.setColor(color);
                                    itemStack.setItemMeta(meta);
                                    model.setItemStack(itemStack);
                                },
                                i);
            }
            // Runs one tick after the last blend step, at tick 5 for a 4-tick fade. With 0 ticks
            // no blend steps run, so only this task changes the color, at tick 1.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                meta.setColor(to);
                itemStack.setItemMeta(meta); //Makes sure the target color is set at the end of the fade even if it was miscalculated
                model.setItemStack(itemStack);
            },
                    transitionLengthTicks + 1
            );
        }
    }

    /**
     * Same schedule as fadeModelColor, but it drives the glow override, which is set whatever item
     * the display holds.
     */
    public static void fadeGlowColor(ItemDisplay model, org.bukkit.Color from, org.bukkit.Color to, int transitionLengthTicks) {
        model.setGlowColorOverride(from);
        int ticksFrom = 0;
        for (int i = ticksFrom; i < transitionLengthTicks; i++) {
            float ratio = (float) i / transitionLengthTicks;
            Bukkit.getScheduler()
                    .scheduleSyncDelayedTask(
                            GlitchTalePlugin.getInstance(),
                            () -> {
                                model.setGlowColorOverride(blendBukkit(from, to, ratio));
                            },
                            i);
        }
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> model.setGlowColorOverride(to),
                transitionLengthTicks + 1
        ); //Makes sure the target color is set at the end of the fade even if it was miscalculated
    }
}
