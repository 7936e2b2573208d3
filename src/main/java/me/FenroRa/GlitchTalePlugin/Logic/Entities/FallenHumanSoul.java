/*
 * A dropped player soul, left as an entity and colored by that player's traits, which another
 * player can absorb by right-clicking it. The constructor snapshots the colors, the inversion flag
 * and the owner's UUID from the holder. rightClick, the death listener and the particle burst then
 * work from that snapshot alone. Inversion shortens the value returned by deathTimer.
 * spawnDeathParticles scatters shrinking shards that alternate between the two stored colors.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

public class FallenHumanSoul extends FallenSoul {
    protected UUID uuid;
    protected Color color1;
    protected Color color2;
    protected boolean isInverted;

    public FallenHumanSoul(Holder holder) {
        super(holder.getPlayer());

        // The soul is cast to TraitedSoul, so the holder's soul must be one. color2 falls back to
        // color1 for a single trait, and a soul that has lost power shows the traitless color for
        // both.
        TraitedSoul soul = ((TraitedSoul) holder.getSoul());
        this.color1 = soul.getTrait().getBukkitColor();

        this.color2 = soul.isDualTraited() ? soul.getSecondaryTrait().getBukkitColor() : color1;
        if (holder.getSoul().hasLostPower()) {
            this.color1 = Trait.TRAITLESS.getBukkitColor();
            this.color2 = this.color1;
        }
        this.isInverted = soul.isInverted();

        // Later checks compare against this stored UUID, not against a Player object.
        this.uuid = holder.getPlayer().getUniqueId();
    }

    @Override
    protected int deathTimer() {
        // An inverted soul gets 1200, a fifth of the normal 6000.
        return isInverted ? 1200 : 6000;
    }

    @Override
    protected void rightClick(Holder holder) {
        Player player = holder.getPlayer();

        // Refusals come in this order: the owner, any holder with a human soul, then a holder who
        // already absorbed this player's soul. Each sends its own red message and leaves the soul
        // in place.
        if (player.getUniqueId().equals(uuid)) {
            player.sendMessage(Component.translatable("gt.humansoul.absorbfail1").color(NamedTextColor.RED));
            return;
        }
        if (holder.getSoul() instanceof HumanSoul) {
            player.sendMessage(Component.translatable("gt.humansoul.absorbfail2").color(NamedTextColor.RED));
            return;
        }
        if (holder.hasAbsorbedPlayerSoul(uuid)) {
            player.sendMessage(Component.translatable("gt.humansoul.absorbfail3").color(NamedTextColor.RED));
            return;
        }

        // Removal happens before the counter update, with false where the death handler passes
        // true.
        remove(false);
        holder.addPlayerSoulToCounter(uuid);
        holder.getPlayer().sendMessage(Component.translatable("gt.soulabsorbed").color(NamedTextColor.GREEN));
    }

    @Override
    protected void spawnDeathParticles() {
        SoundUtil.playSound(location, "soulbreak", 1F, 1F);
        // Twenty shards are made; even indices take color1 and odd ones take color2, so a
        // single-trait soul shows one color.
        for (int i = 0; i < 20; i++) {
            Vector vector = VectorUtil.getRandomVector();
            Color color = i % 2 == 0 ? color1 : color2;
            // Both transformations use the still-unscaled random vector for rotation, while the
            // scale goes from 0.3 to 0 so the shard shrinks.
            Transformation start = new Transformation(
                    new Vector3f(),
                    VectorUtil.toAxisAngle(vector),
                    new Vector3f(0.3F, 0.3F, 0.3F),
                    new AxisAngle4f()
            );
            Transformation end = new Transformation(
                    new Vector3f(),
                    VectorUtil.toAxisAngle(vector),
                    new Vector3f(0, 0, 0),
                    new AxisAngle4f()
            );
            // The vector is scaled in place after the rotations are built, so from here on it is
            // the per-tick step; the shard starts two steps out from the soul.
            vector.multiply(0.05);

            Location loc = location.clone().add(vector.clone().multiply(2));
            // Zeroing pitch and yaw leaves the shard's facing to the transformation rotation
            // alone.
            loc.setPitch(0);
            loc.setYaw(0);
            ItemDisplay shard = EntityUtil.summonChangingDisplay(
                    loc,
                    EntityUtil.getColoredItem(color, 14),
                    10,
                    start,
                    end
            );

            // The task runs every tick starting at once. Frames 0 to 12 each move the shard one
            // step, 13 moves in all, and the fourteenth run cancels the task and removes the
            // shard.
            new BukkitRunnable() {
                int frame = 0;

                @Override
                public void run() {
                    if (frame >= 13) {
                        cancel();
                        shard.remove();
                        return;
                    }
                    frame++;
                    shard.teleport(shard.getLocation().add(vector));
                }
            }.runTaskTimer(GlitchTalePlugin.getInstance(), 0L, 1L);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // Only the owner's death removes the soul, and it passes true.
        if (event.getPlayer().getUniqueId().equals(uuid)) {
            remove(true);
        }
    }
}
