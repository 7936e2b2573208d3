/*
 * A Patience and Perseverance variant of the Perseverance knife. Dropping the knife throws a
 * string-tethered knife instead, unless the holder is sneaking with inverted magic, in which case
 * the parent's drop handling runs. The last thrown knife is kept in a field for two reasons:
 * stopping the power removes it, and held-item switches are tolerated while it is grabbing an
 * entity. While the power is active, returnKnife re-equips a freshly built knife item.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.ThrownKnifeOnString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

@HumanPredicate(loveLevel = 5, traits = {Trait.PERSEVERANCE, Trait.PATIENCE}, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 40, manacost = 2, traits = {Trait.PATIENCE, Trait.PERSEVERANCE})
public class KnifeOnString extends PerseveranceKnife {

    public KnifeOnString(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        // Builds a new item on every call, using both text colours, this holder's string-knife
        // model, and getAttribution(5, 1) raised by 6 as one of its arguments.
        return ItemUtil.getWeapon("knifestring", 1, getTextColor(1),
                getTextColor(), MODELS.STRING_KNIFE.getModel(getHolder()),
                getAttribution(5, 1) + 6, 2);
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // Only a sneaking drop with inverted magic falls through to the parent. Every other drop,
        // including a sneaking drop without inverted magic, throws a knife.
        if (isSneaking && getHolder().hasInvertedMagic()) {
            return super.onDrop(true);
        }
        // Each drop overwrites the field. Only the most recently thrown knife is removed by
        // stopPower or checked by checkShutdown.
        thrownKnife = new ThrownKnifeOnString(getHolder(), this);
        thrownKnife.startMovement();
        return false;
    }

    private ThrownKnifeOnString thrownKnife;

    @Override
    public void stopPower(boolean manual) {
        // The parent's stop runs first. The field is still null if the holder never dropped the
        // knife, so the removal is skipped.
        super.stopPower(manual);
        if (thrownKnife != null) {
            thrownKnife.remove();
        }
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE, Trait.PERSEVERANCE};
    }

    /**
     * Puts the knife back into the main hand while the power is active.
     */
    public void returnKnife() {
        // Without this guard, a late call would put a knife in the main hand after the power has
        // ended.
        if (!isActive()) {
            return;
        }
        getHolder().getPlayer().getEquipment().setItemInMainHand(getMainhandItem());
    }

    @Override
    protected void checkShutdown(PlayerEvent event) {
        if (!isActive()) {
            return;
        }
        // Events from other players never end this holder's power.
        if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) {
            return;
        }
        //Switching the held item is allowed while the thrown knife is grabbing an entity.
        if (event instanceof PlayerItemHeldEvent) {
            if (thrownKnife != null && thrownKnife.isGrabbingEntity()) {
                return;
            }
        }
        // Every remaining event is cancelled if it is cancellable and then ends the power. For
        // example, a hotbar switch with no grab in progress is cancelled, so the held slot stays
        // put, and the power stops.
        if (event instanceof Cancellable) {
            ((Cancellable) event).setCancelled(true);
        }
        stopPower();
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }
}
