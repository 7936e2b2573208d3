/*
 * A Patience power that takes two block selections and stretches a SharpString between them. Each
 * ray trace is checked in checkExceptions before select sees it. The first valid point is kept in
 * startLoc, and the second creates the string, plays a sound and stops the power. startLoc is
 * cleared whenever the power starts or stops, and the illusion variant spawns a string between two
 * random points without any selection.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.LocationSelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.SharpString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.util.RayTraceResult;

@HumanPredicate(loveLevel = 5, traits = Trait.PATIENCE, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 54, manacost = 5.0F, traits = Trait.PATIENCE)
public class SharpStringPower extends LocationSelectorPower {

/**
 * First endpoint; it stays null until the first selection, and while it is null checkExceptions
 * skips the length checks.
 */
private Location startLoc = null;

public SharpStringPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
super(holder, trigger, false, 2);
}

@Override
protected void checkExceptions(RayTraceResult traceResult) throws PowerException {
if (traceResult.getHitBlock() == null || traceResult.getHitBlockFace() == null) {
throw new PowerException(Component.translatable("gt.power.selector.locationfail2").color(NamedTextColor.RED), this);
}
if (ItemUtil.isPassable(traceResult.getHitBlock().getType())) {
throw new PowerException(Component.translatable("gt.power.selector.locationfail1").color(NamedTextColor.RED), this);
}
if (startLoc != null) {
// Measured from the raw hit position to startLoc, which is a face-centre point. A maximum of 30
// gives a limit of 900 squared, so 31 blocks (961) is too long; anything below 5 squared, about
// 2.24 blocks, is too short.
double distanceSquared = traceResult.getHitPosition().distanceSquared(startLoc.toVector());
if (distanceSquared > getMaxDistance() * getMaxDistance()) {
throw new PowerException(Component.translatable("gt.power.sharpstring.toolong").color(NamedTextColor.RED), this);
}
if (distanceSquared < 5.0) {
throw new PowerException(Component.translatable("gt.power.sharpstring.tooshort").color(NamedTextColor.RED), this);
}
}
}

@Override
protected void select(RayTraceResult traceResult) {
Location res = fromResult(traceResult);
if (res == null) return;
// A count of 1 marks the first point; any other count ends the selection.
if (selectionCount == 1) {
startLoc = res;
} else {
SoundUtil.playSound(startLoc, "soulgrab", 2.0f, 1f);
new SharpString(getHolder(), startLoc, res, getColor());
stopPower();
}
}

private Location fromResult(RayTraceResult result) {
if (result.getHitBlock() == null || result.getHitBlockFace() == null) return null;
// The centre of the hit block is moved half a block toward the hit face, giving the centre of that
// face: block (10,64,10) hit on top gives (10.5,65,10.5).
return result.getHitBlock().getLocation().toCenterLocation().add(result.getHitBlockFace().getDirection().multiply(0.5));
}

@Override
public boolean useOnIllusion() {
try {
// Mana is taken first; if it runs out, the ManaException path returns false and nothing spawns.
getHolder().getMagicBar().consumeMana(getManaCost());
// The radius is 30 / 3 = 10 in integer division, and the random points skip the length checks of a
// normal cast.
Location one = VectorUtil.getRandomLocationAround(getHolder().getPlayer().getLocation(), getMaxDistance() / 3);
Location two = VectorUtil.getRandomLocationAround(getHolder().getPlayer().getLocation(), getMaxDistance() / 3);
VectorUtil.levelLocation(one); VectorUtil.levelLocation(two);
new SharpString(getHolder(), one, two, getColor());
return true;
} catch (ManaException manaException) {
return false;
}
}

@Override
protected void perTickActionbar() {
// Shows loc1 in aqua while nothing is selected and loc2 in blue afterwards.
getHolder().sendActionBar(Component.translatable("gt.power.sharpstring.loc" + (selectionCount == 0 ? "1" : "2")).color(selectionCount == 0 ? NamedTextColor.AQUA : NamedTextColor.BLUE));
}

@Override
protected int getMaxDistance() {
return 30;
}

@Override
protected void doStop() {
startLoc = null;
}

@Override
protected void doPower() throws PowerException {
startLoc = null;
}

@Override
public Trait[] getTraits() {
return new Trait[] {Trait.PATIENCE};
}

@Override
public void delete() {
stopPower();
}

@Override
protected int getRawManaCost() {
return 50;
}
}
