/*
 * Summons a soul spear that, unlike the Kumu powers, needs no Kumu and uses the inherited summon
 * flow unchanged. Dropping the held spear spends mana and launches a LaunchedSoulSpear from the
 * holder. getManaCost is overridden to return the raw value of 5 rather than the inherited result.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.Objects.LaunchedSoulSpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.inventory.ItemStack;

@BetePredicate
@PowerMenuDisplay(modeldata = 77, loreLines = 2, nameColor = 0xff96d0, loreColor = 0xff96d0)
public class SoulSpear extends ItemSummonPower {

    public SoulSpear(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger,"summon2", "summon2", 1f, false, true);
    }

    @Override
    public ItemStack getMainhandItem() {
        // The damage argument is 1 plus getAttribution(1, 2f), and 4 is passed as the last weapon
        // value.
        return ItemUtil.getWeapon("soulspear", 2, BeteNoireSoul.getLightTextColor(), BeteNoireSoul.getLightTextColor(), MODELS.SOUL_SPEAR.getModel(getHolder()), 1f + getAttribution(1, 2f), 4d);
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        try {
            // Mana is taken before the spear is built. If consumeMana throws a
            // FeedbackedException, no spear is launched and the player only gets the feedback
            // message.
            getHolder().getMagicBar().consumeMana(getManaCost());
            new LaunchedSoulSpear(getHolder()).startMovement();
        } catch (FeedbackedException e) {
            getHolder().getPlayer().sendMessage(e.getFeedback());
        }
        // Returns true whether or not the launch succeeded.
        return true;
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
        return 5;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.TRAITLESS};
    }
}
