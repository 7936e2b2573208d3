/*
 * Twin snake weapons, with the same item in both hands. Anti-heal has a fixed strength of 100 but
 * a much shorter duration than the blades, and it costs 70 mana per hit. The other behaviour is
 * inherited from PerseveranceBlades.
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

@PowerMenuDisplay(modeldata = 60, traits = { Trait.PERSEVERANCE }, manacost = 5)
@HumanPredicate(traits = { Trait.PERSEVERANCE}, loveLevel = 19, type = PowerType.STORY)
public class PerseveranceSnakes extends PerseveranceBlades {
    public PerseveranceSnakes(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        // Fixed numbers, not scaled by getAttribution like the other variants.
        return ItemUtil.getWeapon("persnake", 1, getTextColor(), getTextColor(), MODELS.SNAKES.getModel(getHolder()), 5, 1.6);
    }

    @Override
    public ItemStack getOffhandItem() {
        // Calls getMainhandItem again, so each hand gets its own equal stack.
        return getMainhandItem();
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    protected int getStrenght() {
        // Fixed whatever the LOVE is; onDrop also passes it to ApathySlash.
        return 100;
    }

    @Override
    protected int getDuration() {
        // 20 ticks per LOVE plus 40 per boost, e.g. LOVE 19 with 2 boosts gives 380+80 = 460 ticks
        // (23 s), against 3920 ticks for the blades' formula.
        return 20*getHolder().getSoul().getLove()+getHolder().getPowerBoosts()*40;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    @Override
    protected int getAntiHealCost() {
        return 70;
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }
}
