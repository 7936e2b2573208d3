/*
 * Tracks a player's soul progression: a LOVE level reached by kills against fixed thresholds, a
 * hate level clamped to 0–100 that decays on a timer, and a timed loss of power. A holder must be
 * set before startTasks or any hate change, because the scheduled tasks and setHateLevel call into
 * it. addKills feeds checkLevelUp, which raises LOVE through levelUp; levelUp fires a LoveUpEvent
 * and announces newly available powers. serialize and the map constructor round-trip love,
 * description, kills and hate, while the override, power loss and task ids are not stored.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Events.LoveUpEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicRegainEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRegeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRevive;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractSoul implements ConfigurationSerializable {
    /**
     * Maps each LOVE level from 1 to 20 to the total kills needed to reach it; for example, level
     * 5 needs 120 kills.
     */
    public static final Map<Integer, Integer> LOVEMAP;
    protected final String description;
    protected int love;
    //used to manually increase soul LOVE for some case scenarios
    protected int loveOverride = 0;
    /**
     * Counts down by one each tick while power is lost; zero means power is held.
     */
    protected int powerLossTicks = 0;
    protected int powerLossTask;
    protected Holder holder;

    protected int killCounter = 0;

    /**
     * Kept within 0 to 100 by setHateLevel.
     */
    protected int hateLevel;

    /**
     * Set by blockHateDecrease and cleared by its delayed task; while true, natural decay skips
     * its step.
     */
    private boolean naturalHateDecreaseBlocked = false;

    //constructor for new players
    protected AbstractSoul(String description) {
        this.description = description;
        this.love = 1;
        hateLevel = 0;
    }

    /**
     * A missing "kills" or "hate" entry defaults to 0, but "love" must be present or unboxing the
     * null throws. No holder is set here.
     */
    public AbstractSoul(Map<String, Object> serializedSoul) {
        this.love = (int) serializedSoul.get("love");
        this.description = serializedSoul.get("description").toString();
        if (serializedSoul.containsKey("kills")) {
            this.killCounter = (int) serializedSoul.get("kills");
        } else {
            this.killCounter = 0;
        }
        if (serializedSoul.containsKey("hate")) {
            this.hateLevel = (int) serializedSoul.get("hate");
        } else {
            this.hateLevel = 0;
        }
    }

    private int hateDecreaseTask;
    private int rudaliteTask;
    private int unlockHateDecreaseTask;

    public void startTasks() {
        // Both tasks start at once; decay runs every 40 ticks with the KINDNESS trait, otherwise
        // every 100.
        hateDecreaseTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::naturalHateDecreaseTask, 0L, this instanceof TraitedSoul traitedSoul && traitedSoul.hasTrait(Trait.KINDNESS) ? 40/*2s*/ : 100/*5s*/);
        rudaliteTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::rudaliteTask, 0L, 10/*0.5s*/);
    }

    public void stopTasks() {
        Bukkit.getScheduler().cancelTask(hateDecreaseTask);
        Bukkit.getScheduler().cancelTask(rudaliteTask);
    }
    public abstract ItemStack getModel();

    //SOUL LOVE STUFF
    //gets the adecuate love level
    public int getLove() {
        // The override wins only when positive: stored love 3 with override 7 gives 7, and
        // override 0 gives 3. The mana regen methods read the stored love, not this value.
        return loveOverride > 0 ? loveOverride : love;
    }


    public void setLoveOverride(int loveOverride) {
        this.loveOverride = loveOverride;
    }

    public boolean hasHate() {
        return hateLevel > 0;
    }

    public int getHateLevel() {
        return hateLevel;
    }

    public void increaseHateBy(int amount) {
        setHateLevel(this.hateLevel + amount);
    }

    /**
     * For example, 95 plus 10 clamps to 100. Any level not below the current one, equal included,
     * restarts the decay block, so only decreases leave decay running.
     */
    public void setHateLevel(int level) {
        if (level > 100) {
            level = 100;
        }
        if (level < 0) {
            level = 0;
        }
        if (level >= this.hateLevel) {
            blockHateDecrease();
        }
        if (level > 0 && !holder.hasAdvancement(CustomAdvancement.ANIMOSITY.getAdvancementHolder())) {
            holder.completeCustomAdvancement(CustomAdvancement.ANIMOSITY);
        }
        this.hateLevel = level;
    }

    public void stripHate() {
        this.setHateLevel(0);
        this.holder.removePower(HateRegeneration.class);
        this.holder.removePower(HateRevive.class);
    }

    private void blockHateDecrease() {
        // Cancelling the pending unlock makes the block run its full length from the latest rise.
        // Without KINDNESS, rises at 0s and 40s resume decay at 100s.
        Bukkit.getScheduler().cancelTask(unlockHateDecreaseTask);
        unlockHateDecreaseTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            this.naturalHateDecreaseBlocked = false;
        }, this instanceof TraitedSoul traitedSoul && traitedSoul.hasTrait(Trait.KINDNESS) ? 600/*30s*/ : 1200/*1min*/);
        naturalHateDecreaseBlocked = true;
    }

    protected void naturalHateDecreaseTask() {
        if (naturalHateDecreaseBlocked)
            return;
        // Decay stops at 1, so hate gained is never decayed to 0. At 0 the step clamps back to 0
        // and, as no decrease, re-arms the block.
        if (hateLevel == 1)
            return;
        increaseHateBy(-1);
    }

    //every half a second. applies the magic drain effects
    protected void rudaliteTask() {
        holder.checkRudalite();
        if (!holder.isBeingMagicalDrained())
            return;
        if (!holder.hasAdvancement(CustomAdvancement.MAGIC_DRAIN.getAdvancementHolder())) {
            holder.completeCustomAdvancement(CustomAdvancement.MAGIC_DRAIN);
        }
        // Effects last 100 ticks and are renewed every 10, so they linger about five seconds after
        // draining ends. Amplifier 1 is the second level of slowness, and the false flags hide the
        // ambient style, particles and icon.
        holder.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0, false, false, false));
        holder.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1, false, false, false));
    }

    public boolean hasLostPower() {
        return powerLossTicks > 0;
    }

    public int getPowerLossTicks() {
        return powerLossTicks;
    }

    public void startPowerLoss(int duration) {
        //mana loss
        Bukkit.getScheduler().cancelTask(powerLossTask);
        this.powerLossTicks = duration;
        // Runs every tick: a duration of 100 decrements 100 times, then the next run calls
        // stopPowerLoss. A duration of 0 stops on the first run.
        powerLossTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (powerLossTicks <= 0) {
                stopPowerLoss();
                return;
            }
            powerLossTicks--;
        }, 0, 1);
    }

    public void stopPowerLoss() {
        Bukkit.getScheduler().cancelTask(powerLossTask);
        this.powerLossTicks = 0;
        // The regain event fires on every call, including a manual stop when no loss was active.
        new MagicRegainEvent(this, holder).call();
    }


    public Holder getAssignedHolder() {
        return holder;
    }

    public void setHolder(Holder holder) {
        // A null holder cancels the two repeating tasks first, since both dereference the holder.
        if (holder == null) {
            stopTasks();
        }
        this.holder = holder;
    }

    static {
        LOVEMAP = new HashMap<>();
        LOVEMAP.put(1, 0);
        LOVEMAP.put(2, 20);
        LOVEMAP.put(3, 50);
        LOVEMAP.put(4, 80);
        LOVEMAP.put(5, 120);
        LOVEMAP.put(6, 150);
        LOVEMAP.put(7, 200);
        LOVEMAP.put(8, 250);
        LOVEMAP.put(9, 300);
        LOVEMAP.put(10, 350);
        LOVEMAP.put(11, 400);
        LOVEMAP.put(12, 500);
        LOVEMAP.put(13, 600);
        LOVEMAP.put(14, 700);
        LOVEMAP.put(15, 800);
        LOVEMAP.put(16, 900);
        LOVEMAP.put(17, 1000);
        LOVEMAP.put(18, 1100);
        LOVEMAP.put(19, 1250);
        LOVEMAP.put(20, 1500);
    }


    // sets the love level and moves the kill counter to that level's threshold
    public void setLove(int love) {
        // A level outside 1 to 20 has no entry, so unboxing the null throws.
        this.killCounter = LOVEMAP.get(love);
        this.love = love;
    }

    public void addKills(int kills) {
        this.killCounter += kills;
        checkLevelUp();
    }

    public void setKillCounter(int killCounter) {
        this.killCounter = killCounter;
    }

    public int getKillCounter() {
        return killCounter;
    }

    public int getKillsUntilNextLevel() {
        if (love == 20) {
            return 0;
        }
        // For example, level 4 with 95 kills gives 120 minus 95, which is 25. A counter set past
        // the next threshold without levelling gives a negative result.
        return LOVEMAP.get(love + 1) - killCounter;
    }

    protected void checkLevelUp() {
        // Every reached threshold goes to levelUp, which skips levels not above getLove. So at
        // level 3 with 210 kills, the soul ends at 7 in any iteration order.
        LOVEMAP.forEach((love, counter) -> {
            if (killCounter >= counter) {
                levelUp(love);
            }
        });
    }

    private void levelUp(int love) {
        // Without a holder the level stays unchanged, though the kills were already counted.
        if (holder == null)
            return;
        // Comparing against getLove lets an override hold back level-ups; an override of 10 blocks
        // levels up to 10 even when the stored love is lower.
        if (getLove() >= love) {
            return;
        }
        holder.getPlayer().playSound(holder.getPlayer().getLocation(), "lovegain", 1F, 1F);
        int oldPowers = PowerManager.getManager().getAvailablePowers(this).size();
        holder.getPlayer().sendMessage(Component.translatable("gt.loveincrease.youwon")
            .color(NamedTextColor.DARK_RED)
            .append(Component.newline())
            .append(Component.translatable("gt.loveincrease.increase")
                .args(Component.text(love))));
        // setLove moves the counter to the level's threshold, so the kills are put back to keep
        // the surplus toward the next levels.
        int kills = killCounter;
        setLove(love);
        this.killCounter = kills;
        if (love == 20 && !holder.hasAdvancement(CustomAdvancement.MEGALOMANIAC.getAdvancementHolder())) {
            holder.completeCustomAdvancement(CustomAdvancement.MEGALOMANIAC);
        }

        new LoveUpEvent(holder, love).call();
        // Counting available powers before and after the change shows whether this level unlocked
        // any.
        int newPowers = PowerManager.getManager().getAvailablePowers(this).size();
        if (newPowers > oldPowers) {
            holder.getPlayer().sendMessage(Component.translatable("gt.loveincrease.powersunlocked").color(NamedTextColor.DARK_RED));
        }
    }

    //changes the period between mana regeneration steps depending on love
    public long getManaRegenPeriod() {
        // Higher love shortens the period, for example love 12 gives 4. Only love 20 reaches 3.
        if (love <= 5) {
            return 6;
        } else if (love <= 10) {
            return 5;
        } else if (love <= 19) {
            return 4;
        } else {
            return 3;
        }
    }

    //changes the delay before mana starts being regenerated depending on love
    public long getManaRegenDelay() {
        // For example, love 12 falls in the third band and returns 100.
        if (love <= 5) {
            return 300;
        } else if (love <= 10) {
            return 200;
        } else if (love <= 15) {
            return 100;
        } else {
            return 60;
        }
    }

    public abstract Component getCreationMessage();

    //the description of the soul
    public abstract Component getSoulDescription();

    //the color of a mana bar dot
    public abstract TextColor getManaDotColor(int index);

    public abstract Component formatName(String s);

    public Component getLossTimer() {
        if (getPowerLossTicks() == 0) {
            return Component.translatable("gt.magicloss.notlost").color(NamedTextColor.AQUA);
        } else {
            // For example, 1530 ticks floor to 76 seconds and show as "01:16". Minutes above 99
            // keep all their digits.
            int seconds = (int) Math.floor(getPowerLossTicks() / 20F);
            String minutes = (int) Math.floor(seconds / 60F) + "";
            if (minutes.length() == 1) {
                minutes = "0" + minutes;
            }
            String secondsS = (int) Math.floor(seconds % 60) + "";
            if (secondsS.length() == 1) {
                secondsS = "0" + secondsS;
            }
            return Component.text(minutes + ":" + secondsS).color(NamedTextColor.RED);
        }
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        // Only these four values are saved, which matches the keys the map constructor reads back.
        Map<String, Object> serializedSoul = new HashMap<>();
        serializedSoul.put("love", love);
        serializedSoul.put("description", description);
        serializedSoul.put("kills", killCounter);
        serializedSoul.put("hate", hateLevel);
        return serializedSoul;
    }
}
