/*
 * Gives a Bete Noire holder a power that, when used, builds a KumuManageMenu for their soul
 * instead of running a normal effect. usePower is overridden to do this directly, so doPower and
 * doStop are left empty. The power costs no mana.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.UI.Menus.KumuManageMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

@BetePredicate
@PowerMenuDisplay(modeldata = 76, loreLines = 0, nameColor = 0xfc0060, loreColor = 0xfc0060)
public class KumuAccess extends AbstractPower {

    public KumuAccess(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public void usePower() throws PowerException {
        // Only a BeteNoireSoul can back the menu. Any other soul makes the use fail with a red
        // PowerException that carries this power.
        if (getHolder().getSoul() instanceof BeteNoireSoul beteNoireSoul) {
            new KumuManageMenu(beteNoireSoul);
        } else throw new PowerException(Component.translatable("...?").color(NamedTextColor.RED), this);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.TRAITLESS};
    }

    @Override
    protected void doStop() {}

    @Override
    public void delete() {
        // Deleting the power first stops it through the inherited stopPower, so an active use is
        // ended before removal.
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 0;
    }
}
