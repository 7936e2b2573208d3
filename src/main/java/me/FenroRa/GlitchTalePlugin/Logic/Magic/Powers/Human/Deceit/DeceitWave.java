/*
 * Grows a colored item display around the caster and, after a short frame animation, holds every
 * nearby living entity in a gravity trap and damages it slowly until the power ends. doPower
 * starts the display and a frame task. When the animation finishes, that task either stops the
 * power at once if no one is in range, or starts a looping sound and a damage loop. A delayed task
 * ends the power after a LOVE-scaled duration, and doStop releases the traps and cancels every
 * task id held in the fields.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Deceit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Objects.GravityTrap;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

//Listed under Deceit, but uses Integrity's trait and gravity traps
@HumanPredicate(loveLevel = 15,
        traits = {Trait.DECEIT})
@PowerMenuDisplay(modeldata = 68, manacost = 5f, traits = Trait.DECEIT)
public class DeceitWave extends AbstractPower {

    // The animated display: set at cast, then nulled when the animation finishes or the power
    // stops.
    private ItemDisplay wave;
    // Scheduler ids for the animation, the delayed stop and the damage loop, all cancelled in
    // doStop.
    private int waveDissolve, cancelTask, damageLoop;
    // Wave center one block above the caster's feet, fixed at cast time and reused for trapping
    // and for the sound loop.
    private Location location;
    // Traps made by this cast; releaseAll frees them and empties the list, so a later cast starts
    // clean.
    private final List<GravityTrap> trapped = new ArrayList<>();

    private int soundLoop;

    public DeceitWave(Holder holder, MagicMoveEvent.MagicTrigger triggerType) {
        super(holder, triggerType, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DECEIT};
    }

    @Override
    protected void doStop() {
        // Traps are freed before the loops are cancelled, and the display check covers a stop that
        // arrives before the animation finished.
        releaseAll();
        Bukkit.getScheduler().cancelTask(waveDissolve);
        Bukkit.getScheduler().cancelTask(soundLoop);
        Bukkit.getScheduler().cancelTask(damageLoop);
        if(wave != null) {
            wave.remove();
        }
        wave = null;
        // Matters when the power ended early, so no delayed stop is left pending.
        Bukkit.getScheduler().cancelTask(cancelTask);
        location = null;
    }

    @Override
    protected void doPower() throws PowerException {
        location = getHolder().getPlayer().getLocation().add(0, 1, 0);
        // Grows the display at the wave center; the last argument is twice the radius, 20.
        wave = EntityUtil.summonGrowingDisplay(location,
                EntityUtil.getColoredItem(getColor(), 33), 10, 0f, getRadius()*2);

        // Starts 13 ticks after casting and runs every tick: runs at ticks 13, 14 and 15 show item
        // variants 34 to 36, and the run at tick 16 reaches frame 37, which removes the display
        // and traps targets.
        waveDissolve = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), new Runnable() {
            int frame = 34;
            @Override
            public void run() {
                if(frame == 37) {
                    Bukkit.getScheduler().cancelTask(waveDissolve);
                    wave.remove();
                    wave = null;

                    // With no one in range there is nothing to hold, so the power ends right away
                    // instead of waiting out its duration.
                    if(!trapNearby()) {
                        stopPower();
                        return;
                    }

                    soundLoop = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () ->
                            SoundUtil.playSound(location, "gravitywaveloop", 1f),
                            0, 120);

                    // Every 30 ticks each trapped entity takes 0.75 damage, for as long as the
                    // power runs.
                    damageLoop = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () ->
                            trapped.forEach(t -> t.getLivingEntity().damage(0.75)), 0, 30);

                    return;
                }

                wave.setItemStack(EntityUtil.getColoredItem(getColor(), frame));
                frame++;
            }
        }, 13, 1);
        // Stops the power 13 ticks plus the duration after casting: LOVE 10 gives 13 + 200 = 213
        // ticks.
        cancelTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 13+getDuration());
    }

    private int getDuration() {
        return 20*getHolder().getSoul().getLove();
    }

    private float getRadius() {
        return 10;
    }

    //False means there were no entities nearby
    private boolean trapNearby() {
        // Entities tagged dome or kumu are skipped, and the caster is removed after the query.
        Collection<LivingEntity> livingEntities = location.getNearbyLivingEntities(getRadius(),
                p -> !p.getScoreboardTags().contains("dome")
                        && !p.getScoreboardTags().contains("kumu"));
        livingEntities.remove(getHolder().getPlayer());
        if(livingEntities.isEmpty()) {
            return false;
        }
        // Each remaining entity gets its own trap, which is engaged before it is stored.
        livingEntities.stream()
                .map((le) -> {
                    GravityTrap trap = new GravityTrap(this, le);
                    trap.trap();
                    return trap;
                })
                .forEach(trapped::add);
        return true;
    }

    private void releaseAll() {
        trapped.forEach(GravityTrap::release);
        trapped.clear();
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // Raw cost 50, which the menu annotation shows as 5.
        return 50;
    }

    // Builds the menu icon: an iron nugget with the gravitywave name and description in Deceit's
    // color, italics off, a mana cost line for 5 and model data 68, the same values as the
    // PowerMenuDisplay annotation.
    public static ItemStack getMenuItem() {
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(((TranslatableComponent) Component.translatable("gt.menu.power.gravitywave.name").color(Trait.DECEIT.getTextColor())).decoration(TextDecoration.ITALIC, false));

        meta.lore(List.of(((TranslatableComponent) Component.translatable("gt.menu.power.gravitywave.desc").color(Trait.DECEIT.getTextColor())).decoration(TextDecoration.ITALIC, false),
                getManaCostComponent(5f, Trait.DECEIT)));

        meta.setCustomModelData(68);
        item.setItemMeta(meta);
        return item;
    }
}
