package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness.KindnessStructureCreateEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness.KindnessStructureDestroyEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.minecraft.world.entity.Entity;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;

/**
 * Barrier blocks placed at origin plus each offset of getVectorList, turned by cardinal. Each block
 * is shown by a coloured display and hit through a StructureHitbox, and all hits come off one
 * shared health. A Rhabdophobia nearby can take the structure over.
 */
public abstract class KindnessStructure implements TraitColored, Rhabdophobiable {

    protected final Holder holder;
    protected final Location origin;
    protected boolean isRemoved = false;
    protected int removeTask = -1;
    protected int tickTask = -1;
    protected Listener listener;
    protected final List<Block> blocks = new ArrayList<>();
    protected final List<StructureHitbox> hitboxes = new ArrayList<>();
    protected final List<ItemDisplay> blockDisplays = new ArrayList<>();
    protected Rhabdophobia rhabdophobia;
    private int health;

    /**
     * A lifetime of -1 means the structure is never removed on a timer. Origin and holder are set
     * before anything overridable runs, so subclasses can use them in getHealth and the others.
     */
    protected KindnessStructure(Location origin, @Nullable Holder holder, double cardinal, int lifetimeTicks) {
        this.origin = origin;
        this.holder = holder;
        // A cancelled creation builds nothing and leaves the structure already removed.
        KindnessStructureCreateEvent event = new KindnessStructureCreateEvent(this);
        event.call();
        if (event.isCancelled()) {
            isRemoved = true;
            return;
        }
        health = getHealth();
        for (Vector offset : getVectorList()) {
            // The offsets are shared between structures, so each is turned on a copy.
            Vector turned = offset.clone();
            VectorUtil.pseudoRotate(turned, (int) cardinal);
            Block block = origin.clone().add(turned).getBlock();
            // Only air-like positions are built. Blocks already there stay and get no hitbox.
            if (!ItemUtil.isConsideredAir(block.getType())) continue;
            block.setType(Material.BARRIER);
            blocks.add(block);
            ItemDisplay display = EntityUtil.summonGrowingDisplay(block.getLocation().toCenterLocation(), EntityUtil.getColoredItem(getColor(), getBlockModelData(block)), 5, 1f);
            display.setBrightness(new Display.Brightness(15, 15));
            blockDisplays.add(display);
            // The hitbox stands on the block's bottom centre.
            hitboxes.add(new StructureHitbox(block.getLocation().toCenterLocation().add(0, -.5, 0), this));
        }
        Bukkit.getPluginManager().registerEvents(listener = new Listener() {
            @EventHandler
            public void onRhabdophobia(RhabdophobiaEvent event) {
                if (!isRhabdophobiable()) return;
                // Taken over at most once, only when close enough, and never by its own holder.
                if (!event.isCloseEnough(origin) || isUnderRabdophobia() || event.getHolder().equals(holder)) return;
                rhabdophobia = event.getRhabdophobia();
                event.registerStolenPower(KindnessStructure.this);
                blockDisplays.forEach(d -> ColorUtil.fadeModelColor(d, getColor(), rhabdophobia.getColor(), 20));
            }

            @EventHandler
            public void onDisable(PluginDisableEvent event) {
                // The barrier blocks would otherwise stay in the world.
                if (!event.getPlugin().equals(GlitchTalePlugin.getInstance())) return;
                // Delayed tasks end with the plugin, so the displays are removed here at once.
                List<ItemDisplay> displays = new ArrayList<>(blockDisplays);
                remove(false);
                if (isRemoved) displays.forEach(ItemDisplay::remove);
            }
        }, GlitchTalePlugin.getInstance());
        if (lifetimeTicks != -1) {
            removeTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> remove(false), lifetimeTicks);
        }
        // Every tick a block that was changed from outside is made a barrier again.
        tickTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> blocks.stream()
                .filter(b -> b.getType() != Material.BARRIER).forEach(b -> b.setType(Material.BARRIER)), 1, 1);
    }

    @Override
    public abstract Color getColor();

    protected abstract int getHealth();

    protected abstract Collection<Vector> getVectorList();

    /**
     * The model each block's display shows.
     */
    protected int getBlockModelData(Block placed) {
        return 99;
    }

    protected boolean isRhabdophobiable() {
        return true;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    /**
     * destroyedByForce picks the break sound over the quiet one. Only the first call acts, unless
     * the destroy event is cancelled.
     */
    public void remove(boolean destroyedByForce) {
        if (isRemoved) return;
        isRemoved = true;
        KindnessStructureDestroyEvent event = new KindnessStructureDestroyEvent(this, destroyedByForce);
        event.call();
        if (event.isCancelled()) {
            isRemoved = false;
            return;
        }
        Bukkit.getScheduler().cancelTask(removeTask);
        Bukkit.getScheduler().cancelTask(tickTask);
        HandlerList.unregisterAll(listener);
        SoundUtil.playSound(origin, destroyedByForce ? Sound.BLOCK_GLASS_BREAK.key().asString() : "kinddomeoff", 2f, 1f);
        for (Block b : blocks) b.setType(Material.AIR);
        for (StructureHitbox hitbox : hitboxes) hitbox.a(Entity.RemovalReason.b);
        // Each display shrinks to nothing over 5 ticks and is removed once that has finished.
        for (ItemDisplay d : blockDisplays) {
            Transformation t = d.getTransformation();
            t.getScale().set(0f, 0f, 0f);
            d.setInterpolationDuration(5);
            d.setInterpolationDelay(-1);
            d.setTransformation(t);
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), d::remove, 7);
        }
        blockDisplays.clear();
        hitboxes.clear();
        blocks.clear();
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }

    public boolean hasHolder() {
        return holder != null;
    }

    @Override
    public Holder getHolder() {
        return holder;
    }

    public boolean canBeHurt() {
        return !isRemoved;
    }

    /**
     * Health reaching 0 removes the structure at once, so isRemoved already tells the caller
     * whether this hit broke it.
     */
    public void hurt(int damage) {
        health -= damage;
        if (health <= 0) remove(true);
    }

    /**
     * Stops the power once its structure is destroyed, for whatever reason. MONITOR lets anyone
     * cancelling the destruction go first.
     */
    public static Listener createStructureListener(KindnessStructure structure, AbstractPower power) {
        return new Listener() {
            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onDestroy(KindnessStructureDestroyEvent event) {
                if (event.getKindnessStructure() != structure) return;
                power.stopPower();
            }
        };
    }
}
