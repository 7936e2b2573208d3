/*
 * A Slash projectile fired by a JusticeBow. It is drawn with model data 28 and glows in its own
 * color. Its speed and damage both scale with the bow's draw force. An arrow built from the bow
 * alone starts undivided, and divideArrow scatters a LOVE-scaled number of child arrows around it.
 * The children use the location constructor, which marks them divided, so they never split again
 * and deal less damage. Each child is started and added to the bow's list; remove() takes an arrow
 * back off that list, while removeWithoutList despawns it and leaves the list alone.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticeBow;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ColorUtil;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.util.Vector;

public class JusticeArrow extends Slash {
    private static final Random random = new Random();
    /**
     * Two jobs: it blocks divideArrow from running twice, and it selects the 0.75 or 1.25 damage
     * multiplier in getDamage.
     */
    private boolean divided = false;
    private final JusticeBow power;
    /**
     * Draw force from the bow, multiplied into both speed() and getDamage().
     */
    private final float force;
    
    public JusticeArrow(JusticeBow power, float force) {
        super(power.getHolder());
        this.power = power;
        this.force = force;
        display.setGlowColorOverride(getColor());
        display.setGlowing(true);


    }
    /**
     * Constructor for split children: setting divided here means a child never splits and always
     * takes the lower damage multiplier.
     */
    public JusticeArrow(JusticeBow power, Location location, float force) {
        super(power.getHolder(), location);
        this.power = power;
        divided = true;
        this.force = force;
        display.setGlowColorOverride(getColor());
        display.setGlowing(true);
    }

    @Override
    protected int getModelData() {
        return 28;
    }

    @Override
    protected String getStartMoveSound() {
        return Sound.ENTITY_ARROW_SHOOT.key().asString();
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected double hitboxRadiusXZ() {
        return 0.15;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15f;
    }

    @Override
    protected float scale() {
        return 1;
    }

    @Override
    protected int flyTime() {
        return 200;
    }

    @Override
    protected boolean removeOnHitEntity() {
        // With inverted magic the arrow survives hitting an entity and keeps flying.
        return !getHolder().hasInvertedMagic();
    }

    public boolean isDivided() {
        return divided;
    }

    @Override
    protected void spawnParticle(Location location) {
    }

    public void pointAtRandom() {
        // Each component is random.nextInt(11)-5, an integer from -5 to 5.
        Vector randomVector = new Vector(random.nextInt(11)-5, random.nextInt(11)-5, random.nextInt(11)-5);
        // All three parts can be 0 together (1 case in 1331), and a zero vector has no direction,
        // so the current heading is kept instead.
        if(randomVector.length() != 0.0) {
            location.setDirection(randomVector);
        }
    }

    public void divideArrow() {
        if(divided) {
            return; //Don't keep recursing!
        }
        // Set before spawning any child, so a repeated call on this arrow returns at once.
        this.divided = true;
        // Because of <= the loop runs LOVE+boosts+8 times; for example LOVE 10 and 0 boosts gives
        // bound 17, so divisions 0 to 17 spawn 18 arrows.
        for(int divisions = 0; divisions <= getHolder().getSoul().getLove()+5+(getHolder().getPowerBoosts()+2); divisions++) {
            Vector vector = new Vector(random.nextInt(11)-5, random.nextInt(11)-5, random.nextInt(11)-5);
            if(vector.length() != 0.0) {
                //A zero vector cannot be normalized
               vector.normalize().multiply(3);
            }
            // A child starts 3 blocks from the parent in the random direction, or exactly on the
            // parent when the vector was zero.
            Location cloneLoc = getLocation().clone().add(vector);
            JusticeArrow newArrow = new JusticeArrow(power, cloneLoc, force);
            newArrow.startMovement();
            power.addArrowToList(newArrow);
        }
    }

    @Override
    protected double speed() {
        return 1.5*force;
    }

    @Override
    public void remove() {
        super.remove();
        power.removeArrowFromList(this);
    }

    public void removeWithoutList() {
        super.remove();
    }

    @Override
    protected float getDamage() {
        // For example LOVE 10 with force 1.0 gives 12.5 for an undivided arrow and 7.5 for a
        // divided one.
        return holder.getSoul().getLove()*(divided ? 0.75f : 1.25f)*force;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {
                Trait.JUSTICE
        };
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        super.onRabdophobia(rhabdophobia);
        // After the inherited Rhabdophobia handling, the glow fades from the arrow's color to the
        // Rhabdophobia color, with 20 as the fade length.
        ColorUtil.fadeGlowColor(display, getColor(), rhabdophobia.getColor(), 20);
    }
}
