/*
 * Integrity's story power that summons a rapier through ItemSummonPower. It fills only the main
 * hand and returns null for the helmet and off-hand slots. The weapon's look and stats come from
 * the holder, and its raw mana cost is 20.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.inventory.ItemStack;

@PowerMenuDisplay(modeldata = 22, manacost = 2, traits = Trait.INTEGRITY)
@HumanPredicate(loveLevel = 1, traits = Trait.INTEGRITY, type = PowerType.STORY)
public class IntegritySword extends ItemSummonPower {

    public IntegritySword(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.INTEGRITY};
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    public ItemStack getMainhandItem() {
        // Uses the text colour for both colour arguments and picks the rapier model for this
        // holder. getAttribution(1, 1.5F) plus 6 is passed as one stat and 1.8 as the last
        // argument.
        return ItemUtil.getWeapon("rapier", 1, getTextColor(), getTextColor(), MODELS.RAPIER.getModel(getHolder()), getAttribution(1, 1.5F) + 6f, 1.8);
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }
}
