/*
 * Models a human soul as six trait percentages from which a dominant and optional secondary trait
 * are derived, plus an inversion state that changes how those traits are reported. The
 * constructors and generators fill percentMap, either by rolling or from given or serialized
 * values, and always finish with setTraits, which recomputes dominant and secondary. Rising hate
 * can schedule invertTrait. Inversion strips hate, may collapse a dual trait, drops items and can
 * schedule the holder's death, while a repeating scheduler task drives insanity only while
 * inverted. Serialization stores just the six percentages and the inverted flag, so the traits are
 * rebuilt on load.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.ConfigController;
import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Insanity.InsanityGeneric;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HumanSoul extends AbstractSoul implements TraitedSoul {

    /**
     * Raw traits as computed by setTraits, never in inverted form; getTrait and getSecondaryTrait
     * apply the inversion on the way out.
     */
    private Trait dominant;
    private Trait secondary;
    private boolean inverted;
    /**
     * Percentages for the six base traits; rolled souls sum to about 100, or all six are zero for
     * a traitless roll.
     */
    private final Map<Trait, Float> percentMap;
    private int insanityTask;
    /**
     * Stays -1 until a deadly inversion schedules the delayed death task.
     */
    private int inversionDeathTask = -1;

    /**
     * Used only by the generators, which reroll this first result as needed.
     */
    private HumanSoul() {
        super("A human soul.");
        percentMap = new HashMap<>();
        generateSoulType();
        inverted = false;
    }

    /**
     * A bravery of 666 makes setTraits return CHROMA regardless of the other values.
     */
    public HumanSoul(int bravery, int justice, int kindness, int patience, int integrity, int perseverance) {
        super("A human soul.");
        percentMap = new HashMap<>();
        inverted = false;
        percentMap.put(Trait.BRAVERY, (float) bravery);
        percentMap.put(Trait.JUSTICE, (float) justice);
        percentMap.put(Trait.KINDNESS, (float) kindness);
        percentMap.put(Trait.PATIENCE, (float) patience);
        percentMap.put(Trait.INTEGRITY, (float) integrity);
        percentMap.put(Trait.PERSEVERANCE, (float) perseverance);
        setTraits();
    }

    /**
     * Reads the same keys that serialize writes; a save without "inverted" loads as not inverted.
     */
    public HumanSoul(Map<String, Object> serializedSoul) {
        super(serializedSoul);
        percentMap = new HashMap<>();
        percentMap.put(Trait.BRAVERY, NumberConversions.toFloat(serializedSoul.get("bravery")));
        percentMap.put(Trait.JUSTICE, NumberConversions.toFloat(serializedSoul.get("justice")));
        percentMap.put(Trait.KINDNESS, NumberConversions.toFloat(serializedSoul.get("kindness")));
        percentMap.put(Trait.PATIENCE, NumberConversions.toFloat(serializedSoul.get("patience")));
        percentMap.put(Trait.INTEGRITY, NumberConversions.toFloat(serializedSoul.get("integrity")));
        percentMap.put(Trait.PERSEVERANCE, NumberConversions.toFloat(serializedSoul.get("perseverance")));
        if (serializedSoul.containsKey("inverted")) {
            inverted = (boolean) serializedSoul.get("inverted");
        } else {
            inverted = false;
        }
        setTraits();
    }

    /**
     * Rerolls while the config forbids another determination or dual soul and the roll has one,
     * for at most 10000 tries. After that the last roll is returned even if it still breaks the
     * limits.
     */
    public static HumanSoul generateHumanSoul() {
        ConfigController config = GlitchTalePlugin.getInstance().getConfigController();
        boolean allowsDet = config.allowsAnotherDeterminationSoul(),
                allowsDual = config.allowsAnotherDualTrait();
        HumanSoul soul = new HumanSoul();
        for (int attempts = 0; attempts < 10000 && ((!allowsDet && soul.hasTrait(Trait.DETERMINATION))
                || (!allowsDual && soul.isDualTraited())); attempts++)
            soul.generateSoulType();
        return soul;
    }

    /**
     * Inverted traits are reduced to their base and CHROMA to DETERMINATION, since rolls only
     * produce base traits. With a null secondary, hasTrait(null) only holds when the rolled soul
     * has no secondary, so the loop also demands a single-traited soul. For TRAITLESS or
     * DETERMINATION a non-null secondary is replaced by the dominant, as these never come with a
     * second trait. The loop has no attempt cap.
     */
    public static HumanSoul generateHumanSoul(Trait dominant, @Nullable Trait secondary) {
        if (dominant.isInverted())
            dominant = dominant.getBaseTrait();
        if (secondary != null && secondary.isInverted())
            secondary = secondary.getBaseTrait();
        if (dominant == Trait.CHROMA)
            dominant = Trait.DETERMINATION;
        if ((dominant == Trait.TRAITLESS || dominant == Trait.DETERMINATION) && secondary != null)
            secondary = dominant;
        HumanSoul soul = new HumanSoul();
        while (!soul.hasTrait(dominant) || !soul.hasTrait(secondary))
            soul.generateSoulType();
        return soul;
    }

    /**
     * Rerolls at most three times per listed trait while the roll lands on skipped traits; a dual
     * roll is only rejected when both of its traits are skipped. An empty list gives zero rerolls
     * and returns the first roll.
     */
    public static HumanSoul generatePseudoRandomHumanSoul(List<Trait> traitsToSkip) {
        int maxSkips = traitsToSkip.size() * 3;
        int skips = 0;
        HumanSoul soul = new HumanSoul();
        while (skips < maxSkips && (soul.isDualTraited() ? (traitsToSkip.contains(soul.getRealTrait())
                && traitsToSkip.contains(soul.getRealSecondaryTrait())) : traitsToSkip.contains(soul.getRealTrait()))) {
            skips++;
            soul.generateSoulType();
        }
        return soul;
    }

    /**
     * The order matters, because setTraits reads the percentages just rolled.
     */
    private void generateSoulType() {
        randomizePercents();
        setTraits();
    }

    /**
     * DETERMINATION or any dual trait counts as a win and TRAITLESS as a loss; each advancement is
     * granted at most once.
     */
    public void grantLotteryAdvancement() {
        if ((hasTrait(Trait.DETERMINATION) || isDualTraited()) &&
                !holder.hasAdvancement(CustomAdvancement.LOTTERY_WINNER.getAdvancementHolder()))
            holder.completeCustomAdvancement(CustomAdvancement.LOTTERY_WINNER);
        if (hasTrait(Trait.TRAITLESS) && !holder.hasAdvancement(CustomAdvancement.LOTTERY_LOSER.getAdvancementHolder()))
            holder.completeCustomAdvancement(CustomAdvancement.LOTTERY_LOSER);
    }

    @Override
    public void startTasks() {
        super.startTasks();
        // Runs inflictInsanity right away and then every 800 ticks; the task itself returns at
        // once unless the soul is inverted.
        insanityTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(),
                this::inflictInsanity, 0L, 800L);
    }

    @Override
    protected void naturalHateDecreaseTask() {
        super.naturalHateDecreaseTask();
        // Adds a 1 in 30 chance of generic insanity each run while a non-inverted soul holds 50 or
        // more hate.
        if (!inverted && this.hateLevel >= 50 && new Random().nextInt(30) == 0)
            new InsanityGeneric(holder).inflict();
    }

    @Override
    public void stopTasks() {
        super.stopTasks();
        Bukkit.getScheduler().cancelTask(insanityTask);
    }

    /**
     * Starts at 1 so the first eligible run, which drops it to 0, may already trigger.
     */
    private int insanityCooldown = 1;
    private int inversionTask;

    /**
     * The cooldown falls by one every run, but insanity only fires once it reaches 0 and a percent
     * roll below max(hate, 15) succeeds. After firing, it resets to 5 minus reductions for hate
     * above 10, 50 and 85. For example, hate 90 gives 5-1-1-2 = 1, so the very next run can fire
     * again, while hate 5 waits five runs.
     */
    private void inflictInsanity() {
        if (!inverted) return;
        insanityCooldown--;
        int chance = Math.max(hateLevel, 15);
        Random random = new Random();
        if (!(random.nextInt(100) < chance) || insanityCooldown > 0) return;
        insanityCooldown = 5;
        if (this.hateLevel > 10) insanityCooldown--;
        if (this.hateLevel > 50) insanityCooldown--;
        if (this.hateLevel > 85) insanityCooldown -= 2;
        holder.getPlayer().sendMessage(Component.translatable("gt.insanity.generic" + (random.nextInt(2) + 1))
                .color(NamedTextColor.RED));
        new InsanityGeneric(holder).inflict();
        // Illusion power use happens with at least a 65 percent chance. It is tried three times,
        // 0, 200 and 400 ticks later, over a snapshot of the inactive powers. Each attempt
        // rechecks that the power is still owned and inactive and stops at the first useOnIllusion
        // that returns true.
        if (random.nextInt(100) < Math.max(chance, 65)) {
            List<AbstractPower> powerList = new ArrayList<>(holder.getPowerMap().values().stream()
                    .filter(p -> !p.isActive()).toList());
            for (int n = 0; n < 3; n++)
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    Collections.shuffle(powerList);
                    for (AbstractPower power : powerList) {
                        if (!power.isActive() && holder.getPowerMap().containsValue(power) && power.useOnIllusion())
                            break;
                    }
                }, n * 200L);
        }
    }

    /**
     * With the configured traitless chance every weight is 0; otherwise each weight is 0 to 199
     * and becomes its share of the sum times 100. For example, weights 50,50,30,20,10,40 sum to
     * 200 and give 25,25,15,10,5,20, a bravery and justice tie. An all-zero roll also lands in the
     * zero branch instead of dividing by zero.
     */
    private void randomizePercents() {
        Random random = new Random();
        List<Integer> scales;
        if (random.nextInt(100) < GlitchTalePlugin.getInstance().getConfigController().getTraitlessPopulationPercent())
            scales = Arrays.asList(0, 0, 0, 0, 0, 0);
        else
            scales = Arrays.asList(random.nextInt(200), random.nextInt(200),
                    random.nextInt(200), random.nextInt(200), random.nextInt(200), random.nextInt(200));
        int total = 0;
        for (int i : scales)
            total += i;
        if (total != 0) {
            percentMap.put(Trait.BRAVERY, (float) scales.get(0) / (float) total * 100);
            percentMap.put(Trait.JUSTICE, (float) scales.get(1) / (float) total * 100);
            percentMap.put(Trait.KINDNESS, (float) scales.get(2) / (float) total * 100);
            percentMap.put(Trait.PATIENCE, (float) scales.get(3) / (float) total * 100);
            percentMap.put(Trait.INTEGRITY, (float) scales.get(4) / (float) total * 100);
            percentMap.put(Trait.PERSEVERANCE, (float) scales.get(5) / (float) total * 100);
        } else {
            percentMap.put(Trait.BRAVERY, 0F);
            percentMap.put(Trait.JUSTICE, 0F);
            percentMap.put(Trait.KINDNESS, 0F);
            percentMap.put(Trait.PATIENCE, 0F);
            percentMap.put(Trait.INTEGRITY, 0F);
            percentMap.put(Trait.PERSEVERANCE, 0F);
        }
    }

    /**
     * Randomly keeps one of the two tied traits. The kept trait gains 5 and the other is set to
     * the kept trait's old value minus 5, so 30/30 becomes 35/25 and setTraits then yields a
     * single trait. Values under 5 or over 95 are left alone. Powers the new traits can no longer
     * use are removed from the holder.
     */
    private void collapseTrait() {
        if (!isDualTraited()) return;
        boolean pickDominant = new Random().nextBoolean();
        Trait toCollapseTo = pickDominant ? dominant : secondary;
        Trait toRemove = pickDominant ? secondary : dominant;
        float percent = percentMap.get(toCollapseTo);
        if (percent < 5 || percent > 95) return;
        percentMap.put(toCollapseTo, percent + 5);
        percentMap.put(toRemove, percent - 5);
        setTraits();
        List<AbstractPower> lostPowers = holder.getPowerMap().values().stream()
                .filter(p -> !PowerManager.getManager().canUse(holder, p.getClass())).toList();
        lostPowers.forEach(p -> holder.removePower(p.getClass()));
    }

    private void setTraits() {
        // Both are cleared first so no stale trait survives a recompute.
        dominant = null;
        secondary = null;
        // A bravery value of 666 marks a chroma soul
        if (percentMap.get(Trait.BRAVERY) == 666f) {
            dominant = Trait.CHROMA;
            secondary = null;
            return;
        }
        float maxProbability = 0;
        float maxAttempts = 0;
        // The strict comparison makes the first maximal entry in HashMap iteration order the
        // dominant one when values tie.
        for (Map.Entry<Trait, Float> entry : percentMap.entrySet())
            if (entry.getValue() > maxProbability) {
                maxProbability = entry.getValue();
                dominant = entry.getKey();
            }
        // Zero as the maximum means every percentage is zero, which is the traitless roll.
        if (maxProbability == 0) {
            dominant = Trait.TRAITLESS;
            return;
        }
        // Counts how many traits share the top value: two makes the other one secondary, and three
        // or more collapse to DETERMINATION with no secondary.
        for (Map.Entry<Trait, Float> entry : percentMap.entrySet())
            if (entry.getValue().equals(maxProbability))
                maxAttempts++;
        if (maxAttempts == 2)
            for (Map.Entry<Trait, Float> entry : percentMap.entrySet())
                if (entry.getValue().equals(maxProbability) && entry.getKey() != dominant)
                    secondary = entry.getKey();
        if (maxAttempts > 2) {
            dominant = Trait.DETERMINATION;
            secondary = null;
        }
    }

    @Override
    public Trait getTrait() {
        return isInverted() ? dominant.getInvertedTrait() : dominant;
    }

    @Override
    public Trait getSecondaryTrait() {
        return secondary == null ? null : (isInverted() ? secondary.getInvertedTrait() : secondary);
    }

    public Trait getRealTrait() {
        return dominant;
    }

    @Override
    public boolean hasTrait(Trait trait) {
        if (isInverted() && trait.isInverted())
            return dominant.getInvertedTrait() == trait || (secondary != null && secondary.getInvertedTrait() == trait);
        return dominant == trait || secondary == trait;
    }

    /**
     * Adds the rule that the queried trait's inversion must match the soul's, so an inverted soul
     * no longer matches its base trait.
     */
    public boolean hasTraitStrict(Trait trait) {
        if (trait.isInverted() != isInverted()) return false;
        return hasTrait(trait);
    }

    /**
     * A normal dominant trait needs at least 40 percent; isPure below uses 85 with the same
     * special cases.
     */
    public boolean isStrong() {
        if (dominant == Trait.TRAITLESS) return false;
        if (dominant == Trait.DETERMINATION || dominant == Trait.CHROMA) return true;
        return percentMap.get(dominant) >= 40;
    }

    /**
     * Traits whose inverted form is themselves cannot be inverted.
     */
    public boolean canBeInverted() {
        return getTrait().getInvertedTrait() != getTrait();
    }

    public void setInverted(boolean value) {
        this.inverted = value;
    }

    public void invertTrait() {
        // Inversion becomes deadly when love is below 16.
        invertTrait(getLove() < 16);
    }

    /**
     * Returns early if already inverted or not invertible. The flag is set before the rest so
     * later calls see the soul as inverted. Cosmetics are refreshed only after a possible
     * collapse, so the new trait set shows. The hate disease lasts 20*20 ticks.
     */
    public void invertTrait(boolean deadly) {
        if (this.inverted)
            return;
        if (!canBeInverted())
            return;
        inverted = true;
        holder.completeCustomAdvancement(CustomAdvancement.INVERT_TRAIT);
        holder.shutdownAllPowers();
        stripHate();
        if (isDualTraited() && new Random().nextInt(100) <
                GlitchTalePlugin.getInstance().getConfigController().getInversionDestroyDualChance()) {
            collapseTrait();
            holder.getPlayer().sendMessage(Component.translatable("gt.soulcollapse")
                    .args(getTraitDescription()).color(NamedTextColor.RED).decoration(TextDecoration.ITALIC, true));
        }
        holder.updateCosmetics();
        holder.getPlayer().sendMessage(Component.translatable("gt.soulinversion.success")
                .args(getTraitDescription()).color(getTrait().getTextColor()));
        holder.sufferHateDisease(20 * 20);
        scatterRudalite();
        // After 20*300 ticks an online holder is told and, one tick later, is passed to the NMS
        // player call with the inversion damage source and Float.MAX_VALUE. An offline holder is
        // marked to die on relog instead. Either way the flag is reset right after, so the
        // cosmetics update in the inner task sees a non-inverted soul.
        if (deadly) {
            holder.getPlayer().sendMessage(Component.translatable("gt.soulinversion.fail")
                    .color(NamedTextColor.DARK_RED));
            inversionDeathTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                if (holder.isOnline()) {
                    holder.getPlayer().sendMessage(Component.translatable("gt.soulinversion.death")
                            .color(NamedTextColor.RED));
                    Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                        holder.getNMSPlayer().a(CustomDamage.INVERSION.getSource(), Float.MAX_VALUE);
                        holder.updateCosmetics();
                    }, 1);
                } else holder.setShouldDieOnRelog(true);
                this.inverted = false;
            }, 20 * 300);
        }
    }

    /**
     * The loop bound is rerolled each pass, from 5 to 15. Indices 0 to 4 always pass and 15 never
     * does, so between 5 and 15 uncharged rudalite items drop, each at a random vector scaled by 1
     * to 5 blocks.
     */
    private void scatterRudalite() {
        Location center = holder.getPlayer().getLocation();
        for (int n = 0; n < new Random().nextInt(5, 16); n++) {
            Location summon = center.clone().add(VectorUtil.getRandomVector().multiply(new Random().nextDouble(1, 5)));
            summon.getWorld().spawnParticle(Particle.SMOKE_NORMAL, summon, 10, 0, 0, 0, .1);
            summon.getWorld().spawn(summon, Item.class, item -> {
                item.setItemStack(Rudalite.getUnchargedRudalite());
                item.setPickupDelay(40);
            });
        }
    }

    /**
     * Dropping below 85 hate cancels a pending inversion. Reaching 85 schedules invertTrait after
     * 20*300 ticks, but only if none is queued, the soul can invert and the config allows another
     * inverted soul.
     */
    @Override
    public void setHateLevel(int level) {
        super.setHateLevel(level);
        if (this.hateLevel < 85)
            Bukkit.getScheduler().cancelTask(inversionTask);
        if (this.hateLevel >= 85 && !Bukkit.getScheduler().isQueued(inversionTask) &&
                canBeInverted() && GlitchTalePlugin.getInstance().getConfigController().allowsAnotherInverted())
            inversionTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(),
                    this::invertTrait, 20 * 300);
        // The same check runs in setLove, so the advancement fires whichever of hate 100 or love
        // 20 is reached last while inverted.
        if (!holder.hasAdvancement(CustomAdvancement.UNCONTROLLABLE.getAdvancementHolder())
                && hateLevel == 100 && isInverted() && love == 20) {
            holder.completeCustomAdvancement(CustomAdvancement.UNCONTROLLABLE);
        }
    }

    @Override
    public void setLove(int love) {
        super.setLove(love);
        if (!holder.hasAdvancement(CustomAdvancement.UNCONTROLLABLE.getAdvancementHolder())
                && hateLevel == 100 && isInverted() && this.love == 20) {
            holder.completeCustomAdvancement(CustomAdvancement.UNCONTROLLABLE);
        }
    }

    /**
     * Clearing the holder cancels both the pending inversion and the pending inversion death.
     */
    @Override
    public void setHolder(Holder holder) {
        super.setHolder(holder);
        if (this.holder == null) {
            Bukkit.getScheduler().cancelTask(inversionDeathTask);
            Bukkit.getScheduler().cancelTask(inversionTask);
        }
    }

    @Override
    public boolean isInverted() {
        return inverted;
    }

    public Trait getRealSecondaryTrait() {
        return secondary;
    }

    public boolean isPure() {
        if (dominant == Trait.TRAITLESS || dominant == Trait.DETERMINATION || dominant == Trait.CHROMA)
            return true;
        return percentMap.get(dominant) >= 85;
    }

    /**
     * Returns a copy, so callers cannot change the percentages without going through setTraits.
     */
    public Map<Trait, Float> getPercentMap() {
        return new HashMap<>(percentMap);
    }

    /**
     * Dual souls colour dots after the fifth with the secondary trait; a soul that has lost power
     * uses the traitless colour for every dot.
     */
    @Override
    public TextColor getManaDotColor(int dotNumber) {
        TextColor color =  isDualTraited() && dotNumber > 5 ?
                getSecondaryTrait().getTextColor() : getTrait().getTextColor();
        if (hasLostPower())
            color = Trait.TRAITLESS.getTextColor();
        return color;
    }

    /**
     * Dual model data joins the two trait model numbers as smaller*10 + larger, so order does not
     * matter: numbers 3 and 1 give 13, and inversion adds 900 to give 913. Lost power always uses
     * 8.
     */
    @Override
    public ItemStack getModel() {
        if (hasLostPower())
            return EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 8);
        int inversionIdentifier = isInverted() ? 900 : 0;
        if (!isDualTraited())
            return EntityUtil.getItemWithModelData(Material.COPPER_INGOT, dominant.modelNumber() + inversionIdentifier);
        else {
            int modelData = Math.min(dominant.modelNumber(), secondary.modelNumber()) * 10
                    + Math.max(dominant.modelNumber(), secondary.modelNumber()) + inversionIdentifier;
            return EntityUtil.getItemWithModelData(Material.COPPER_INGOT, modelData);
        }
    }

    /**
     * DARK_RED for pure also covers DETERMINATION and CHROMA, since isPure treats them as pure;
     * the message reads the holder's player name, so a holder must be set.
     */
    @Override
    public Component getCreationMessage() {
        NamedTextColor color = isStrong() ? NamedTextColor.GOLD : NamedTextColor.DARK_GREEN;
        if (isPure() && !hasTrait(Trait.TRAITLESS))
            color = NamedTextColor.DARK_RED;
        return Component.translatable(isDualTraited() ? "gt.borndualtraited" : "gt.bornnormal").args(
                getTraitDescription(), Component.text(holder.getPlayer().getName())
        ).color(color);
    }

    /**
     * An odd-length key puts the extra character in the second half: "abcde" splits into "ab" and
     * "cde". Each half gets one trait colour, or both get the traitless colour after power loss.
     */
    @Override
    public Component formatName(String key) {
        String half1 = key.substring(0, key.length() / 2),
                half2 = key.substring(key.length() / 2);
        TextColor color1 = getTrait().getTextColor(),
                color2 = isDualTraited() ? getSecondaryTrait().getTextColor() : color1;
        if (hasLostPower())
            color1 = color2 = Trait.TRAITLESS.getTextColor();
        return Component.text(half1).color(color1).append(Component.text(half2).color(color2));
    }

    /**
     * Percentages are rounded to whole numbers for display, so the shown values may not sum to
     * exactly 100.
     */
    @Override
    public Component getSoulDescription() {
        return Component.text("").color(NamedTextColor.YELLOW)
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=")
                .color(NamedTextColor.GOLD)).append(Component.newline())
                .append(Component.translatable("BRAVERY").color(Trait.BRAVERY.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.BRAVERY)) + "%"))).append(Component.newline())
                .append(Component.translatable("JUSTICE").color(Trait.JUSTICE.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.JUSTICE)) + "%"))).append(Component.newline())
                .append(Component.translatable("KINDNESS").color(Trait.KINDNESS.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.KINDNESS)) + "%"))).append(Component.newline())
                .append(Component.translatable("PATIENCE").color(Trait.PATIENCE.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.PATIENCE)) + "%"))).append(Component.newline())
                .append(Component.translatable("INTEGRITY").color(Trait.INTEGRITY.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.INTEGRITY)) + "%"))).append(Component.newline())
                .append(Component.translatable("PERSEVERANCE").color(Trait.PERSEVERANCE.getTextColor())
                .append(Component.text(": "))
                .append(Component.text(Math.round(getPercentMap().get(Trait.PERSEVERANCE)) + "%"))).append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.trait")
                .append(Component.text(": "))
                .append(getTraitDescription())).append(Component.newline())
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.strong")
                .append(Component.space())
                .append(Component.translatable(isStrong() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no")
                .color(isStrong() ? NamedTextColor.GREEN : NamedTextColor.RED))).append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.dualtraited")
                .append(Component.space())
                .append(Component.translatable(isDualTraited() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no")
                .color(isDualTraited() ? NamedTextColor.GREEN : NamedTextColor.RED))).append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.pure")
                .append(Component.space())
                .append(Component.translatable(isPure() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no")
                .color(isPure() ? NamedTextColor.GREEN : NamedTextColor.RED))).append(Component.newline())
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.love")
                .append(Component.text(": "))
                .append(Component.text(getLove()).color(NamedTextColor.WHITE))).append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.kills")
                .append(Component.text(": "))
                .append(Component.text(getKillsUntilNextLevel()).color(NamedTextColor.WHITE)))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.hate")
                .append(Component.text(": "))
                .append(Component.text(getHateLevel() + "%").color(NamedTextColor.WHITE)))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.magicloss")
                .append(Component.text(": "))
                .append(getLossTimer())).append(Component.newline())
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=")
                .color(NamedTextColor.GOLD));
    }

    /**
     * Only the six percentages and the inverted flag are stored; the traits are recomputed by
     * setTraits when the map constructor reads these keys back.
     */
    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> serializedSoul = super.serialize();
        serializedSoul.put("bravery", percentMap.get(Trait.BRAVERY));
        serializedSoul.put("justice", percentMap.get(Trait.JUSTICE));
        serializedSoul.put("kindness", percentMap.get(Trait.KINDNESS));
        serializedSoul.put("patience", percentMap.get(Trait.PATIENCE));
        serializedSoul.put("integrity", percentMap.get(Trait.INTEGRITY));
        serializedSoul.put("perseverance", percentMap.get(Trait.PERSEVERANCE));
        serializedSoul.put("inverted", inverted);
        return serializedSoul;
    }
}
