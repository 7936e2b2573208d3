/*
 * Summons a whip-sword whose main-hand item follows swordMode: 0 is the regular sword, 1 the
 * string form and 2 the bare base while the tip is out. Drops drive the modes. onDrop toggles
 * between 0 and 1, or on a plain drop in string mode calls detachSword, which launches a
 * WhipSwordTip and switches to 2. reattachSword returns to mode 1 and forgets the tip, and doStop
 * removes any tip still out.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.WhipSwordTip;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

@HumanPredicate(type = PowerType.SPOILER, loveLevel = 7, traits = Trait.PATIENCE)
@PowerMenuDisplay(modeldata = 61, manacost = 4.0f, loreLines = 2, traits = Trait.PATIENCE)
public class WhipSword extends ItemSummonPower {

    /**
     * Tip currently launched; set by detachSword and cleared by reattachSword and doStop.
     */
    private WhipSwordTip launchedTip;
    /**
     * 0 is regular, 1 string, 2 base with the tip launched; getSwordMode maps each to its model.
     */
    private byte swordMode = 1;

    public WhipSword(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }


    @Override
    public void doPower() throws PowerException {
        // Resetting before super.doPower means each cast starts in string mode, whatever mode the
        // last use ended in.
        swordMode = 1;
        super.doPower();
    }

    @Override
    public ItemStack getMainhandItem() {
        return getSwordMode(swordMode);
    }

    private ItemStack getSwordMode(int mode) {

        // Any mode other than 0 or 1 picks the base model.
        MODELS model = mode == 0 ? MODELS.WHIP_SWORD_REGULAR : mode == 1 ?
                MODELS.WHIP_SWORD_STRING : MODELS.WHIP_SWORD_BASE;

        return ItemUtil.getWeapon("whipsword",
                1,
                getTextColor(),
                getTextColor(),
                model.getModel(getHolder()),
                getAttribution(7, 1.5f) + 4 + (mode == 0 ? 2 : 0),
                1.6);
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
    public boolean onDrop(boolean isSneaking) {
        // While the tip is out, drops change nothing and this returns true; every other path
        // returns false.
        if (swordMode == 2) return true;
        if (!isSneaking && swordMode == 1) {
            detachSword();
            return false;
        }
        // Reached by a sneaking drop in string mode or by any drop in regular mode; flips between
        // 0 and 1 and re-equips the matching item.
        swordMode = swordMode == 0 ? (byte) 1 : (byte) 0;
        getHolder().getPlayer().getEquipment().setItemInMainHand(getSwordMode(swordMode));
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), Sound.ENTITY_FISHING_BOBBER_RETRIEVE.key().asString(), 1, 0.5f);
        return false;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    public void reattachSword() {
        // An inactive power keeps its state, so a reattach after the power has ended doesn't
        // re-equip a sword.
        if (!isActive()) return;
        launchedTip = null;
        swordMode = 1;
        getHolder().getPlayer().getEquipment().setItemInMainHand(getSwordMode(swordMode));
    }

    public void detachSword() {
        // Refuses a second launch while in base mode or while a tip is still recorded.
        if (swordMode == 2 || launchedTip != null) return;

        swordMode = 2;
        getHolder().getPlayer().getEquipment().setItemInMainHand(getSwordMode(swordMode));
        launchedTip = new WhipSwordTip(getHolder(), this);
        launchedTip.startMovement();
    }

    @Override
    public void doStop() {
        super.doStop();
        // After the inherited stop, any tip still out is removed with remove(true) and the
        // reference is dropped.
        if (launchedTip != null) {
            launchedTip.remove(true);
            launchedTip = null;
        }
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }
}
