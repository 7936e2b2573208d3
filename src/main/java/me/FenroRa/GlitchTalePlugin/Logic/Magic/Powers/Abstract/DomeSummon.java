/*
 * Summons a Kindness dome as a stoppable power costing 50 raw mana. doPower builds the structure
 * through the subclass's createDome and registers a listener tied to it, and doStop removes the
 * structure and unregisters that listener. Its rhabdophobia state comes from the structure, so it
 * reads false while no dome exists.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class DomeSummon extends AbstractPower implements Rhabdophobiable {

    public DomeSummon(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
    }

    private KindnessStructure kindnessStructure;

    private Listener structureListener;

    @Override
    protected void doPower() throws PowerException {
        this.kindnessStructure = createDome();
        // The listener is kept in a field so doStop can unregister exactly this one.
        Bukkit.getPluginManager().registerEvents(structureListener = KindnessStructure.createStructureListener(kindnessStructure, this), GlitchTalePlugin.getInstance());

    }

    @Override
    protected void doStop() {
        // The structure may already have been removed elsewhere, so removal is skipped then; both
        // fields are cleared so a later doPower starts fresh.
        if (kindnessStructure != null && !kindnessStructure.isRemoved()) {
            kindnessStructure.remove(false);
        }
        kindnessStructure = null;
        HandlerList.unregisterAll(structureListener);
        structureListener = null;

    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }

    protected abstract AbstractDome createDome();

    @Override
    public boolean isUnderRabdophobia() {
        return kindnessStructure != null && kindnessStructure.isUnderRabdophobia();
    }

}
