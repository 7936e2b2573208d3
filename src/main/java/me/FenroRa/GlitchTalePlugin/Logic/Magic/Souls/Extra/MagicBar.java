/*
 * Tracks one holder's mana on a 0 to 100 scale and draws it, with hate and magic reserves, on the
 * player's action bar using private-use glyphs and pixel spacing characters. Spending through
 * consumeMana cancels every pending regeneration task and schedules a fresh one, which adds a
 * point per run up to 100 and, for magic-based souls, drains reserves as it goes. A separate task
 * started by startManaActionBar redraws every two ticks unless an override countdown is running.
 * Both tasks share these fields on the main server thread.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Extra;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@SuppressWarnings("UnstableApiUsage")
public class MagicBar {

    private static final int ICON_WIDTH = 8;
    // Placeholder glyphs for the resource pack's spacing characters: index n is 2^n pixels wide.
    private static final char[] NEGATIVE_SPACES = new char[] {'\ue000', '\ue001', '\ue002', '\ue003', '\ue004', '\ue005', '\ue006', '\ue007'};
    private static final int MAX_SPACING_NEGATIVE = (int) Math.pow(2, NEGATIVE_SPACES.length - 1);
    private static final char[] POSITIVE_SPACES = new char[] {'\ue010', '\ue011', '\ue012', '\ue013', '\ue014', '\ue015', '\ue016', '\ue017'};
    private static final int MAX_SPACING_POSITIVE = (int) Math.pow(2, POSITIVE_SPACES.length - 1);

    public MagicBar(Holder assignedHolder) {
        this.holder = assignedHolder;
        this.noCost = false;
        this.mana = 100;
    }

    private final Holder holder;
    private int actionBarOverride = 0;
    /**
     * manaActionBarTask is the scheduler id of the redraw task; consumeMana and the regeneration
     * task keep mana within 0..100, while addMana only caps the top.
     */
    private int manaActionBarTask, mana;
    private final List<Integer> regenTasks = new ArrayList<>();
    private boolean noCost;


    private void cancelManaRegen() {
        regenTasks.forEach(t -> Bukkit.getScheduler().cancelTask(t));
        regenTasks.clear();
    }

    /**
     * Running regeneration tasks are left alone here; they cancel themselves once mana reaches
     * 100.
     */
    public void addMana(int mana) {
        this.mana = Math.min(this.mana + mana, 100);
    }

    public int getMana() {
        return mana;
    }

    public void setNoCost(boolean noCost) {
        this.noCost = noCost;
    }

    public boolean getNoCost() {
        return noCost;
    }

    /**
     * Throws without touching mana when the cost exceeds it; the message shows the cost divided by
     * 10, so 35 appears as 3.5. On success, regeneration is cancelled before subtracting, so tasks
     * never stack, and a new one restarts the soul's full delay.
     */
    public void consumeMana(int amount) throws ManaException {
        if (getNoCost()) return;
        if (amount > mana) throw new ManaException(Component.translatable("gt.exception.notenoughmana").args(new ComponentLike[] {Component.text("" + ((float) amount) / 10)}).color(NamedTextColor.RED), holder);
        cancelManaRegen();
        mana -= amount;
        if (mana <= 0) {
            mana = 0;
        }
        startManaRegen();
    }

    /**
     * Shared by every regeneration task and not reset on cancel, so a partial count carries into
     * the next regeneration.
     */
    private int regeneratedManaForConsumption = 0;
    private void startManaRegen() {
        // The delay and period are read from the soul once at scheduling, but the soul is looked
        // up again on each run for the reserve drain.
        regenTasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            mana += 1;
            if (mana >= 100) {
                cancelManaRegen();
                mana = 100;
            }
            AbstractSoul currentSoul = holder.getSoul();
            if (currentSoul instanceof MagicBasedSoul magicBasedSoul) {
                // every fifth regenerated mana point drains one point of reserves
                regeneratedManaForConsumption++;
                if (regeneratedManaForConsumption >= 5) {
                    regeneratedManaForConsumption = 0;
                    magicBasedSoul.getMagicReserves().add(-1);
                }
            }
        }, holder.getSoul().getManaRegenDelay(), holder.getSoul().getManaRegenPeriod()));
    }

    public void startManaActionBar() {
        manaActionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (!holder.isOnline()) return;
            // The countdown drops by 2 per two-tick run: an override of 40 skips 20 runs, and an
            // odd value like 5 skips 3 (5, 3, 1).
            if (actionBarOverride > 0) {
                actionBarOverride -= 2;
                return;
            }
            Component rendered = Component.text(getPositiveSpace(100));
            // Ascend is true while the air supply is partly used (above 0 and below maximum),
            // moving mana and hate glyphs 3 code points up.
            rendered = rendered.append(renderMana(getPlayer().getRemainingAir() > 0 && getPlayer().getRemainingAir() < getPlayer().getMaximumAir())).append(renderHate(
                    getPlayer().getRemainingAir() > 0 && getPlayer().getRemainingAir() < getPlayer().getMaximumAir())).append(renderReserves());
            getPlayer().sendActionBar(rendered);
        }, 0, 2);
    }

    public void stopManaActionbar() {
        actionBarOverride = 0;
        Bukkit.getScheduler().cancelTask(manaActionBarTask);
    }

    /**
     * Each of the ten dots covers two steps of 5 mana: manaIndex is mana/5 rounded down (0 to 20),
     * dot n is full at index 2n and half at 2n-1. Example: mana 37 gives index 7, so dots 1 to 3
     * are full, dot 4 half, dots 5 to 10 empty. Dot 10 is appended first.
     */
    private Component renderMana(boolean ascend) {
        Component component = Component.empty();
        int manaIndex = Math.floorDiv(mana, 5);
        for (int dot = 10; dot >= 1; dot--) {
            TextColor color = holder.getSoul().getManaDotColor(dot);
            char c = holder.getPreferences().getManaStyle().getDot();
            if (manaIndex >= dot * 2) {
                c += 2;
            } else if (manaIndex == (dot * 2) - 1) {
                c += 1;
            }
            if (ascend) c += 3;
            component = component.append(Component.text(c).color(color));
        }
        return component;
    }

    /**
     * Draws only for magic-based souls whose holder has not chosen the boss bar view. Completion
     * is measured against 500, so it can pass 1 when the maximum rises; slice s gets the filled
     * glyph when completion is at least s/80 and the overflow colour when completion minus 1
     * exceeds s/80. Example: 750 gives 1.5, every slice filled and slices 1 to 39 in the overflow
     * colour.
     */
    private Component renderReserves() {
        if (holder.getSoul() instanceof MagicBasedSoul magicBasedSoul) {
            if (holder.getPreferences().showReservesOnBossbar()) return Component.empty();
            Component component = Component.text(getNegativeSpace(80));
            final int SLICES = 80;
            final char start = '\uf044';
            final char mid = '\uf046';
            final char end = '\uf048';
            char c;
            double completion = magicBasedSoul.getMagicReserves().getAmount() / 500.0;
            float sliceProgress;
            for (int slice = SLICES; slice >= 1; slice--) {
                c = slice == SLICES ? start : slice == 1 ? end : mid;
                sliceProgress = (float) slice / SLICES;
                c += completion >= sliceProgress ? 1 : 0;
                component = component.append(Component.text(c + getNegativeSpace(3)).color(TextColor.color(magicBasedSoul.reservesColor(completion - 1 > sliceProgress))));
            }
            return component;
        }
        return Component.empty();
    }

    /**
     * Hidden below hate 10; 50 to 84 adds one to the glyph, 85 and up adds two, and ascend three
     * more, so hate 60 with the air bar partly used gives base plus 4. The glyph repeats ten times
     * after an 80 pixel step back.
     */
    private Component renderHate(boolean ascend) {
        int hateLevel = holder.getSoul().getHateLevel();
        if (hateLevel < 10) return Component.empty();
        char c = holder.getPreferences().getHateStyle().getDot();
        if (hateLevel >= 85) {
            c++;
        }
        if (hateLevel >= 50) {
            c++;
        }
        if (ascend) c += 3;
        Component ret = Component.text(getNegativeSpace(80));
        for (int i = 0; i < 10; i++) {
            ret = ret.append(Component.text(c));
        }
        return ret;
    }

    /**
     * Greedy split into powers of two from largest to smallest, one glyph per binary digit: 80
     * becomes 64 + 16 and 3 becomes 2 + 1; zero or negative widths give an empty string.
     */
    private String getNegativeSpace(int pixels) {
        StringBuilder result = new StringBuilder();
        if (pixels > MAX_SPACING_NEGATIVE) {
            result.append(NEGATIVE_SPACES[NEGATIVE_SPACES.length-1]);
            pixels -= MAX_SPACING_NEGATIVE;
            result.append(getNegativeSpace(pixels));
        }
        for (int n = NEGATIVE_SPACES.length - 1; n >= 0; n--) {
            int charWidth = (int) Math.pow(2, n);
            if (pixels >= charWidth) {
                result.append(NEGATIVE_SPACES[n]);
                pixels -= charWidth;
            }
        }
        return result.toString();
    }

    /**
     * Same binary split with the positive glyphs; the 100 pixel lead-in becomes 64 + 32 + 4.
     */
    private String getPositiveSpace(int pixels) {
        StringBuilder result = new StringBuilder();
        if (pixels > MAX_SPACING_POSITIVE) {
            result.append(POSITIVE_SPACES[POSITIVE_SPACES.length-1]);
            pixels -= MAX_SPACING_POSITIVE;
            result.append(getPositiveSpace(pixels));
        }
        for (int n = POSITIVE_SPACES.length - 1; n >= 0; n--) {
            int charWidth = (int) Math.pow(2, n);
            if (pixels >= charWidth) {
                result.append(POSITIVE_SPACES[n]);
                pixels -= charWidth;
            }
        }
        return result.toString();
    }

    private Player getPlayer() {
        return holder.getPlayer();
    }

    public void setActionBarOverride(int time) {
        this.actionBarOverride = time;
    }
}
