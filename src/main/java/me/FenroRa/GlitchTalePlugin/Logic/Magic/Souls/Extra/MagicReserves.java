/*
 * Holds a magic-based soul's reserve amount, saves it under the "reserves" key and mirrors it on a
 * boss bar owned by each instance. setSoul must run before add, set or getProgress, because the
 * maximum is read through the soul's holder. Changing the amount clamps it and refreshes the bar,
 * or at zero may schedule lethal damage instead.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Extra;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;

import net.minecraft.network.chat.ChatModifier;
import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_20_R2.boss.CraftBossBar;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MagicReserves implements ConfigurationSerializable {

    public static final int MAX_RESERVES_INCREASE = 500;
    public static final int MAX_RESERVES_DEFAULT = 500;
    public static final int RESERVES_PER_SOUL = 50;

    public MagicReserves() {
        amount = 100;
    }

    /**
     * The map must hold an Integer under "reserves"; a missing key fails when unboxed.
     */
    public MagicReserves(Map<String, Object> serialized) {
        this.amount = (Integer) serialized.get("reserves");
    }

    private MagicBasedSoul soul = null;
    private final BossBar bossBar = Bukkit.createBossBar("reserves", BarColor.PINK, BarStyle.SEGMENTED_6, new BarFlag[0]);

    private int amount;

    /**
     * Visibility is reset to the holder's preference on every call, overriding addPlayer's
     * setVisible(true); the title is a translatable key with amount and current maximum as
     * arguments.
     */
    public void updateBossbar() {
        bossBar.setVisible(soul.getAssignedHolder().getPreferences().showReservesOnBossbar());
        if (soul != null) {
            ((CraftBossBar) bossBar).getHandle().a(IChatBaseComponent.a("gt.bossbar.reserves", new Object[] {getAmount(), getCurrentMax()})
                    .b(ChatModifier.a.a(soul.reservesTextColor())));
        }
        bossBar.setProgress(getProgress());
    }

    public void setSoul(MagicBasedSoul soul) {
        // Only the first soul is kept; later calls do nothing.
        if (this.soul != null) return;
        this.soul = soul;
        bossBar.setColor(soul.reservesColor());
        addPlayer(soul.getAssignedHolder().getPlayer());
        updateBossbar();
    }

    public void addPlayer(Player player) {
        bossBar.addPlayer(player);
        bossBar.setVisible(true);
        updateBossbar();
    }

    public void removePlayer(Player player) {
        bossBar.removePlayer(player);
    }

    public double getProgress() {
        return ((double) amount)/getCurrentMax();
    }

    public int getAmount() {
        return amount;
    }

    public void add(int n) {
        set(amount + n);
    }

    public void set(int n) {
        // Clamped to 0..current maximum; reaching 0 under the check below returns before the boss
        // bar refresh.
        this.amount = Math.max(0, Math.min(n, getCurrentMax()));
        // running out of reserves kills the player on the next tick
        if (amount == 0 && soul.getAssignedHolder().getNMSPlayer().bv()) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(),
                    () -> soul.getAssignedHolder().getNMSPlayer().a(CustomDamage.MAGIC_EXHAUSTION.getSource(), Float.MAX_VALUE), 1);
            return;
        }
        updateBossbar();
    }

    /**
     * Each absorbed player soul adds 50, capped at 500 extra: 4 souls gives 700, and ten or more
     * reach 1000.
     */
    private int getCurrentMax() {
        return MAX_RESERVES_DEFAULT + Math.min(500, soul.getAssignedHolder().getPlayerSoulsAbsorbed().size() * 50);
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("reserves", amount);
        return map;
    }
}
