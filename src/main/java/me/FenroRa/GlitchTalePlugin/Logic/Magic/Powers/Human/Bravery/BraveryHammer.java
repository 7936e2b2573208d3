/*
 * Summons a hammer weapon into the holder's main hand, returning null for the off hand and helmet.
 * Dropping it turns into a mana-paid explosion a few blocks ahead. The weapon's numeric stats come
 * from getAttribution with fixed offsets. The explosion's size depends on power boosts, and
 * whether it breaks blocks depends on the ambient destruction setting.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

@HumanPredicate(loveLevel = 7, traits = Trait.BRAVERY, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 63, manacost = 6f, traits = Trait.BRAVERY)
public class BraveryHammer extends ItemSummonPower {

    public BraveryHammer(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        return ItemUtil.getWeapon("hammer", 1, getTextColor(), getTextColor(),
                MODELS.BRAVERY_HAMMER.getModel(getHolder()), getAttribution(7, 2f) + 5, getAttribution(7, 0.4f) + 1);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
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
        try {
            // Mana is charged first, 70 after discounts; if consumeMana throws a
            // FeedbackedException the explosion is skipped and the player gets its feedback
            // message instead.
            getHolder().getMagicBar().consumeMana(applyManaDiscounts(70));
            Location location = getHolder().getPlayer().getLocation();
            // The point moves five blocks along the look direction from the player's feet.
            location.add(location.getDirection().multiply(5));
            causeExplosion(location, true);
        } catch (FeedbackedException e) {
            getHolder().getPlayer().sendMessage(e.getFeedback());
        }
        // The result is true whether or not the explosion happened.
        return true;
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    private void causeExplosion(Location location, boolean destroyBlocks) {
        // Power is 0.75 per step starting from one step: 0 boosts gives 0.75, 2 boosts gives 2.25.
        // The explosion never sets fire and breaks blocks only when both destroyBlocks and ambient
        // destruction are true.
        location.createExplosion(getHolder().getPlayer(), 0.75f + 0.75f * (float) getHolder().getPowerBoosts(), false,
                destroyBlocks && GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction());
    }
}
