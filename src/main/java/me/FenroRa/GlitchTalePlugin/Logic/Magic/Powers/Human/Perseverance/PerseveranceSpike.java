/*
 * A spike weapon in the main hand only, with no shield or helmet. It doubles the inherited
 * anti-heal strength and duration and halves the anti-heal mana cost. It lists PortalSpikePower as
 * incompatible. Hits, drops and illusion use follow PerseveranceBlades.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PortalSpikePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.inventory.ItemStack;

@PowerMenuDisplay(modeldata = 55, traits = { Trait.PERSEVERANCE }, manacost = 3)
@HumanPredicate(traits = { Trait.PERSEVERANCE}, loveLevel = 5, type = PowerType.SPOILER)
public class PerseveranceSpike  extends PerseveranceBlades {
    public PerseveranceSpike(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        return ItemUtil.getWeapon("perspike", 1, getTextColor(), getTextColor(), MODELS.SPIKE.getModel(getHolder()), getAttribution(5, 1.5f)+6, 1.6);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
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
    protected int getStrenght() {
        // Doubles the blades' formula, e.g. LOVE 12 with 2 boosts gives (2+1)*2 = 6; below LOVE 11
        // only boosts count.
        return super.getStrenght()*2;
    }

    @Override
    protected int getDuration() {
        // Doubles the blades' duration, e.g. LOVE 5 with no boosts gives 1000*2 = 2000 ticks (100
        // s).
        return super.getDuration()*2;
    }

    @Override
    protected int getAntiHealCost() {
        // Integer half of the inherited 50, so 25 mana per anti-heal.
        return super.getAntiHealCost()/2;
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(PortalSpikePower.class);
    }
}
