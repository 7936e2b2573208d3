/*
 * A lighter form of the blades: a knife in the main hand, no shield, and a lower raw mana cost.
 * Anti-heal on hit, the drop slash, strength, duration and costs are all inherited from
 * PerseveranceBlades.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.inventory.ItemStack;

@PowerMenuDisplay(modeldata = 13, traits = { Trait.PERSEVERANCE }, manacost = 2)
@HumanPredicate(traits = { Trait.PERSEVERANCE}, loveLevel = 1, type = PowerType.STORY)
public class PerseveranceKnife extends PerseveranceBlades {
    public PerseveranceKnife(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        // Same builder as the blades, with the knife model, getAttribution(1, 1f) plus 6, and 2 in
        // place of 1.2.
        return ItemUtil.getWeapon("perknife", 1, getTextColor(), getTextColor(), MODELS.PER_KNIFE.getModel(getHolder()), getAttribution(1, 1f)+6f, 2);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    @Override
    public ItemStack getOffhandItem() {
        // Unlike the blades, no shield is summoned, so the off hand stays free.
        return null;
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }
}
