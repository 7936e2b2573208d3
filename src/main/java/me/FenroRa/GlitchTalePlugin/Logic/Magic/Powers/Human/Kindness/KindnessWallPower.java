/*
 * Raises a kindness wall at the block face hit by a ray trace within 10 blocks of the holder.
 * checkExceptions rejects traces that hit no block or face. select picks the spawn block, creates
 * a KindnessWall that lasts a time scaled by love, and registers a listener built by
 * KindnessStructure for that wall and this power. doStop removes the wall if it still stands and
 * unregisters that listener, and the rhabdophobia state is read from the wall.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.LocationSelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessWall;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.util.RayTraceResult;

@HumanPredicate(loveLevel = 7, traits = Trait.KINDNESS)
@PowerMenuDisplay(modeldata = 59, manacost = 3, traits = Trait.KINDNESS)
public class KindnessWallPower extends LocationSelectorPower implements Rhabdophobiable {

    /**
     * The wall placed by the last select; null before selection and after stopping.
     */
    private KindnessStructure createdStructure;
    /**
     * Kept so doStop can unregister exactly the listener that select registered.
     */
    private Listener structureListener;

    public KindnessWallPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    @Override
    protected void checkExceptions(RayTraceResult traceResult) throws PowerException {
        if (traceResult.getHitBlock() == null || traceResult.getHitBlockFace() == null) {
            throw new PowerException(Component.translatable("gt.power.selector.locationfail2").color(NamedTextColor.RED), this);
        }
    }

    @Override
    protected void select(RayTraceResult trace) {
        // Repeats the checkExceptions guard so the block and face calls below cannot receive null.
        if (trace.getHitBlock() == null || trace.getHitBlockFace() == null) return;

        Location spawnAt;
        // Hitting a block's top face moves the spawn point one block up, on top of the block,
        // while side or bottom hits use the hit block's own location.
        if (trace.getHitBlockFace() == BlockFace.UP) {
            spawnAt = trace.getHitBlock().getRelative(BlockFace.UP).getLocation();
        } else {
            spawnAt = trace.getHitBlock().getLocation();
        }

        createdStructure = new KindnessWall(spawnAt, getHolder(), getDuration());

        // The listener is assigned inside the call so the same reference is kept for
        // unregistering.
        Bukkit.getPluginManager().registerEvents(structureListener = KindnessStructure.createStructureListener(createdStructure, this), GlitchTalePlugin.getInstance());
    }

    @Override
    protected int getMaxDistance() {
        return 10;
    }

    /**
     * Five seconds per love point at 20 ticks per second; love 7 gives 7 × 100 = 700 ticks, or 35
     * s.
     */
    private int getDuration() {
        return getHolder().getSoul().getLove() * 20 * 5;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS};
    }

    /**
     * The wall is removed only if it still exists, since it may already have been removed; both
     * references are then cleared so a later stop finds nothing to undo.
     */
    @Override
    protected void doStop() {
        if (createdStructure != null && !createdStructure.isRemoved())
            createdStructure.remove(false);

        createdStructure = null;

        HandlerList.unregisterAll(structureListener);
        structureListener = null;
    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    /**
     * Reports false while no wall exists; otherwise it defers to the wall's own state.
     */
    @Override
    public boolean isUnderRabdophobia() {
        return createdStructure != null && createdStructure.isUnderRabdophobia();
    }


}
