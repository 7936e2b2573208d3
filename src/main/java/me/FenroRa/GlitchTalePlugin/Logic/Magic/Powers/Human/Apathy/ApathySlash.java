/*
 * Creates a colored item display slash two blocks ahead of the holder at chest height. On creation
 * it damages nearby living entities, may break nearby blocks and plays a sound, then runs a short
 * two-stage animation. The constructor fixes the location and display before generateSlash runs,
 * so damageNear and destroyBlocksNear both work from the same stored location. The animation swaps
 * the display's item between the two frame values, fading in with one timer and handing off to a
 * second timer that fades out and removes the display.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Apathy;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.joml.Vector3f;

public class ApathySlash {

    //fully faded
    private static final int FADED_DATA = 38;
    //fully in
    private static final int FULL_DATA = 37;
    private final Color color;
    private final Location location;
    private final ItemDisplay display;
    private final Holder holder;
    private final int level;
    private final int duration;

    public ApathySlash(Holder holder, Color color, int antiHealLevel, int antiHealDuration) {
        this.holder = holder;
        // The slash sits one block above the feet and two blocks along the look direction; for
        // example, looking level and due north from (0,64,0) gives (0,65,-2).
        this.location = holder.getPlayer().getLocation().add(0, 1, 0).add(holder.getPlayer().getLocation().getDirection().multiply(2)).clone();
        this.color = color;
        this.level = antiHealLevel;
        this.duration = antiHealDuration;
        this.display = EntityUtil.summonDisplay(location, null);
        generateSlash();
    }

    private void generateSlash() {
        Transformation transformation = display.getTransformation();
        display.setTransformation(new Transformation(transformation.getTranslation(), transformation.getLeftRotation(), new Vector3f(3f, 3f, 3f), transformation.getRightRotation()));
        display.setBillboard(Display.Billboard.VERTICAL);
        // Damage and block breaking happen once, on the tick the slash is created, before any
        // animation frame is shown.
        damageNear();
        destroyBlocksNear();
        SoundUtil.playSound(location, "summon3", 1f, 1.5f);
        // This task is created here but only started by the fade-in timer once that timer
        // finishes; it shows frame 37 then 38, and on reaching 39 it cancels itself and removes
        // the display.
        BukkitRunnable disappearTask = new BukkitRunnable() {
            int frame = FULL_DATA;

            @Override
            public void run() {
                if (frame > FADED_DATA) {
                    cancel();
                    display.remove();
                    return;
                }
                display.setItemStack(EntityUtil.getColoredItem(color, frame));
                frame++;
            }
        };
        // The fade-in timer runs every tick, showing frame 38 then 37; when frame drops to 36 it
        // cancels itself and starts the fade-out task.
        new BukkitRunnable() {
            int frame = FADED_DATA;

            @Override
            public void run() {
                if (frame < FULL_DATA) {
                    cancel();
                    disappearTask.runTaskTimer(GlitchTalePlugin.getInstance(), 0, 1L);
                    return;
                }
                display.setItemStack(EntityUtil.getColoredItem(color, frame));
                frame--;
            }
        }.runTaskTimer(GlitchTalePlugin.getInstance(), 0, 1L);
    }

    private void damageNear() {
        location.getNearbyLivingEntities(3, livingEntity -> !livingEntity.equals(holder.getPlayer())).forEach(le -> {
            // Damage scales with the holder's LOVE and is credited to the holder's player: at LOVE
            // 10 each target takes 8.
            le.damage(holder.getSoul().getLove()*.8, holder.getPlayer());
            // Anti-heal is only added when the target has none, so an existing effect is neither
            // refreshed nor replaced by this slash's level or duration.
            if (!AntiHealManager.getManager().hasAntiHeal(le)) {
                AntiHealManager.getManager().addAntiHeal(le, level, duration, holder.getSoul().getLove());
            }
        });
    }

    private void destroyBlocksNear() {

        // The whole block pass is skipped unless the config enables ambient destruction.
        if (!GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()) return;
        //Destroy a 3x3x3 cube around the slash.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    final Block block = location.getBlock().getRelative(x, y, z);
                    // Bedrock, barriers and structure voids are left in place among the 27 checked
                    // blocks.
                    if (block.getType() == Material.BEDROCK || block.getType() == Material.BARRIER
                            || block.getType() == Material.STRUCTURE_VOID) continue;
                    block.breakNaturally(true, true);
                }
            }
        }
    }
}
