/*
 * Places a fixed straight line of sharp displays from one location toward another, and it damages
 * living entities touching it every ten ticks. perTick counts tickDuration down and calls
 * doDamage. stop ends the line once the duration runs out or the number of damaging pulses passes
 * maxHits. A registered listener lets another holder's RhabdophobiaEvent near the start take the
 * line over, after which that holder, rather than the owner, is spared from damage.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.minecraft.world.entity.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;

public class SharpString implements Rhabdophobiable {


    private static final STRINGTYPE TYPE = STRINGTYPE.SHARP;
    private final Holder owner;
    private final Location loc1;
    private final Vector vector;
    private Color color;
    private int tickDuration;
    private final int task;
    private final List<ItemDisplay> models = new ArrayList<>();
    private final int maxHits;
    private int hits;
    private final Listener listener;

    private Holder rhabdophobiaHolder;

    public SharpString(Holder owner, Location loc1, Location loc2, Color color) {
        this.owner = owner;
        this.loc1 = loc1.clone();
        this.vector = loc2.toVector().subtract(loc1.toVector());
        this.color = color;
        // Both limits are read from the owner once at creation, so later changes to the owner's
        // stats do not affect this line.
        this.tickDuration = getTickDuration();
        this.maxHits = getMaxHits();
        this.hits = 0;

        createModels();

        listener = new Listener() {
            @EventHandler
            public void onRhabdophobia(RhabdophobiaEvent event) {
                // Ignores events too far from the start location, a line already taken over, and
                // the owner's own event. Otherwise it records the new holder and hands this object
                // to the event.
                if (!event.isCloseEnough(loc1) || isUnderRabdophobia() || owner.equals(event.getHolder())) return;
                rhabdophobiaHolder = event.getHolder();
                event.registerStolenPower(SharpString.this);
            }
        };
        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());

        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0, 1);
    }

    private void perTick() {
        // Checked before the decrement, so a line starting at 1000 damages on every tenth call,
        // the last at value 1, and stops on that same call.
        if (tickDuration % 10 == 1) {
            doDamage();
        }

        tickDuration--;

        if (tickDuration <= 0) {
            stop();
        }
    }

    private void doDamage() {
        Collection<LivingEntity> toDamage = new ArrayList<>();
        // Gathers each living entity within half a model length of any display, skipping banned
        // types and entities already listed, so one pulse damages each entity once.
        models.forEach(l -> l.getLocation().getNearbyLivingEntities(TYPE.getModelLength() / 2f, le -> !EntitySelectorPower.bannedTypes.contains(le.getType())).forEach(le -> {
            if (!toDamage.contains(le)) {
                toDamage.add(le);
            }
        }));

        toDamage.remove(isUnderRabdophobia() ? rhabdophobiaHolder.getPlayer() : owner.getPlayer());

        if (!toDamage.isEmpty()) {
            hits++;
            toDamage.forEach(p -> {
                EntityLiving livingEntity = ((CraftLivingEntity)p).getHandle();
                livingEntity.a(CustomDamage.SHARP_STRING.getSource(), getDamage());
            });
            if (hits > maxHits) {
                stop();
            }
        }
    }



    private void createModels() {
        Vector v = vector.clone().normalize().multiply(TYPE.getModelLength());
        // Worked example: a 3-block vector gives 3 / 0.25 = 12 displays, each facing along the
        // line. If both locations are equal, the count is 0 and no displays are made.
        int count = Math.round(((float) vector.length()) / TYPE.getModelLength());
        Location pointer = loc1.clone().setDirection(v);
        for (int n = 0; n < count; n ++) {
            ItemDisplay display = EntityUtil.summonPreciseDisplay(pointer.clone(), TYPE.getModeldata(), color);
            display.setBrightness(new Display.Brightness(15, 15));
            models.add(display);
            pointer.add(v);
        }
    }

    private void stop() {
        Bukkit.getScheduler().cancelTask(task);
        HandlerList.unregisterAll(listener);

        models.forEach(m -> {
            m.getLocation().getWorld().spawnParticle(Particle.REDSTONE, m.getLocation(), 3, 0.2, 0.2, 0.2, new Particle.DustOptions(color, 0.5f));
            m.remove();
        });
        models.clear();
    }

    private int getTickDuration() {
        // Worked example: love 2 and one power boost give 20*2*10 + 1*20*30 = 1000 ticks.
        return (20*owner.getSoul().getLove()*10) + (owner.getPowerBoosts()*20*30);
    }

    private int getDamage() {
        return 2;
    }

    private int getMaxHits() {
        // Integer division: love 7 and one boost give 7/4 + 1 = 2, so the third damaging pulse
        // ends the line.
        return (owner.getSoul().getLove()/4) + owner.getPowerBoosts();
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        Color c = color;
        models.forEach(d -> ColorUtil.fadeModelColor(d, c, rhabdophobia.getColor(), 20));
        color = rhabdophobia.getColor();
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobiaHolder != null;
    }
}
