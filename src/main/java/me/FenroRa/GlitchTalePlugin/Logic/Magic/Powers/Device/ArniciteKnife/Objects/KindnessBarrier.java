/*
 * A kindness barrier with 100 health, built from the player's position and facing yaw and given
 * the value 200. Its offsets form a 3x3 wall four blocks ahead, with rows above and below it and
 * columns to its left and right one block closer: 21 offsets in all.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects;

import java.util.ArrayList;
import java.util.Collection;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.KindnessStructure;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import org.bukkit.Color;
import org.bukkit.util.Vector;

public class KindnessBarrier extends KindnessStructure {

    /**
     * Static, so every instance shares it; it is filled once on the first call because the offsets
     * do not depend on the holder.
     */
    private static final Collection<Vector> vectors = new ArrayList<>();

    public KindnessBarrier(Holder holder) {
        // The yaw is negated and then passed through VectorUtil.cardinalDegrees before the
        // structure uses it.
        super(holder.getPlayer().getLocation().clone(), holder, VectorUtil.cardinalDegrees(-holder.getPlayer().getLocation().getYaw()), 200);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.KINDNESS};
    }

    @Override
    protected Collection<Vector> getVectorList() {

        if (vectors.isEmpty()) {
            for (int y = 0; y <= 2; y++) { // 3x3 front wall
                for (int x = -1; x <= 1; x++) {
                    vectors.add(new Vector(x, y, 4));
                }
            }

            // y steps by 4, so it only takes the values -1 and 3, the rows just under and over the
            // wall at z 3.
            for (int y = -1; y <= 3; y+= 4) { // Rows below and above the front wall
                for (int x = -1; x <= 1; x++) {
                    vectors.add(new Vector(x, y, 3));
                }
            }


            for (int y = 0; y <= 2; y++) { // Columns to the left and right of the front wall
                // x steps by 4, so it only takes the values -2 and 2, one column on each side of
                // the wall.
                for (int x = -2; x <= 2; x += 4) {
                    vectors.add(new Vector(x, y, 3));
                }
            }
        }

        return vectors;
    }



    @Override
    protected int getHealth() {
        return 100;
    }

    @Override
    public Color getColor() {
        return Trait.KINDNESS.getBukkitColor();
    }
}
