/*
 * Lets a holder with hate who has absorbed at least one soul open a revival menu. doPower first
 * rejects a zero absorbed-soul counter, then rejects a soul without hate. It then hands the holder
 * and this power to SoulRevivalMenu and does not stop the power itself. delete calls stopPower,
 * and the raw mana cost is zero.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HatePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.UI.Menus.SoulRevivalMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

@PowerMenuDisplay(
        modeldata = 45,
        traits = Trait.TRAITLESS
)
@HatePredicate
public class HateRevive extends AbstractPower {

    public HateRevive(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void doPower() throws PowerException {
        // This check comes first, so a caster who fails both conditions gets the revival message
        // rather than the hate one.
        if (getHolder().getSoulAbsorbedCounter() == 0) {
            throw new PowerException(Component.translatable("gt.power.haterevival.fail").color(NamedTextColor.RED), this);
        }
        if (!getHolder().getSoul().hasHate()) {
            throw new PowerException(Component.translatable("gt.power.hate.fail1").color(NamedTextColor.RED), this);
        }
        new SoulRevivalMenu(getHolder(), this);
    }

    @Override
    protected void doStop() {

    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.TRAITLESS};
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 0;
    }
}
