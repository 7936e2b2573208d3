/*
 * Targets an entity up to 30 blocks away and grows three homing vines at it from random points
 * near the caster. checkExceptions refuses a player target whose holder wears full hindering
 * armor. select spawns three GrowingVine objects and then stops the power at once, so each vine
 * runs on its own. The raw mana cost is 40.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Impulsion;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Impulsion.Objects.GrowingVine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

@SuppressWarnings("unused")
@HumanPredicate(loveLevel = 15, traits = Trait.ONSLAUGHT)
@PowerMenuDisplay(
        traits = Trait.ONSLAUGHT,
        modeldata = 67,
        manacost = 4
)
public class ImpulsionVines extends EntitySelectorPower {

    /**
     * One static generator is shared by every instance, so all casts draw their offsets from a
     * single stream.
     */
    private static final Random random = new Random();

    public ImpulsionVines(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void select(Entity entity) throws PowerException {
        // Grow three vines from random spots around the caster towards the target
        for (int i = 0; i<3; i++) {
            // nextInt(7) yields 0..6, so each offset falls in -3..3. For example, draws of 0 and 6
            // give x = -3 and z = 3, a corner of the 7×7 area around the caster's block.
            int x = random.nextInt(7) - 3;
            int z = random.nextInt(7) - 3;

            // add changes the Location it is called on, so the clone is taken first.
            // toCenterLocation then moves the point to the middle of its block.
            Location location = getHolder().getPlayer().getLocation().clone().add(x, 0, z).toCenterLocation();

            VectorUtil.levelLocation(location);

            // The spawn point is lowered half a block after leveling, and GrowingVine anchors its
            // string at this point.
            location.add(0, -0.5, 0);

            // This first aim is at the target's feet; GrowingVine re-aims at the target's
            // mid-height on every tick.
            Vector direction = entity.getLocation().toVector().subtract(location.toVector());
            location.setDirection(direction);

            new GrowingVine(getHolder(), location, entity).startMovement();
        }

        stopPower();
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        if (entity instanceof Player player) {
            // The caster's inverted-magic flag is passed along, so whether the armor blocks the
            // vines depends on both players.
            if (HolderManager.getManager().getHolder(player).isWearingFullHinderingArmor(getHolder().hasInvertedMagic()))
                throw new PowerException(Component.translatable("gt.power.rudalite.fail").color(NamedTextColor.RED), this);
        }
    }

    @Override
    protected int getMaxDistance() {
        return 30;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.ONSLAUGHT};
    }

    @Override
    protected void doStop() {

    }

    @Override
    protected void doPower() throws PowerException {

    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }
}
