/*
 * Summons a kumuspike weapon as a Kumu power, in the same order as the scythe. On use it runs the
 * Kumu checks, then the inherited summon, then the morph. On stop it runs the inherited stop
 * before the Kumu is restored. Only a main hand item is given, and it costs no mana.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.inventory.ItemStack;

@BetePredicate
@PowerMenuDisplay(modeldata = 71, nameColor = 0xfc0060, loreColor = 0xfc0060)
public class KumuSpike extends ItemSummonPower implements KumuPower {

    public KumuSpike(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger,"summon4", "unsummon1", 1f, false, true);
    }

    @Override
    public void doPower() throws PowerException {
        // Throwing here leaves the spike unsummoned and the Kumu state unchanged.
        checkKumuExceptions();
        super.doPower();
        startKumuMorph();
    }

    @Override
    public void doStop() {
        super.doStop();
        // Runs after the inherited stop, so the Kumu is brought back only once that stop has
        // completed.
        onKumuPowerStop();
    }

    @Override
    public ItemStack getMainhandItem() {
        // The damage argument adds a flat 7 to getAttribution(1, 3f), and 1.2 is passed as the
        // last weapon value.
        return ItemUtil.getWeapon("kumuspike", 1, BeteNoireSoul.getKumuTextColor(), BeteNoireSoul.getKumuTextColor(), MODELS.KUMU_SPIKE.getModel(getHolder()), getAttribution(1, 3f) + 7f, 1.2);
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
        return 0;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.TRAITLESS};
    }
}
