/*
 * Fires a burst of pellets at a selected entity. When selection finishes, select builds one Pellet
 * per love point plus power boost, each at a random spot about one block from the holder's chest.
 * After 10 ticks it launches them one by one and stops the power while launches are still queued.
 * doPower and doStop are empty, so all the work happens in select. The protected delay, count and
 * pellet factory methods can be overridden to change the burst.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.HomingPellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.Pellet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 1, traits = Trait.JUSTICE)
@PowerMenuDisplay(modeldata = 26, manacost = 3, loreLines = 2, traits = Trait.JUSTICE)
public class JusticePellets extends EntitySelectorPower {

    public JusticePellets(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        // Armor stands are left out of entity selection.
        addToBlackList(EntityType.ARMOR_STAND);

    }

    @Override
    protected void doStop() {
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE};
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
        return 30;
    }

    @Override
    protected int getMaxDistance() {
        return 50;
    }

    @Override
    protected boolean isTargetRequired() {
        return false;
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
    }

    @Override
    protected void select(Entity entity) throws PowerException {
        int pelletNumber = getPelletNumber();
        List<Pellet> pelletList = new ArrayList<>();
        Random random = new Random();
        for (int n = 0; n < pelletNumber; n++) {
            // The components are integers: x and z run from -2 to 2 and y from -1 to 3, so offsets
            // lean upward. Non-zero vectors are normalized to length 1. The zero vector is left as
            // it is, because normalizing it would divide by zero, and that pellet starts at the
            // chest point itself.
            Vector vector = new Vector(random.nextInt(5) - 2, random.nextInt(5) - 1, random.nextInt(5) - 2);
            if (vector.length() != 0) vector.normalize();
            pelletList.add(generatePellet(vector, entity));
        }

        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            for (int n = 0; n < pelletNumber; n++) {
                int finalN = n;
                // Pellet n launches n*getShootDelay ticks after the 10-tick wait, so 4 pellets
                // with delay 3 launch at 0, 3, 6 and 9 ticks. finalN copies the loop index because
                // the lambda needs an effectively final value.
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> pelletList.get(finalN).startMovement(), (long) n * getShootDelay());
            }
            stopPower();
        }, 10);
    }

    protected int getShootDelay() {
        return 3;
    }

    protected int getPelletNumber() {
        // For example, love 3 with one boost gives 4 pellets.
        return getHolder().getSoul().getLove() + getHolder().getPowerBoosts();
    }

    protected Pellet generatePellet(Vector randomPos, Entity target) {
        return new Pellet(getHolder(), getHolder().getPlayer().getLocation().clone().add(0, 1, 0).add(randomPos), target);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(HomingPellets.class);
    }

}
