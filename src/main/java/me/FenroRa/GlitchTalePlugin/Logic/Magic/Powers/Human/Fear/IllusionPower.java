/*
 * A targeted Fear power that casts an illusion on another player. Each cast resets the type to
 * MOVEMENT. While the selector is open, the holder's hotbar scrolls are cancelled and cycle the
 * type instead, and the action bar shows the current type. Selecting a player who has a Holder
 * creates an illusion of that type against them. It also registers a listener that stops this
 * power when that illusion ends, and sends dust particles around the victim every 10 ticks that
 * only the caster sees. doStop unregisters that listener, cancels the particles and stops the
 * illusion.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.IllusionStopEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects.ILLUSIONTYPE;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects.Illusion;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

@HumanPredicate(loveLevel = 15, traits = Trait.FEAR)
@PowerMenuDisplay(modeldata = 66, manacost = 5, loreLines = 2, traits = {Trait.FEAR})
public class IllusionPower extends EntitySelectorPower {

    private Illusion illusion;
    private ILLUSIONTYPE illusiontype;
    // The two listeners live for different spans. illusionListener runs from select() until
    // doStop(); scrollListener runs from setupSelector() until stopSelectionListeners().
    private final Listener illusionListener;
    private final Listener scrollListener;
    private int particleTask;

    public IllusionPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, true);
        // Only players can be selected as targets.
        addToWhitelist(EntityType.PLAYER);
        illusionListener = new Listener() {
            @EventHandler
            public void onIllusionStop(IllusionStopEvent event) {
                // Stops are only acted on when they belong to this power's own illusion; stops of
                // other illusions are ignored.
                if (event.getIllusion().equals(illusion)) {
                    stopPower();
                }
            }
        };
        scrollListener = new Listener() {
            @EventHandler
            public void onScroll(PlayerItemHeldEvent event) {
                if (!event.getPlayer().equals(getHolder().getPlayer())) {
                    return;
                }
                int previous = event.getPreviousSlot();
                int next = event.getNewSlot();
                // Cancelling keeps the held slot unchanged, so the scroll wheel works only as a
                // type picker.
                event.setCancelled(true);
                // A falling slot index moves to the next type, and a rising one to the previous.
                // Hotbar wraps are handled: 3→2 and 0→8 go to next, while 2→3 and 8→0 go to
                // previous.
                if ((previous > next && !(next == 0 && previous == 8)) || (next == 8 && previous == 0)) {
                    illusiontype = illusiontype.getNext();
                } else {
                    illusiontype = illusiontype.getPrevious();
                }
            }
        };
    }

    @Override
    protected void select(Entity entity) throws PowerException {
        // The check from checkExceptions is repeated because the target's Holder is needed here to
        // build the illusion.
        Holder holder = HolderManager.getManager().getHolder(entity.getUniqueId());
        if (holder == null) {
            throw new PowerException(Component.translatable("gt.power.illusionfail").color(NamedTextColor.RED), this);
        }
        illusion = illusiontype.createIllusion(getHolder(), holder);
        Bukkit.getPluginManager().registerEvents(illusionListener, GlitchTalePlugin.getInstance());
        // The first particles are sent at once, then every 10 ticks after a 10-tick delay.
        sendIllusionParticles();
        particleTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::sendIllusionParticles, 10, 10);
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.illusion.success").color(getTextColor()).args(holder.getPlayer().name()));
        // The stop listener and particle task are already in place when the illusion starts.
        illusion.startIllusion();
    }

    @Override
    protected void checkExceptions(Entity entity) throws PowerException {
        Holder holder = HolderManager.getManager().getHolder(entity.getUniqueId());
        if (holder == null) {
            throw new PowerException(Component.translatable("gt.power.illusionfail").color(NamedTextColor.RED), this);
        }
    }

    @Override
    protected int getMaxDistance() {
        return 30;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.FEAR};
    }

    @Override
    protected void doStop() {
        HandlerList.unregisterAll(illusionListener);
        Bukkit.getScheduler().cancelTask(particleTask);
        // illusion is still null if the power stops before any target was selected.
        if (illusion != null) illusion.stopIllusion();
    }

    private void sendIllusionParticles() {
        // Only called after select() has created the illusion, so illusion is set here.
        Player livingEntity = illusion.getVictim().getPlayer();
        // Five dust particles are sent at the victim's mid-height, spread over a third of their
        // width and a quarter of their height. Because spawnParticle is called on the caster's
        // player, only the caster sees them.
        getHolder().getPlayer().spawnParticle(Particle.REDSTONE, livingEntity.getLocation().add(0, livingEntity.getHeight() / 2, 0), 5, livingEntity.getWidth() / 3, livingEntity.getHeight() / 4, livingEntity.getWidth() / 3, new Particle.DustOptions(getColor(), 1));
    }

    @Override
    protected void doPower() throws PowerException {
        // Every cast starts from MOVEMENT, whatever type was chosen last time.
        illusiontype = ILLUSIONTYPE.MOVEMENT;
    }

    @Override
    protected void perTickActionbar() {
        getHolder().sendActionBar(Component.translatable("gt.power.selector.illusionhint").color(NamedTextColor.BLUE).args(illusiontype.getComponent().color(NamedTextColor.GREEN)));
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 50;
    }

    @Override
    protected void stopSelectionListeners() {
        super.stopSelectionListeners();
        HandlerList.unregisterAll(scrollListener);
    }

    @Override
    protected void setupSelector() {
        super.setupSelector();
        Bukkit.getPluginManager().registerEvents(scrollListener, GlitchTalePlugin.getInstance());
    }

    @Override
    public boolean useOnIllusion() {
        // When used through an illusion, the type is picked uniformly at random from all
        // ILLUSIONTYPE values instead of the scrolled choice.
        illusiontype = ILLUSIONTYPE.values()[new Random().nextInt(ILLUSIONTYPE.values().length)];
        return super.useOnIllusion();
    }

}
