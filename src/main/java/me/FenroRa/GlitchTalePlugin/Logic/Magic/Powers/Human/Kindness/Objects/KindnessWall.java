package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects;

import java.util.ArrayList;
import java.util.Collection;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * A flat Kindness wall standing on spawnAt, facing the caster: it is turned from the caster's
 * negated yaw via cardinalDegrees, as KindnessBarrier is.
 */
public class KindnessWall extends KindnessStructure {

    /**
     * Shared by all walls and filled once on first use.
     */
    private static final Collection<Vector> vectors = new ArrayList<>();

    public KindnessWall(Location spawnAt, Holder holder, int duration) {
        super(spawnAt, holder, VectorUtil.cardinalDegrees(-holder.getPlayer().getLocation().getYaw()), duration);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS};
    }

    @Override
    protected Collection<Vector> getVectorList() {
        // 5 wide and 3 high, centred on spawnAt across the caster's view: 15 offsets.
        if (vectors.isEmpty()) {
            for (int y = 0; y <= 2; y++) {
                for (int x = -2; x <= 2; x++) {
                    vectors.add(new Vector(x, y, 0));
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
