/*
 * Runs a targeting mode for a power. Once mana is checked, a one-tick repeating task refreshes the
 * action bar, and listeners for arm swings, moves and client LOOK packets keep calling checkTarget
 * while isSelecting is true. A sneaking main-hand swing confirms through onShiftLeftClick, and a
 * plain swing stops the power. stopPower tears everything down in reverse through
 * stopSelectionListeners and then doStop. The fields isSelecting, canCancel and
 * actionbarOverrideTicks are shared between the listeners, the repeating task and the stop logic.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import io.papermc.paper.event.player.PlayerArmSwingEvent;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;

public abstract class SelectorPower extends AbstractPower {

    /**
     * Scheduler id of the action bar repeating task, which stopSelectionListeners cancels; it is 0
     * until usePower schedules it.
     */
    private int task = 0;
    private boolean isSelecting;
    private PacketListener packetListener;
    private Listener selectorListener;

    /**
     * maxSelections is fixed at construction, while selectionCount is reset to 0 each time the
     * power starts and stops.
     */
    protected final int maxSelections;
    protected int selectionCount = 0;
    /**
     * Cleared for 5 ticks after each sneaking swing; during that window stopPower(true) is ignored
     * for the SHIFT_LEFTCLICKAIR trigger.
     */
    protected boolean canCancel = true;

    /**
     * While positive, the repeating task counts this down instead of calling perTickActionbar, so
     * a message set to 20 stays visible for 20 ticks before the regular bar returns.
     */
    private int actionbarOverrideTicks = 0;

    public SelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, int selectionCount) {
        super(holder, trigger);
        maxSelections = selectionCount;
    }

    public SelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeStopped, int selectionCount) {
        super(holder, trigger, canBeStopped);
        maxSelections = selectionCount;
    }

    @Override
    public void usePower() throws PowerException {
        // A second use while active does nothing. A mana failure is rethrown with the same
        // feedback before any task or listener exists, so nothing needs undoing.
        if (isActive()) return;
        try {
            manaCheck();
        } catch (ManaException e) {
            throw new PowerException(e.getFeedback(), this);
        }
        selectionCount = 0;
        // Runs with no delay and a period of 1 tick, so the first action bar update happens on the
        // next scheduler pass.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (actionbarOverrideTicks > 0){
                actionbarOverrideTicks--;
            } else {
                perTickActionbar();
            }
        }, 0L, 1L);
        // Selection is set up before doPower, and the power is only marked active once both have
        // returned.
        setupSelector();
        doPower();
        setActive(true);
    }

    @Override
    public void stopPower(boolean manualCancel) {
        if (!isActive()) return;
        // Blocks a manual stop on the shift-left-click trigger during the 5-tick window after a
        // sneaking swing.
        if (manualCancel && this.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR && !canCancel) {
            return;
        }
        stopSelectionListeners();
        selectionCount = 0;
        doStop();
        setActive(false);
    }

    /**
     * Undoes setupSelector: ends selecting, cancels the action bar task, removes both listeners
     * and calls unlockAll to reverse blockAll. The null checks cover listeners that were never
     * created.
     */
    protected void stopSelectionListeners() {
        setSelecting(false);
        Bukkit.getScheduler().cancelTask(task);
        if (selectorListener != null) HandlerList.unregisterAll(selectorListener);
        if (packetListener != null)
            ProtocolLibrary.getProtocolManager().removePacketListener(packetListener);
        getHolder().unlockAll();
    }

    /**
     * checkTarget runs once straight away, so a target is evaluated before the player moves or
     * looks around.
     */
    protected void setupSelector() {
        canCancel = true;
        setSelecting(true);
        getHolder().blockAll();
        checkTarget(getHolder().getPlayer());

        Bukkit.getPluginManager().registerEvents(selectorListener = new Listener() {
            @EventHandler()
            public void onClick2(PlayerArmSwingEvent event) {
                if (!event.getPlayer().equals(getHolder().getPlayer())) return;
                if (!isSelecting()) return;
                if (event.getHand() != EquipmentSlot.HAND) return;
                // Swings that HolderManager records as coming with a dropped item are ignored.
                if (HolderManager.getManager().hasDroppedItem(event.getPlayer().getUniqueId())) return;
                if (event.getPlayer().isSneaking()) {
                    try {
                        canCancel = false;
                        // Restores canCancel 5 ticks later whether or not the confirmation
                        // succeeds.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> canCancel = true, 5L);
                        onShiftLeftClick();
                    } catch (PowerException e) {
                        // A failed confirmation keeps selection running and holds the error plus a
                        // retry hint on the action bar for 20 ticks.
                        actionbarOverrideTicks = 20;
                        getHolder().sendActionBar(e.getFeedback().append(Component.space()).append(Component.translatable("gt.power.selector.tryagain")));
                    }
                } else {
                    // Any non-sneaking main-hand swing aborts the selection and shows a red cancel
                    // message.
                    stopPower();
                    getHolder().sendActionBar(Component.translatable("gt.power.selector.cancel").color(NamedTextColor.RED));
                }
            }

            // LOWEST priority makes this handler run before other listeners of the same event.
            @EventHandler(priority = EventPriority.LOWEST)
            public void onMove(PlayerMoveEvent event) {
                if (!isSelecting()) return;
                if (!event.getPlayer().equals(getHolder().getPlayer())) return;
                checkTarget(event.getPlayer());
            }

        }, GlitchTalePlugin.getInstance());

        // Client LOOK packets also trigger checkTarget as they are received, with the player
        // matched by UUID rather than by equals.
        ProtocolLibrary.getProtocolManager().addPacketListener(packetListener = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Client.LOOK) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                if (!isSelecting()) return;
                if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) return;
                checkTarget(event.getPlayer());
            }
        });
    }

    /**
     * Subclass hooks: the per-tick bar text, the confirm action (which may throw to show
     * feedback), and target evaluation for the player's current view.
     */
    protected abstract void perTickActionbar();
    protected abstract void onShiftLeftClick() throws PowerException;
    protected abstract void checkTarget(Player player);

    protected void setSelecting(boolean selecting) {
        isSelecting = selecting;
    }

    public boolean isSelecting() {
        return isSelecting;
    }

    protected abstract int getMaxDistance();
}
