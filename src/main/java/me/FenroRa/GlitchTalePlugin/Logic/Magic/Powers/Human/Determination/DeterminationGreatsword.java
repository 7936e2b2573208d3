/*
 * Summons a greatsword for the determination trait. The inherited ItemSummonPower flow asks this
 * class for the main-hand, off-hand and helmet items, and the off hand and helmet stay empty
 * because they return null. Dropping while sneaking fires a shared SpecialHell power bound to the
 * shift-drop trigger. Any PowerException it raises is sent back to the player as a feedback
 * message instead of propagating.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@HumanPredicate(loveLevel = 20, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x3e, manacost = 4, traits = Trait.DETERMINATION)
public class DeterminationGreatsword extends ItemSummonPower {
    public DeterminationGreatsword(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override

    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    public ItemStack getMainhandItem() {
        // The weapon is built on the shield material. The same trait text colour is passed for
        // both colour arguments, and the model value is chosen per holder.
        return ItemUtil.getWeapon(Material.SHIELD,"greatsword",1,getTextColor(),getTextColor(), MODELS.GREATSWORD.getModel(getHolder()),10,1.7d);
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    /**
     * Created once per greatsword instance, so repeated sneak-drops reuse this same SpecialHell
     * object rather than building a new one each time.
     */
    private final SpecialHell specialHell = new SpecialHell(getHolder(), MagicMoveEvent.MagicTrigger.SHIFT_DROP);
    @Override
    public boolean onDrop(boolean isSneaking) {
        if (isSneaking) {
            try {
                specialHell.usePower();
            } catch (PowerException e) {
                getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        }
        // Returns true whether or not the player was sneaking.
        return true;
    }

    @Override
    protected int getRawManaCost() {
        // A fixed cost of 40 that does not scale with power boosts; getManaCost passes it through
        // unchanged.
        return 40;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
