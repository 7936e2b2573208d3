/*
 * A telekinetic Patience power that ties a MagicString from the player to the entity it grabs and
 * moves that entity by setting its velocity rather than teleporting it. The string lives from
 * select until doStop, which also runs an optional callback set by other code.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TelekineticPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DestinyBond;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.LifeLine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

@HumanPredicate(loveLevel = 1, traits = {Trait.PATIENCE})
@PowerMenuDisplay(modeldata = 32, manacost = 8.0F, traits = {Trait.PATIENCE})
public class StringGrab extends TelekineticPower {

// Callback run at the end of every doStop; setOnStop replaces it, and null clears it.
private Runnable onStop;
private MagicString magicString;

public StringGrab(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
super(holder, trigger);
}

protected void setVisualEffects() {
}

protected void removeVisualEffects() {
}

public Trait[] getTraits() {
return new Trait[] {Trait.PATIENCE};
}

public void select(Entity entity) throws PowerException {
super.select(entity);

// Created only after the parent select returns without a PowerException, so a failed grab draws no
// string.
magicString = new MagicString(getHolder().getPlayer(), entity, getColor());
}

@Override
public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
return List.of(LifeLine.class, DestinyBond.class);
}

protected void tpWithoutRotation(Location location) {
// Distance is rounded first: 0.4 rounds to 0 and gives zero speed, while 0.6 rounds to 1 and gives
// 0.5 toward the target. subtract changes the passed Location in place.
double multiplier = Math.round(location.distance(getAffected().getLocation())) < 0.5 ? 0.0 : 0.5;
Vector velocity = location.subtract(getAffected().getLocation()).toVector().normalize().multiply(multiplier);
getAffected().setVelocity(velocity);
}

@Override
protected int getMinDistance() {
return 3;
}

@Override
protected int getMaxDistance() {
// Reach grows by one block per power boost, so two boosts give 30 + 2 = 32.
return 30 + getHolder().getPowerBoosts();
}

@Override
protected void doStop() {
// The parent stop runs first; the string is then stopped and nulled so a second doStop does not
// stop it again.
super.doStop();
if (magicString != null) {
magicString.stop();
magicString = null;
}

if (onStop != null) onStop.run();
}

@Override
public void setActive(boolean value) {
super.setActive(value);
}

public void setOnStop(Runnable onStop) {
this.onStop = onStop;
}
}
