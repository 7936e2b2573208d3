/*
 * Traps any selected entity inside a Kindness dome built at its position. The dome lasts 100 per
 * LOVE level. select builds the structure and registers a listener made for it and this power.
 * Both are kept in fields so doStop can remove a structure not yet removed and unregister the
 * listener. delete only calls stopPower. isUnderRabdophobia passes the question on to the
 * structure and reports false when none exists.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Traps the selected entity in a Kindness dome summoned at its position for a limited duration.
 */
@HumanPredicate(loveLevel = 7, traits = Trait.KINDNESS)
@PowerMenuDisplay(
        modeldata = 21,
        manacost = 6,
        loreLines = 2,
        traits = Trait.KINDNESS
)
public class DomeTrap extends EntitySelectorPower implements Rhabdophobiable {
    public DomeTrap(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    private KindnessStructure createdStructure;
    private Listener structureListener;

    @Override
    protected void select(Entity entity) throws PowerException {
        createdStructure = new AbstractDome.KindnessDome(entity.getLocation(), getHolder(), getDuration());
        Bukkit.getPluginManager().registerEvents(structureListener = KindnessStructure.createStructureListener(createdStructure, this), GlitchTalePlugin.getInstance());
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.KINDNESS
        };
    }

    private int getDuration() {
        // Example: LOVE 6 gives 600.
        return 20*5*getHolder().getSoul().getLove();
    }

    @Override
    protected void checkExceptions(Entity entity) {
        //Any entity can be selected
    }

    @Override
    protected int getMaxDistance() {
        // Selection range is 30 plus the holder's power boosts.
        return 30+getHolder().getPowerBoosts();
    }

    @Override
    protected void doStop() {
        // The null check covers stopping before anything was selected, and isRemoved avoids
        // removing the same structure twice.
        if(createdStructure != null && !createdStructure.isRemoved()) {
            createdStructure.remove(false);
        }
        createdStructure = null;
        // Unregistering stops the old structure's listener from receiving events, and clearing the
        // fields makes isUnderRabdophobia report false.
        HandlerList.unregisterAll(structureListener);
        structureListener = null;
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
        return 60;
    }

    @Override
    public boolean isUnderRabdophobia() {
        return createdStructure != null && createdStructure.isUnderRabdophobia();
    }
}
