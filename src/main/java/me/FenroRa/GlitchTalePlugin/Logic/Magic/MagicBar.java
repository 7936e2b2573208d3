/*
 * Tracks one holder's mana from 0 to 100 and shows it on the action bar. Spending mana cancels any
 * regeneration tasks and starts a new repeating sync task that adds one point per run until mana
 * reaches 100. The task's delay and period get shorter as the soul's love rises. A separate task
 * running every two ticks redraws ten glyphs coloured by soul type, unless actionBarOverride is
 * still counting down.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class MagicBar {
    private int actionBarOverride = 0;
    private int manaActionBarTask;
    private int mana;
    /**
     * Holds the scheduler ids so that every pending regeneration task can be cancelled together.
     */
    private final List<Integer> regenTasks = new ArrayList<>();
    private boolean noCost;
    private final Holder holder;

    public MagicBar(Holder holder) {
        this.holder = holder;
        this.noCost = false;
        this.mana = 100;
    }

    private void cancelManaRegen() {
        regenTasks.forEach(t -> {
            Bukkit.getScheduler().cancelTask(t);
        });
        regenTasks.clear();
    }

    /**
     * Start delay in server ticks before regeneration begins; for example, love 12 gives 100.
     */
    private long getManaRegenDelay() {
        if (holder.getSoul().getLove() <= 5)
            return 300L;
        if (holder.getSoul().getLove() <= 10)
            return 200L;
        if (holder.getSoul().getLove() <= 15)
            return 100L;
        return 60L;
    }

    /**
     * Ticks between regeneration steps; its thresholds differ from the delay's, so love 17 gets
     * delay 60 but period 4.
     */
    private long getManaRegenFrequency() {
        if (holder.getSoul().getLove() <= 5)
            return 6L;
        if (holder.getSoul().getLove() <= 10)
            return 5L;
        if (holder.getSoul().getLove() <= 19)
            return 4L;
        return 3L;
    }

    public void addMana(int mana) {
        // Capped at 100 only from above; the value is used as given.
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
     * Spending exactly the remaining mana is allowed and leaves 0. The error message shows the
     * amount divided by ten; for example, 55 appears as 5.5.
     */
    public void consumeMana(int amount) throws ManaException {
        if (getNoCost())
            return;
        if (amount > mana) {
            throw new ManaException(Component.translatable("gt.exception.notenoughmana").args(Component.text("" + (((float) amount) / 10.0F))).color(NamedTextColor.RED), holder);
        } else {
            // Restarting regeneration after each spend resets the delay, so spending often keeps
            // mana from refilling.
            cancelManaRegen();
            mana -= amount;
            if (mana <= 0)
                mana = 0;
            startManaRegen();
        }
    }

    private void startManaRegen() {
        regenTasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            mana = ++mana;
            if (mana >= 100) {
                // Cancels every id in the list, including this task, and clamps mana to 100.
                cancelManaRegen();
                mana = 100;
            }
        }, getManaRegenDelay(), getManaRegenFrequency()));
    }

    void startManaActionBar() {
        manaActionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (!holder.isOnline())
                return;
            // While positive, the override skips drawing and counts down by 2 per run, matching
            // the 2-tick period; setting it to 40 hides the bar for 20 runs.
            if (actionBarOverride > 0) {
                actionBarOverride -= 2;
                return;
            }
            // manaIndex runs from 0 to 20, and each of the ten dots covers two steps of it.
            int manaIndex = Math.floorDiv(mana, 5);
            String string = "";
            for (int i = 0; i <= 24; i++) {
                string = string + " ";
            }
            Component manabar = Component.text(string);
            for (int dotNumber = 1; dotNumber <= 10; dotNumber++) {
                TextColor color;
                final AbstractSoul soul = holder.getSoul();
                if (soul instanceof HumanSoul) {
                    // Dual-traited souls colour dots 6 to 10 with the secondary trait, and
                    // hasLostPower overrides both trait colours.
                    color = ((HumanSoul) soul).isDualTraited() && dotNumber > 5 ? ((HumanSoul) soul).getSecondaryTrait().getTextColor() : ((HumanSoul) soul).getTrait().getTextColor();
                    if (((HumanSoul) soul).hasLostPower()) {
                        color = Trait.TRAITLESS.getTextColor();
                    }
                } else if (holder.getSoul() instanceof BeteNoireSoul) {
                    color = BeteNoireSoul.getTextColor();
                } else {
                    color = NamedTextColor.WHITE;
                }
                AbstractSoul currentSoul = holder.getSoul();
                // The last argument is true when the player's eye block is water, which selects
                // the other glyph set in getDotType.
                manabar = manabar.append(Component.text(getDotType(manaIndex, dotNumber, currentSoul instanceof HumanSoul hs ? hs.getHateLevel() : 0, this.getPlayer().getEyeLocation().getBlock().getType() == Material.WATER)).color(color));
            }
            this.getPlayer().sendActionBar(manabar);
        }, 0, 2);
    }

    void stopManaActionbar() {
        actionBarOverride = 0;
        Bukkit.getScheduler().cancelTask(manaActionBarTask);
    }

    /**
     * Dot i takes its first glyph when 2i <= manaIndex, its second when 2i-1 <= manaIndex, and its
     * third otherwise. For example, mana 37 gives index 7: dot 3 takes the first, dot 4 the second
     * and dot 5 the third. Hate at 50 or more and hate at 10 or more each select a different
     * glyph, and hate of 85 or more skips the dot position entirely.
     */
    private String getDotType(int manaIndex, int i, int hateLevel, boolean ascend) {
        String manaString;
        int lowlimit = 10;
        int highlimit = 50;
        if (hateLevel >= 85) {
            return !ascend ? "\uf003" : "\ueff0";
        }
        if (ascend) {
            if ((i * 2) <= manaIndex) {
                if (hateLevel >= highlimit) {
                    manaString = "\uf002";
                } else if (hateLevel >= lowlimit) {
                    manaString = "\ueffc";
                } else {
                    manaString = "\ueff3";
                }
            } else if (((i * 2) - 1) <= manaIndex) {
                if (hateLevel >= highlimit) {
                    return "\uf001";
                } else if (hateLevel >= lowlimit) {
                    return "\ueffb";
                } else {
                    return "\ueff2";
                }
            } else {
                if (hateLevel >= highlimit) {
                    return "\uf000";
                } else if (hateLevel >= lowlimit) {
                    return "\ueffa";
                } else {
                    return "\ueff1";
                }
            }
        } else {
            if ((i * 2) <= manaIndex) {
                if (hateLevel >= highlimit) {
                    return "\uefff";
                } else if (hateLevel >= lowlimit) {
                    return "\ueff9";
                } else {
                    return "\ueff6";
                }
            } else if (((i * 2) - 1) <= manaIndex) {
                if (hateLevel >= highlimit) {
                    return "\ueffe";
                } else if (hateLevel >= lowlimit) {
                    return "\ueff8";
                } else {
                    return "\ueff5";
                }
            } else {
                if (hateLevel >= highlimit) {
                    manaString = "\ueffd";
                } else if (hateLevel >= lowlimit) {
                    manaString = "\ueff7";
                } else {
                    return "\ueff4";
                }
            }
        }
        return manaString;
    }

    private Player getPlayer() {
        return holder.getPlayer();
    }

    void setActionBarOverride(int time) {
        actionBarOverride = time;
    }
}
