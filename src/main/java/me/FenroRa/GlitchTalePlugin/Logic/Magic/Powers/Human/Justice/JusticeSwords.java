/*
 * Launches following swords through FollowingProjectilePower, placing and rotating each
 * LaunchedSword here so the group fans out across a half circle.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.FollowingProjectilePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.LaunchedSword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.joml.Quaternionf;

@HumanPredicate(loveLevel = 19, traits = Trait.JUSTICE, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 29, manacost = 7, traits = Trait.JUSTICE)
public class JusticeSwords extends FollowingProjectilePower<LaunchedSword> {

    public JusticeSwords(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE};
    }

    @Override
    protected int getRawManaCost() {
        return 70;
    }

    @Override
    protected int getProjectileCount() {
        // The division is done in floats before ceil, so love 12 gives ceil(2.4) = 3 swords, plus
        // one per power boost.
        return (int) Math.ceil(getHolder().getSoul().getLove() / 5f) + getHolder().getPowerBoosts();
    }

    @Override
    protected LaunchedSword placeProjectile(int projectileNum, int maxProjectile) {
        LaunchedSword sword = new LaunchedSword(getHolder(), getLocation(projectileNum, maxProjectile));
        // The 180-degree fan is split into equal slices, and each sword points at the middle of
        // its slice. The -90 shift centres the fan on zero, so 3 swords get 60-degree slices and
        // point at -60, 0 and 60 degrees.
        double partialAngle = (180d / maxProjectile);
        double rawAngle = partialAngle * projectileNum + (partialAngle / 2) - 90;
        // The sword is tilted a quarter turn around X, then yawed by the fan angle around Y.
        sword.setDisplayRotation(new Quaternionf().rotateXYZ((float) (-Math.PI / 2), (float) Math.toRadians(rawAngle), 0f));
        return sword;
    }
}
