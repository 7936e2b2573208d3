/*
 * Launches a short-lived sword tip from a holder, built on Slash and tied back to the holder by a
 * SWORD magic string. startMovement starts the inherited per-tick flight and the string, and
 * schedules remove after flyTime. remove stops the string and removes the tip, and unless the
 * whole power is stopping, it tells the WhipSword to reattach its sword.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.WhipSword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;

public class WhipSwordTip extends Slash {

    private final WhipSword basePower;
    private int returnTask;
    private MagicString magicString;

    public WhipSwordTip(Holder holder, WhipSword basePower) {
        super(holder);
        this.basePower = basePower;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.PATIENCE};
    }

    @Override
    protected int getModelData() {
        return -1;
    }

    @Override
    protected String getStartMoveSound() {
        return Sound.ENTITY_FISHING_BOBBER_THROW.key().asString();
    }

    @Override
    protected float getPitch() {
        return 0.5f;
    }

    @Override
    protected boolean explodes() {
        return false;
    }

    @Override
    protected void spawnParticle(Location location) {

    }

    @Override
    public void startMovement() {
        location.getWorld().playSound(location, getStartMoveSound(), SoundCategory.PLAYERS, 1.0F, getPitch());
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> perTickLaunch(), 0L, 1L);

        // The end supplier reads the location field on every call, so the string follows the tip
        // as it flies, while the start stays one block above the holder's feet.
        magicString = new MagicString(() -> getHolder().getPlayer().getLocation().add(0, 1, 0), () -> location, STRINGTYPE.SWORD, getColor());

        returnTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::remove, flyTime());
    }

    @Override
    protected float getDamage() {
        return 4;
    }

    @Override
    protected int flyTime() {
        // Ten ticks, used as the delay before the scheduled remove that sends the sword back.
        return 10;
    }

    @Override
    public void remove() {
        remove(false);
    }

    public void remove(boolean stoppingPower) {
        // The return task is cancelled first, so an early removal is not followed by the delayed
        // call to remove.
        Bukkit.getScheduler().cancelTask(returnTask);
        if (magicString != null) {
            magicString.stop();
            magicString = null;
        }
        super.remove();
        if (!stoppingPower) {
            basePower.reattachSword();
        }
    }

    @Override
    protected double hitboxRadiusXZ() {
        return 0.15;
    }

    @Override
    protected double hitboxRadiusY() {
        return 0.15000000596046448f;
    }

    @Override
    protected boolean canBeTakenOverByRhabdophobia() {
        return false;
    }
}
