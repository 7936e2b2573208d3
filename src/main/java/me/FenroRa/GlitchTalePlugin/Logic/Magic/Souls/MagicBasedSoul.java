/*
 * Base for souls backed by a MagicReserves pool. It creates a fresh pool or takes the one stored
 * under "reserves" in a serialized map, and puts it back under that key in serialize. startTasks
 * links the pool to this soul and adds the holder's player, and stopTasks removes that player, so
 * the holder must be set for both calls.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Extra.MagicReserves;

import org.bukkit.boss.BarColor;
import org.jetbrains.annotations.NotNull;

public abstract class MagicBasedSoul extends AbstractSoul {

    protected final MagicReserves magicReserves;

    protected MagicBasedSoul(String description) {
        super(description);
        magicReserves = new MagicReserves();
    }

    public MagicBasedSoul(Map<String, Object> serializedSoul) {
        super(serializedSoul);
        // The map value must already be a MagicReserves object; the cast fails on any other type.
        this.magicReserves = (MagicReserves) serializedSoul.get("reserves");
    }

    @Override
    public void startTasks() {
        super.startTasks();
        magicReserves.setSoul(this);
        magicReserves.addPlayer(holder.getPlayer());
    }

    @Override
    public void stopTasks() {
        super.stopTasks();
        magicReserves.removePlayer(holder.getPlayer());

    }

    public MagicReserves getMagicReserves() {
        return magicReserves;
    }

    public abstract BarColor reservesColor();

    public abstract int reservesTextColor();

    public abstract int reservesColor(boolean isAddition);

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        map.put("reserves", magicReserves);
        return map;
    }

}
