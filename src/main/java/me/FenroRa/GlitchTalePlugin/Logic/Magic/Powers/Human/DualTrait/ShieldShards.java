/*
 * Reuses the pellet-firing behaviour of JusticePellets but makes each projectile a ThrownShard. It
 * does this by overriding generatePellet, which receives a random offset and a target entity. It
 * is a Kindness and Integrity dual-trait power with its own mana cost.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Objects.ThrownShard;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticePellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 10, traits = {Trait.INTEGRITY, Trait.KINDNESS}, type = PowerType.SPOILER)
@PowerMenuDisplay(modeldata = 50, manacost = 2, traits = {Trait.KINDNESS, Trait.INTEGRITY})
public class ShieldShards extends JusticePellets {

    public ShieldShards(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected Pellet generatePellet(Vector randomPos, Entity target) {
        // Each shard starts one block above the holder's feet plus the given offset. Bukkit's
        // getLocation returns a fresh copy, so adding to it does not move the player. For example,
        // feet at (10, 64, 10) with offset (0.5, 0.2, -0.3) give a start of (10.5, 65.2, 9.7).
        return new ThrownShard(getHolder(), getHolder().getPlayer().getLocation().add(0, 1, 0).add(randomPos), target);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS, Trait.INTEGRITY};
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }
}
