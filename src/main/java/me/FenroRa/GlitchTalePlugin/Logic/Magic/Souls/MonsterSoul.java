/*
 * Gives a player a monster soul of a given MonsterType, with magic reserves that refill by one
 * point per tick. The refill pauses while a cooldown is positive or determination is above zero.
 * Determination is clamped to 0..1. It also sets the blend factor that tints mana dots from white
 * toward the Determination trait color, and it shortens the mana regen delay. startTasks starts
 * the per-tick task and stopTasks cancels it. The type and determination are serialized alongside
 * the inherited data.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class MonsterSoul extends MagicBasedSoul {
    private int reserveTask;
    /**
     * Skipped ticks remaining; each tick the refill pauses, this is decremented.
     */
    private int reserveTaskCooldown = 0;
    private double determination = 0d;
    private final MonsterType type;

    public MonsterSoul(MonsterType type) {
        super("A being made of magic.");
        this.type = type;
    }

    public MonsterSoul(Map<String, Object> serializedSoul) {
        super(serializedSoul);
        this.type = MonsterType.valueOf(serializedSoul.get("monstertype").toString());
        // Cast as double because serialize stores the double field.
        this.determination = (double) serializedSoul.get("determination");
    }

    @Override
    public void startTasks() {
        super.startTasks();
        // Runs every tick with no delay, so uncapped refill is up to 20 points per second.
        reserveTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::reserveTask, 0L, 1L);
    }

    @Override
    public void stopTasks() {
        super.stopTasks();
        Bukkit.getScheduler().cancelTask(reserveTask);
    }

    private void reserveTask() {
        // While determination is above zero, every tick takes this branch, so no refill happens at
        // all.
        if (reserveTaskCooldown > 0 || determination > 0) {
            reserveTaskCooldown--;
            return;
        }
        magicReserves.add(1);
    }

    @Override
    public BarColor reservesColor() {
        return type.getBarColor();
    }

    @Override
    public int reservesTextColor() {
        return type.getColor(1);
    }

    @Override
    public ItemStack getModel() {
        return EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 10);
    }

    @Override
    public Component getCreationMessage() {
        return Component.translatable("gt.bornmonster").args(holder.getPlayer().name(), type.getNameComponent()).color(type.getTextColor(1));
    }

    @Override
    public Component getSoulDescription() {
        return Component.empty().color(type.getTextColor(1))
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(type.getTextColor(0)))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.monstertype").append(Component.text(": ")).append(type.getNameComponent()))
                .append(Component.newline())

                .append(Component.translatable("gt.ui.souldescription.determination").append(Component.text(": ")).append(getDeterminationPercent()))
                .append(Component.newline())

                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.love").append(Component.text(": ")).append(Component.text(getLove()).color(NamedTextColor.WHITE)))

                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.kills").append(Component.text(": ")).append(Component.text(getKillsUntilNextLevel()).color(NamedTextColor.WHITE)))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.magicloss").append(Component.text(": ")).append(getLossTimer()))

                .append(Component.newline())
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(type.getTextColor(0)));
    }

    @Override
    protected void rudaliteTask() {
        super.rudaliteTask();
        // Adds a 5-point drain to each superclass pass while the holder is being magically
        // drained.
        if (holder.isBeingMagicalDrained()) {
            magicReserves.add(-5);
        }
    }

    @Override
    public TextColor getManaDotColor(int dotNumber) {
        // Uses determination as the blend factor between white and the Determination trait color.
        return TextColor.color(ColorUtil.blendBukkit(Color.WHITE, Trait.DETERMINATION.getBukkitColor(), (float) determination).asRGB());
    }

    @Override
    public int reservesColor(boolean isAddition) {
        // Additions and subtractions both show as white on the bar.
        return 0xffffff;
    }

    @Override
    public long getManaRegenPeriod() {
        return 2L;
    }

    public boolean isType(MonsterType monsterType) {
        return monsterType == type;
    }

    public void setDetermination(float determination) {
        // Clamped to 0..1; for example, 1.4 becomes 1 and -0.2 becomes 0.
        this.determination = Math.max(0, (Math.min(determination, 1)));
    }

    public boolean hasDetermination() {
        return determination > 0;
    }

    private Component getDeterminationPercent() {
        return Component.text(Math.round(determination * 100) + "%").color(getManaDotColor(0));
    }

    @Override
    public Component formatName(String key) {
        return Component.text(key).color(NamedTextColor.GRAY);
    }

    @Override
    public long getManaRegenDelay() {
        // Determination 0 gives 20, 0.25 gives 15 and 1 gives 0.
        return 20 - Math.round(20 * determination);
    }


    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        map.put("monstertype", type.name());
        map.put("determination", determination);
        return map;
    }
}
