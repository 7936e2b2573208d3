/*
 * Gives the user four tendrils that grab living entities the user hits and damage them once per
 * second. doPower plays a sound, builds four tendrils, starts a repeating task every tick and
 * registers an inner listener. The listener fills four target slots from hits. The per-tick task
 * drops targets that no longer qualify and, every 20 ticks, damages the rest. A RhabdophobiaEvent
 * from another nearby holder recolours the tendrils and registers the power as stolen. Once
 * onRabdophobia stores the Rhabdophobia, the other holder becomes the user for hit filtering,
 * range and tendril anchors, and the power stops after two minutes. doStop undoes all of this and
 * resets the state, so the power can start again.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamage;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.RhabdophobiaEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.MagicString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects.STRINGTYPE;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

@HumanPredicate(loveLevel = 15, type = PowerType.STORY, traits = {Trait.PATIENCE})
@PowerMenuDisplay(modeldata = 31, manacost = 6, loreLines = 2, traits = {Trait.PATIENCE})
public class Tentacles extends AbstractPower implements Rhabdophobiable {

    private int task;
    private int tickCount = 0;
    // Four target slots that pair with the four tendrils: slot i steers the end of tendril i, and
    // an empty slot leaves that tendril resting beside the user.
    private final LivingEntity[] targets = new LivingEntity[4];
    private final Listener listener;
    private final MagicString[] tendrils = new MagicString[4];
    private Rhabdophobia rhabdophobia;

    // Stays -1 until onRabdophobia schedules the two-minute stop. doStop passes it to cancelTask
    // either way.
    private int rhabdophobiaStopTask = -1;

    public Tentacles(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
        listener = new Listener() {

            @EventHandler
            public void onHit(EntityDamageByEntityEvent event) {
                // Outside Rhabdophobia, only hits by the holder count. Under it, the next line
                // counts only hits by the Rhabdophobia's holder instead.
                if (!event.getDamager().equals(getHolder().getPlayer()) && !isUnderRabdophobia()) return;
                if (isUnderRabdophobia() && !event.getDamager().equals(rhabdophobia.getHolder().getPlayer())) return;
                if (event.getEntity() instanceof LivingEntity le) {
                    // An entity already in a slot is not added twice, and the current user never
                    // becomes a target.
                    if (isTarget(le)) return;
                    if (le.equals(getHolder().getPlayer()) && !isUnderRabdophobia()) return;
                    if (isUnderRabdophobia() && le.equals(rhabdophobia.getHolder().getPlayer())) return;
                    // The hit entity takes the first free slot. When all four are full, new hits
                    // are ignored until checkTargets frees a slot.
                    for (int i = 0; i < 4; i++) {
                        if (targets[i] == null) {
                            targets[i] = le;
                            return;
                        }
                    }
                }
            }

            @EventHandler
            public void onRhabdophobia(RhabdophobiaEvent event) {
                // Reacts only when the event is close enough to this holder, the power has not
                // already been taken, and the event comes from a different holder.
                if (!event.isCloseEnough(getHolder().getPlayer().getLocation())) return;
                if (isUnderRabdophobia()) return;
                if (getHolder().equals(event.getHolder())) return;
                for (int i = 0; i < 4; i++) {
                    tendrils[i].fadeToColor(event.getRhabdophobia().getColor());
                }
                // The tendrils are recoloured here, but the rhabdophobia field is set only in
                // onRabdophobia, so range and hit filtering switch users only once that method
                // runs.
                event.registerStolenPower(Tentacles.this);
            }
        };
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE};
    }

    @Override
    protected void doStop() {
        // The listener and both tasks are stopped before the tendrils are removed, so no hit or
        // tick can touch the cleared arrays.
        HandlerList.unregisterAll(listener);
        Bukkit.getScheduler().cancelTask(task);
        Bukkit.getScheduler().cancelTask(rhabdophobiaStopTask);
        dematerTentacles();
        tickCount = 0;
        for (int i = 0; i < 4; i++) {
            targets[i] = null;
        }
        rhabdophobia = null;
    }

    @Override
    protected void doPower() throws PowerException {
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "soulgrab", 2f, 1f);

        visualizeTentacles();

        // Runs every tick with no delay, so tickCount counts ticks since activation.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0L, 1L);
        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());
    }

    @Override
    public void delete() {
        stopPower();
    }

    private boolean isTarget(LivingEntity entity) {
        for (int i = 0; i < 4; i++) {
            if (entity.equals(targets[i])) return true;
        }
        return false;
    }

    private void perTick() {
        tickCount++;
        checkTargets();
        // With tickCount starting at 0, damage lands on ticks 20, 40, 60 and so on, once per
        // second.
        if (tickCount % 20 == 0) {
            damageTargets();
        }
    }

    private void checkTargets() {
        // While stolen, range, world and self checks use the stealing holder instead of the owner.
        Holder user = isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder();
        for (int i = 0; i < 4; i++) {
            if (targets[i] == null) continue;
            // Squared distances avoid a square root. For example, love 10 gives a range of 5 +
            // 10/2 = 10 blocks, so the target is compared against 100.
            if (targets[i].isDead() || !targets[i].getWorld().equals(user.getPlayer().getWorld())
                    || targets[i].getLocation().distanceSquared(user.getPlayer().getLocation()) > (getMaxDistance() * getMaxDistance()) || targets[i].equals(user.getPlayer())) {
                targets[i] = null;
            }
        }
    }

    private void damageTargets() {
        for (int i = 0; i < 4; i++) {
            if (targets[i] == null) continue;
            ((CraftLivingEntity) targets[i]).getHandle().a(CustomDamage.TENTACLE.getSource(), getDamage());
        }
    }

    // Gives the tendrils' shared start point: one block above the feet, with yaw turned 180° and
    // pitch flattened, then moved 0.2 along that reversed direction, so the point sits just behind
    // the body.
    private Location getBackLocation() {
        Holder holder =  isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder();
        Location back = holder.getPlayer().getLocation().add(0, 1, 0);
        back.setYaw(back.getYaw() + 180);
        back.setPitch(0);
        back.add(back.getDirection().multiply(0.2));

        return back;
    }

    private Location getEndLocation(Entity target, double rotation, double offset) {
        Location end;
        // With no target, the end point is 1.5 blocks out from the feet, along the facing
        // direction rotated by rotation degrees about the vertical axis and raised by offset. With
        // a target, it is the target's mid-height.
        if (target == null) {
            Holder holder = isUnderRabdophobia() ? rhabdophobia.getHolder() : getHolder();
            end = holder.getPlayer().getLocation();
            end.setPitch(0);
            end.add(end.getDirection().rotateAroundY(Math.toRadians(rotation)).multiply(1.5));
            end.add(0, offset, 0);
        } else {
            end = target.getLocation().add(0, target.getHeight() / 2, 0);
        }
        return end;
    }

    private void dematerTentacles() {
        for (int i = 0; i < 4; i++) {
            if (tendrils[i] != null) {
                tendrils[i].stop();
                tendrils[i] = null;
            }
        }
    }

    private void visualizeTentacles() {
        Color color = getColor();
        // The suppliers read targets[i] each time they are called, so a tendril's end follows slot
        // changes without being rebuilt. The four rest ends sit at ±45° and at heights 0.5 and
        // 1.5.
        tendrils[0] = new MagicString(this::getBackLocation, () -> getEndLocation(targets[0], 45, 0.5), STRINGTYPE.TENDRIL, color);
        tendrils[1] = new MagicString(this::getBackLocation, () -> getEndLocation(targets[1], -45, 0.5), STRINGTYPE.TENDRIL, color);

        tendrils[2] = new MagicString(this::getBackLocation, () -> getEndLocation(targets[2], 45, 1.5), STRINGTYPE.TENDRIL, color);
        tendrils[3] = new MagicString(this::getBackLocation, () -> getEndLocation(targets[3], -45, 1.5), STRINGTYPE.TENDRIL, color);
    }

    @Override
    protected int getRawManaCost() {
        return 60;
    }

    private float getMaxDistance() {
        // Range in blocks. For example, love 10 gives 5 + 5 = 10.
        return 5 + getHolder().getSoul().getLove() / 2F;
    }

    private float getDamage() {
        // Damage per hit. For example, love 10 with 2 power boosts gives 2 + 1 = 3.
        return 0.2f * getHolder().getSoul().getLove() + 0.5f * getHolder().getPowerBoosts();
    }

    @Override
    public void onRabdophobia(Rhabdophobia rhabdophobia) {
        this.rhabdophobia = rhabdophobia;
        // 20 × 60 × 2 = 2400 ticks, which is two minutes at 20 ticks per second.
        rhabdophobiaStopTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 20L * 60L * 2L);
    }

    @Override
    public boolean isUnderRabdophobia() {
        return rhabdophobia != null;
    }
}
