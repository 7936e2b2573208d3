/*
 * A 14-damage slash in the determination color that cannot be taken over by rhabdophobia and
 * supplies its own explosion.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Color;

public class DeterminationSlash extends Slash {

    public DeterminationSlash(Holder holder) {
        super(holder);
    }


    @Override
    protected void explode() {
        if (explodes() && GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction())
            location.createExplosion(isUnderRabdophobia() ? rhabdophobia.getHolder().getPlayer() : holder.getPlayer(), 1.5F, false, true);
    }

    @Override
    protected float getDamage() {
        return 14F;
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }

    @Override
    public Color getColor() {
        return Trait.DETERMINATION.getBukkitColor();
    }
}
