/*
 * Keeps one Holder per player UUID, loading them from the player file under the holders key and
 * writing them back there, and turns raw player input into MagicMoveEvent triggers. getManager
 * builds the single instance lazily; its constructor registers this listener, loads stored holders
 * and installs a ProtocolLib packet listener, in that order. On join a stored holder is refreshed,
 * or a new one is created and saved at once. Drop and left-click handling share the droppedItem
 * set so that a drop is not also read as a left click.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.Events.AdvancementOpenEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.SoulCreationEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.PluginFile;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;

public class HolderManager implements Listener {

    private final PluginFile file;

    /**
     * Created on the first getManager call, so that call must come after the plugin instance and
     * its player file are available, because the constructor reads both.
     */
    private static HolderManager instance;
    public static HolderManager getManager() {
        if (instance == null) {
            instance = new HolderManager();
        }
        return instance;
    }

    /**
     * Live map from player UUID to Holder, filled from the file at startup and by onJoin for new
     * players, and handed out as-is by getAllHolders.
     */
    private final Map<UUID, Holder> allHolders = new HashMap<>();

    /**
     * Java runs every field initializer, including openAdvancementScreens and droppedItem declared
     * further down, before this body, so both sets exist before the listeners are registered.
     */
    private HolderManager() {
        file = GlitchTalePlugin.getInstance().getPlayerFile();
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        initializeHolders();
        initPacketListeners();
    }

    /**
     * UUIDs of players whose advancement screen is open. Written from the packet thread.
     */
    private final Set<UUID> openAdvancementScreens = ConcurrentHashMap.newKeySet();

    private void initPacketListeners() {

        ProtocolManager manager = ProtocolLibrary.getProtocolManager();
        // Re-raises this client packet, when it opens the screen, as an AdvancementOpenEvent so
        // Bukkit listeners, including onAdvancementOpen below, can react to it or cancel it.
        manager.addPacketListener(new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Client.ADVANCEMENTS) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                UUID uuid = event.getPlayer().getUniqueId();
                // A closed screen carries no tab; only the first opened tab after that counts.
                if (event.getPacket().getMinecraftKeys().read(0) == null) {
                    openAdvancementScreens.remove(uuid);
                    return;
                }
                // add returns false when the UUID is already present, so further tab packets while
                // the screen stays open raise nothing; the mark is cleared by a closing packet, a
                // cancelled event or a rejoin.
                if (!openAdvancementScreens.add(uuid)) return;
                // Packets arrive on the network thread; the event and its casts run on the main one.
                Bukkit.getScheduler().runTask(GlitchTalePlugin.getInstance(), () -> {
                    AdvancementOpenEvent openEvent = new AdvancementOpenEvent(event.getPlayer());
                    Bukkit.getPluginManager().callEvent(openEvent);
                    if (openEvent.isCancelled()) {
                        // Dropping the mark on cancel lets the next tab packet raise a fresh event
                        // instead of being swallowed by the add check.
                        openAdvancementScreens.remove(uuid);
                        openEvent.onCancel();
                    }
                });
            }
        });
    }

    private void initializeHolders() {
        if (!file.getFile().contains("holders")) {
            Bukkit.getLogger().info("No holders registered in GlitchTalePlugin files. Skipping init.");
            return;
        } else {
            // Each stored entry is cast to Holder and keyed by its UUID, so a later entry with the
            // same UUID replaces an earlier one; if the key holds no list, requireNonNull throws,
            // and a non-Holder entry fails the cast.
            Objects.requireNonNull(file.getFile().getList("holders")).forEach(holder -> allHolders.put(((Holder) holder).getUUID(), ((Holder) holder)));
        }
    }

    /**
     * Writes every holder as one list under the holders key and saves the file; with an empty map
     * nothing is written, so the file keeps whatever it held before.
     */
    public void saveHolders() {
        if (!allHolders.isEmpty()) {
            file.getFile().set("holders", allHolders.values().stream().toList());
            file.saveConfig();
            Bukkit.getLogger().info("[GlitchTalePlugin]: Saved all holders to file.");
        }
    }

    public Holder getHolder(UUID uuid) {
        return allHolders.get(uuid);
    }

    public Holder getHolder(Player player) {
        return getHolder(player.getUniqueId());
    }

    /**
     * Only holders that are both online and in power mode have their powers shut down; all others
     * are left as they are.
     */
    public void shutdownAllHolders() {
        allHolders.values().forEach(h -> {
            if (h.isOnline() && h.isInPowerMode()) {
                h.shutdownAllPowers();
            }
        });
    }

    private boolean isRegistered(UUID uuid) {
        return allHolders.containsKey(uuid);
    }

    /**
     * Returns the internal map itself, so changes made through it are seen by getHolder and
     * saveHolders.
     */
    public Map<UUID, Holder> getAllHolders() {
        return allHolders;
    }

    /**
     * Sends the pack with no hash and the given prompt; the final true marks the pack as required.
     */
    public static void applyRP(Player player) {
        player.setResourcePack("https://downloads.example/resourcepack.zip",
                null, Component.text("Download the GT Resourcepack?"), true);
    }

    /**
     * LOWEST priority makes this run before join listeners at any higher priority, so the holder
     * already exists and is refreshed when they run.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        // A mark left from an earlier session would make the add check in the packet listener
        // swallow this player's first screen opening.
        openAdvancementScreens.remove(event.getPlayer().getUniqueId());
        if (isRegistered(event.getPlayer().getUniqueId())) {
            Holder holder = getHolder(event.getPlayer());

            if (holder.shouldDieOnRelog()) {
                // Scheduled one tick ahead so the call runs after the join event has finished
                // dispatching rather than inside it.
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () ->
                        holder.getNMSPlayer().aj(), 1);
            }

            // Each root advancement is granted only when missing, so rejoining never grants one
            // twice; a holder lacking only ROOT_SOULS, for example, gets just that one.
            if (!holder.hasAdvancement(CustomAdvancement.ROOT.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.ROOT);
            }
            if (!holder.hasAdvancement(CustomAdvancement.ROOT_ITEMS.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.ROOT_ITEMS);
            }
            if (!holder.hasAdvancement(CustomAdvancement.ROOT_TRAITS.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.ROOT_TRAITS);
            }
            if (!holder.hasAdvancement(CustomAdvancement.ROOT_SOULS.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.ROOT_SOULS);
            }

            holder.updateCosmetics();
            if (holder.getSoul() instanceof BeteNoireSoul beteNoireSoul) beteNoireSoul.createInitialKumu();

            if (!event.getPlayer().hasPermission("glitchtale.rpskip")) {
                applyRP(event.getPlayer());
            }

            holder.getSoul().startTasks();
            return;
        }

        // A first-time player gets a new Holder, stored in the map before anything else so it is
        // already there when SoulCreationEvent listeners run.
        Holder holder = new Holder(event.getPlayer());
        allHolders.put(event.getPlayer().getUniqueId(), holder);

        // The cast expects a freshly built Holder to start with a HumanSoul; any other soul type
        // throws ClassCastException here.
        HumanSoul soul = (HumanSoul) holder.getSoul();
        Bukkit.broadcast(soul.getCreationMessage());
        holder.completeCustomAdvancement(CustomAdvancement.ROOT);
        holder.completeCustomAdvancement(CustomAdvancement.ROOT_ITEMS);
        holder.completeCustomAdvancement(CustomAdvancement.ROOT_SOULS);
        holder.completeCustomAdvancement(CustomAdvancement.ROOT_TRAITS);

        new SoulCreationEvent(holder, soul).call();
        soul.grantLotteryAdvancement();
        // Saving at once keeps the new holder in the file even if the server stops before the next
        // save.
        saveHolders();
        if (!event.getPlayer().hasPermission("glitchtale.rpskip")) {
            applyRP(event.getPlayer());
        }
        holder.getSoul().startTasks();
    }

    @EventHandler
    public void onJumpSneak(PlayerToggleSneakEvent event) {
        // Only the moment the player starts sneaking counts, and never while flying; releasing the
        // sneak key fires nothing.
        if (event.isSneaking() && !event.getPlayer().isFlying()) {
            // Airborne test: the block half a block below the feet must be passable and the player
            // off the ground. Example: standing on stone finds a solid block below and gives
            // SHIFT, while sneaking mid-jump over air gives JUMPSHIFT.
            if (ItemUtil.isPassable(
                    event.getPlayer().getLocation()
                            .clone()
                            .add(0, -0.5, 0)
                            .getBlock().getType()) && !event.getPlayer().isOnGround()) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.JUMPSHIFT, event).call();
            } else new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT, event).call();
        }
    }

    /**
     * UUIDs of players who dropped an item within the last two ticks, written by onDrop and its
     * delayed removal and read by the delayed task in onDropOrClick.
     */
    private final Set<UUID> droppedItem = new HashSet<>();

    @EventHandler
    public void onDropOrClick(PlayerInteractEvent event) {
        // Off-hand events and every action other than a left click on air are ignored.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.LEFT_CLICK_AIR) return;

        // Sneak state is read now because the check below runs a tick later, when the player may
        // already have released the key.
        final boolean isSneaking = event.getPlayer().isSneaking();

        // Deferred one tick so a drop in the same tick suppresses the left-click trigger
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            if (droppedItem.contains(event.getPlayer().getUniqueId())) return;
            if (isSneaking) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR, event).call();
            } else {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.LEFTCLICKAIR, event).call();
            }
        },1);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // The mark lives two ticks so it outlasts the one-tick check in onDropOrClick: a drop at
        // tick t is still marked when that check runs at t+1 and is cleared at t+2.
        droppedItem.add(event.getPlayer().getUniqueId());
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(),() -> {
            droppedItem.remove(event.getPlayer().getUniqueId());
        },2);
        // The drop trigger itself fires whether or not a mark was already present; only the
        // left-click path reads the mark.
        if (event.getPlayer().isSneaking()) new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_DROP, event).call();
        else new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.DROP, event).call();
    }

    public boolean hasDroppedItem(UUID other) {
        return droppedItem.contains(other);
    }

    /**
     * HIGH priority runs this after listeners at LOWEST, LOW and NORMAL priority for the same
     * click.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onRightClick(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!event.getAction().isRightClick()) return;

        // A right click on a block while holding a block is left to block placement and fires
        // nothing; the same hand on air still goes on.
        if (event.isBlockInHand()) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) return;
        }

        // hasBlock means a clicked block is present; clicks on blocks the held material typically
        // interacts with are left alone.
        if (event.hasBlock()) {
            if (ItemUtil.isTypicallyInteractable(Objects.requireNonNull(event.getClickedBlock()).getType(), event.getMaterial()))
                return;
        }

        // Food is left to be eaten while the food level is below the full 20; at exactly 20 the
        // click goes on. Example: bread at level 18 returns here, at 20 it fires RIGHTCLICKAIR.
        if (ItemUtil.isFoodOrConsumable(event.getMaterial())) {
            if (event.getPlayer().getFoodLevel() < 20) return;
        }

        // Sneaking picks the SHIFT_ variant; the action then picks air or block.
        if (event.getPlayer().isSneaking()) {
            if (event.getAction() == Action.RIGHT_CLICK_AIR) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR, event).call();
            }
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK, event).call();
            }
        }

        else {
            if (event.getAction() == Action.RIGHT_CLICK_AIR) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR, event).call();
            }
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK, event).call();
            }
        }
    }

    @EventHandler
    public void onFPress(PlayerSwapHandItemsEvent event) {
        // The hand-swap key press maps to PRESSF or SHIFT_PRESSF; the swap itself is not cancelled
        // here.
        if (event.getPlayer().isSneaking()) new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_PRESSF, event).call();
        else new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.PRESSF, event).call();
    }

    @EventHandler
    public void onRightClickEntity(PlayerInteractAtEntityEvent event) {
        // This event is raised once per hand, so skipping the off-hand copy fires one trigger per
        // click.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getPlayer().isSneaking()) new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKENTITY, event).call();
        else new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.RIGHTCLICKENTITY, event).call();
    }

    @EventHandler
    public void onAdvancementOpen(AdvancementOpenEvent event) {
        // Receives the AdvancementOpenEvent raised by the packet listener on the main thread and
        // maps it to PRESSL or SHIFT_PRESSL by sneak state.
        if (event.getPlayer().isSneaking()) new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.SHIFT_PRESSL, event, false).call();
        else new MagicMoveEvent(getHolder(event.getPlayer()), MagicMoveEvent.MagicTrigger.PRESSL, event, false).call();
    }

}
