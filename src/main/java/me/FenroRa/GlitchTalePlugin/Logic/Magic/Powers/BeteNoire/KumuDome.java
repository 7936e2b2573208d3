/*
 * Lets a Bete Noire holder raise a dome through the inherited DomeSummon flow. The Kumu checks run
 * before the summon and the Kumu morph after it, and the Kumu is brought back when the power
 * stops. The dome is a private white AbstractDome subclass that costs no mana and whose health
 * grows with the soul's LOVE. Its removal fires a KindnessStructureDestroyEvent that can veto it.
 * If not vetoed, removal cancels the dome's tasks and listener, clears its blocks and hitboxes,
 * and shrinks its block displays before deleting them.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Kindness.KindnessStructureDestroyEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.DomeSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.StructureHitbox;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.minecraft.world.entity.Entity;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.event.HandlerList;
import org.bukkit.util.Transformation;

@BetePredicate
@PowerMenuDisplay(modeldata = 72, loreLines = 2, nameColor = 0xfc0060, loreColor = 0xfc0060)
public class KumuDome extends DomeSummon implements KumuPower {

    public KumuDome(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected int getRawManaCost() {
        return 0;
    }

    @Override
    protected void doPower() throws PowerException {
        checkKumuExceptions();
        super.doPower();
        startKumuMorph();
    }

    @Override
    protected void doStop() {
        super.doStop();
        onKumuPowerStop();
    }

    @Override
    protected AbstractDome createDome() {
        // The dome is centred on where the player stands when the power runs, and -1 is passed as
        // its lifetime.
        return new KumuDomeStructure(getHolder().getPlayer().getLocation(), getHolder(), -1);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.TRAITLESS};
    }

    private static class KumuDomeStructure extends AbstractDome {

        protected KumuDomeStructure(Location origin, Holder holder, int lifetime) {
            super(origin, holder, lifetime);
        }

        @Override
        public Trait[] getTraits() {
            return new Trait[]{Trait.TRAITLESS};
        }

        @Override
        public Color getColor() {
            return Color.WHITE;
        }

        @Override
        protected int getHealth() {
            // Adds two health per point of LOVE to a base of 40, so LOVE 5 gives 50 and LOVE 0
            // gives 40.
            return 40 + (holder.getSoul().getLove() * 2);
        }

        @Override
        protected int getBlockModelData(Block placed) {
            return 100;
        }

        @Override
        public void remove(boolean destroyed) {
            // The flag is set before the event fires, so a nested call made while the event is
            // handled returns at once. If the event is cancelled, the flag is reset so removal can
            // be tried again later.
            if (isRemoved) return;
            isRemoved = true;
            KindnessStructureDestroyEvent event = new KindnessStructureDestroyEvent(this, false);
            event.call();
            if (event.isCancelled()) {
                isRemoved = false;
                return;
            }
            // Cancelling both scheduled tasks and unregistering the listener keeps the dome from
            // acting after its parts are gone.
            Bukkit.getScheduler().cancelTask(removeTask);
            Bukkit.getScheduler().cancelTask(tickTask);
            HandlerList.unregisterAll(listener);
            SoundUtil.playSound(origin, "kumuidle", 2f, 1f);
            for (Block b : blocks) b.setType(Material.AIR);
            for (StructureHitbox hitbox : hitboxes) hitbox.a(Entity.RemovalReason.b);
            for (ItemDisplay d : blockDisplays) {
                Transformation t = d.getTransformation();
                // Each display's scale goes to zero over 5 ticks, starting at once because of the
                // -1 delay. The display is only removed after 7 ticks, so the shrink can finish
                // first.
                t.getScale().set(0f, 0f, 0f);
                d.setInterpolationDuration(5);
                d.setInterpolationDelay(-1);
                d.setTransformation(t);
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), d::remove, 7);
            }
            // Emptying the lists drops the references to the blocks, hitboxes and displays that
            // were just removed.
            blockDisplays.clear();
            hitboxes.clear();
            blocks.clear();
        }

        @Override
        protected boolean isRhabdophobiable() {
            return false;
        }
    }
}
