/*
 * A perseverance slash that deals 5 damage, never explodes, cannot be taken over by rhabdophobia,
 * uses the perseverance color, and puts anti-heal on every entity it hits.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class AntihealSlash extends Slash {
    public AntihealSlash(Holder holder) {
        super(holder);
    }
    /**
     * Passes a starting location on to Slash, where the one-argument constructor leaves the start
     * to Slash.
     */
    public AntihealSlash(Holder holder, Location loc) {
        super(holder, loc);
    }

    @Override
    protected void onHit(LivingEntity hit) {
        // Hands the struck entity to the shared AntiHealManager with the values 10, 600 and 5,
        // whose meaning that manager defines.
        AntiHealManager.getManager().addAntiHeal(hit, 10, 600, 5);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected float getDamage() {
        return 5;
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }

    @Override
    public Color getColor() {
        return Trait.PERSEVERANCE.getBukkitColor();
    }
}
