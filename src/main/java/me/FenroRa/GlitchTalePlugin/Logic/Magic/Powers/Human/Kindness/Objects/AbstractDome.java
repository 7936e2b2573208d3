package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * A round shell of blocks, out to 3 blocks from the block at origin. Domes are the same from every
 * side, so they are never turned.
 */
public abstract class AbstractDome extends KindnessStructure {

    /**
     * Shared by all domes and filled once on first use.
     */
    private static final Collection<Vector> vectors = new ArrayList<>();

    protected AbstractDome(Location origin, @Nullable Holder holder, int lifetime) {
        super(origin, holder, 0, lifetime);
    }

    @Override
    protected Collection<Vector> getVectorList() {
        // The 90 offsets whose squared distance from the centre is 6 to 10: on each face a plus of
        // five at distance 3 and four diagonals at distance 2, and 36 more along the edges. The
        // centre and the space around it stay open.
        if (vectors.isEmpty()) {
            for (int x = -3; x <= 3; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -3; z <= 3; z++) {
                        int distanceSquared = x * x + y * y + z * z;
                        if (distanceSquared >= 6 && distanceSquared <= 10) vectors.add(new Vector(x, y, z));
                    }
                }
            }
        }
        return vectors;
    }

    @Override
    protected int getHealth() {
        // Health grows with LOVE, e.g. LOVE 5 gives 50. A dome without a holder has 40.
        return hasHolder() ? 40 + (holder.getSoul().getLove() * 2) : 40;
    }

    public static class KindnessDome extends AbstractDome {

        public KindnessDome(Location origin, Holder holder, int lifetime) {
            super(origin, holder, lifetime);
        }

        /**
         * A dome nobody owns, such as one from a DomeDevice.
         */
        public KindnessDome(Location origin, int lifetime) {
            super(origin, null, lifetime);
        }

        @Override
        public Trait[] getTraits() {
            return new Trait[]{Trait.KINDNESS};
        }

        @Override
        public Color getColor() {
            // Fixed, so a dome without a holder has a colour too.
            return Trait.KINDNESS.getBukkitColor();
        }
    }

    public static class DeterminationDome extends AbstractDome {

        public DeterminationDome(Location origin, Holder holder) {
            super(origin, holder, -1);
        }

        @Override
        public Trait[] getTraits() {
            return new Trait[]{Trait.DETERMINATION};
        }

        @Override
        public Color getColor() {
            return Trait.DETERMINATION.getBukkitColor();
        }
    }
}
