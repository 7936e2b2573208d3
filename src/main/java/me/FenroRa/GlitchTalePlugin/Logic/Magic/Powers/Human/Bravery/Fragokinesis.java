/*
 * Targets a living, non-invulnerable entity and surrounds it with five mines, spawned one per tick
 * around its middle, then detonates them together and ends the power. The work happens in select,
 * whose scheduled tasks share the mines list: the spawn tasks fill it, and the last task explodes
 * every mine and uses the first one for the sound position. doPower does nothing itself.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.Mine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PlatformTrapPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 1, traits = Trait.BRAVERY)
@PowerMenuDisplay(modeldata = 3, manacost = 7f, loreLines = 2, traits = Trait.BRAVERY)
public class Fragokinesis extends EntitySelectorPower {

    public Fragokinesis(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
        addToBlackList(EntityType.ARMOR_STAND);
    }

    @Override
    protected void doStop() {}

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.BRAVERY};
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
        return 70;
    }

    @Override
    protected int getMaxDistance() {
        return 20;
    }


    @Override
    protected void select(Entity entity) throws PowerException {
        final int mineNumber = 5;
        final Random random = new Random();
        final List<Mine> mines = new ArrayList<>();
        for (int n = 0; n < mineNumber; n++) {
            // Offsets lean upward because x and z are drawn from -2 to 2 but y from -1 to 3.
            Vector vector = new Vector(random.nextInt(5) - 2, random.nextInt(5) - 1, random.nextInt(5) - 2);
            // Only non-zero vectors are normalized, since normalizing (0,0,0) would divide by
            // zero. A zero vector leaves that mine at the target's middle, while the others sit
            // one block from it.
            if (vector.length() != 0){
                vector.normalize();
            }
            // Mine n is placed n ticks later, at ticks 0 to 4, using the target's location at that
            // tick, so the mines follow a target that moves while they spawn.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> mines.add(new Mine(getHolder(), entity.getLocation().add(0, entity.getHeight()/2, 0).add(vector), 0)), n);
        }
        // The prelude sound plays at tick 15, after every mine exists.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> SoundUtil.playSound(getHolder().getPlayer().getLocation(),"mineprelude", 1f, 1f), mineNumber+10);
        // By tick 45 all five mines have been added, so mines.get(0) has an element when the
        // explosion sound is placed.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            mines.forEach(Mine::explode);
            SoundUtil.playSound(mines.get(0).getLocation(),"mineexplosion", 3f, 1f);
            stopPower();
        }, mineNumber+40);
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        // Non-living and invulnerable targets are both rejected with the same message.
        if (!(entity instanceof LivingEntity)) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        }
        if (entity.isInvulnerable()) {
            throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
        }
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(PlatformTrapPower.class);
    }
}
