/*
 * A summon sound plays, then the following-projectile base class fires a set of BraveryArrow
 * objects, each created by placeProjectile at the position the base class's getLocation gives for
 * its index.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.FollowingProjectilePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.BraveryArrow;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

@HumanPredicate(loveLevel = 18, traits = Trait.BRAVERY)
@PowerMenuDisplay(modeldata = 48, manacost = 8f, loreLines = 2, traits = Trait.BRAVERY)
public class BraveryArrowPower extends FollowingProjectilePower<BraveryArrow> {

    public BraveryArrowPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected int getProjectileCount() {
        // Both terms use integer division: LOVE 25 with 5 power boosts gives 2 + 1 = 3 arrows,
        // while LOVE 9 with 4 boosts gives 0.
        return getHolder().getSoul().getLove() / 10 + getHolder().getPowerBoosts() / 5;
    }

    @Override
    protected void doPower() throws PowerException {
        // The sound plays before super.doPower, so it is heard even if the base call throws.
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "multiplesummon", 1f, 1f);
        super.doPower();
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected BraveryArrow placeProjectile(int projectileNum, int maxProjectile) {
        return new BraveryArrow(getHolder(), getLocation(projectileNum, maxProjectile));
    }

    @Override
    protected int getRawManaCost() {
        return 80;
    }
}
