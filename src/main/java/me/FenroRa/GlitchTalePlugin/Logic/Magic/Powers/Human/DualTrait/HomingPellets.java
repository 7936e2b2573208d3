/*
 * Fires the JusticePellets volley but spawns homing pellets, changing only what the parent asks of
 * its hooks. generatePellet is called by the parent with a random offset and the target, and
 * places each HomingPellet a block above the holder plus that offset. Count, delay and mana cost
 * come from the overrides here.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.HomingPellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationParalysis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationTelekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Invisibility;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticePellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 15, traits = {Trait.INTEGRITY, Trait.JUSTICE}, type = PowerType.UNOFFICIAL)
@PowerMenuDisplay(modeldata = 49, manacost = 5, traits = {Trait.JUSTICE, Trait.INTEGRITY})
public class HomingPellets extends JusticePellets {

    public HomingPellets(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected Pellet generatePellet(Vector randomPos, Entity target) {
        // The pellet spawns one block above the holder's feet, moved by the parent's random
        // offset, and is given the target.
        return new HomingPellet(getHolder(), getHolder().getPlayer().getLocation().add(0, 1, 0).add(randomPos), target);
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }

    @Override
    protected int getPelletNumber() {
        // A quarter of love, rounded down and never below 1, plus boosts: love 10 with 1 boost
        // gives 2 + 1 = 3; love 2 gives 0, raised to 1.
        return Math.max(1, (getHolder().getSoul().getLove()/4)) + getHolder().getPowerBoosts();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE, Trait.INTEGRITY};
    }

    @Override
    protected int getShootDelay() {
        // Fixed delay of 10, not scaled by love or boosts.
        return 10;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Lists its parent JusticePellets so both volleys cannot be in use together.
        return List.of(JusticePellets.class, GravityManipulationTelekinesis.class, GravityManipulationParalysis.class, Invisibility.class);
    }
}
