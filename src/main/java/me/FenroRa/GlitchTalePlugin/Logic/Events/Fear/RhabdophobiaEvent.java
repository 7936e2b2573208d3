/*
 * Wraps one Rhabdophobia power for event dispatch and collects from listeners the Rhabdophobiable
 * powers it takes, while isCloseEnough lets them test whether a location lies in its range.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events.Fear;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.GlitchEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;

import org.bukkit.Location;

public class RhabdophobiaEvent extends GlitchEvent {

    private final Rhabdophobia rhabdophobia;
    /**
     * Mutable and handed out as is by getStolenPowers, so callers see and can change this same
     * list; duplicates are kept.
     */
    private final List<Rhabdophobiable> stolenPowers;

    public RhabdophobiaEvent(Rhabdophobia rhabdophobia) {
        this.stolenPowers = new ArrayList<>();
        this.rhabdophobia = rhabdophobia;
    }

    public Rhabdophobia getRhabdophobia() {
        return this.rhabdophobia;
    }

    public Holder getHolder() {
        return this.rhabdophobia.getHolder();
    }

    public boolean isCloseEnough(Location location) {
        // Comparing squared distances avoids a square root: a point 30 and 40 blocks off gives 900
        // + 1600 = 2500, under 53 * 53 = 2809, so it counts, and exactly 53 blocks counts too.
        // Bukkit's distanceSquared throws if the two locations are in different worlds.
        return this.rhabdophobia.getLocation().distanceSquared(location) <= 53 * 53;
    }

    public void registerStolenPower(Rhabdophobiable rhabdophobiable) {
        stolenPowers.add(rhabdophobiable);
    }

    public List<Rhabdophobiable> getStolenPowers() {
        return stolenPowers;
    }
}
