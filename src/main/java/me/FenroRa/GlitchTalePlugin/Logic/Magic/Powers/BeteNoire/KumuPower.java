/*
 * Shared behaviour for powers that borrow the Bete Noire's Kumu companion. A power calls
 * checkKumuExceptions before its effect, startKumuMorph after it, and onKumuPowerStop when it
 * ends. These calls move the soul's Kumu state between ACTIVE and MORPHED, hide or recreate the
 * Kumu entity, and refresh the holder's cosmetics. Every default casts the holder's soul to
 * BeteNoireSoul, so using them with any other soul throws ClassCastException.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public interface KumuPower {

    Holder getHolder();

    default AbstractPower getPower() {
        // Implementers that are not an AbstractPower get null here, and the thrown PowerExceptions
        // then carry that null.
        return this instanceof AbstractPower p ? p : null;
    }

    /**
     * The checks run in order, so a dead Kumu is reported before a morphed, tired or busy one. The
     * tired check is skipped when there is no Kumu entity. The last check blocks a second active
     * Kumu power only while the Kumu is FUSED.
     */
    default void checkKumuExceptions() throws PowerException {
        BeteNoireSoul soul = (BeteNoireSoul) getHolder().getSoul();
        if (soul.getKumuState() == BeteNoireSoul.KumuState.DEAD)
            throw new PowerException(Component.translatable("gt.power.kumupower.deadfail").color(NamedTextColor.RED), getPower());
        if (soul.getKumuState() == BeteNoireSoul.KumuState.MORPHED)
            throw new PowerException(Component.translatable("gt.power.kumupower.busyfail").color(NamedTextColor.RED), getPower());
        if (soul.getKumu() != null && soul.getKumu().isTired())
            throw new PowerException(Component.translatable("gt.power.kumupower.tiredfail").color(NamedTextColor.RED), getPower());
        if (soul.getKumuState() == BeteNoireSoul.KumuState.FUSED
                && getHolder().getPowerMap().values().stream().anyMatch(p -> p instanceof KumuPower && p.isActive()))
            throw new PowerException(Component.translatable("gt.power.kumupower.onlyonce").color(NamedTextColor.RED), getPower());
    }

    default void startKumuMorph() {
        BeteNoireSoul soul = (BeteNoireSoul) getHolder().getSoul();
        // Only an ACTIVE Kumu is morphed; in any other state only the cosmetics are refreshed.
        if (soul.getKumuState() == BeteNoireSoul.KumuState.ACTIVE) {
            soul.setKumuState(BeteNoireSoul.KumuState.MORPHED);
            if (!soul.isKumuHidden()) {
                Location kumuLoc = soul.getKumu().getBukkitLivingEntity().getLocation();
                Location userLoc = getHolder().getPlayer().getLocation().add(0, 1, 0);
                // Offset from one block above the player's feet to the Kumu. For example, a player
                // at (0,64,0) and a Kumu at (10,65,0) give (10,0,0), so the model starts drawn on
                // the Kumu and ends at the player with zero scale.
                Vector v = kumuLoc.toVector().subtract(userLoc.toVector());
                Transformation start = new Transformation(new Vector3f((float) v.getX(), (float) v.getY(), (float) v.getZ()), new Quaternionf(), new Vector3f(1f, 1f, 1f), new Quaternionf());
                ItemDisplay display = EntityUtil.summonChangingDisplay(userLoc, EntityUtil.getColoredItem(Color.WHITE, 42), 10, start, new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(), new Quaternionf()));
                soul.deactivateKumu();
                // The display is removed 15 ticks later, after the 10 passed along with its
                // transition.
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), display::remove, 15);
            }
        }
        getHolder().updateCosmetics();
    }

    default void onKumuPowerStop() {
        BeteNoireSoul soul = (BeteNoireSoul) getHolder().getSoul();
        // Only undoes a morph that startKumuMorph made. The Kumu entity is recreated only when it
        // is not hidden, matching how deactivateKumu was skipped for a hidden Kumu.
        if (soul.getKumuState() == BeteNoireSoul.KumuState.MORPHED) {
            if (!soul.isKumuHidden())
                soul.createKumu();
            soul.setKumuState(BeteNoireSoul.KumuState.ACTIVE);
        }
        getHolder().updateCosmetics();
    }
}
