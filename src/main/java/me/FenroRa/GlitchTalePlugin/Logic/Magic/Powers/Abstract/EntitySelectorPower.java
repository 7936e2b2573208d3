/*
 * Lets a player pick one or more entities by looking at them and shift-left-clicking, then hands
 * each pick to the subclass's select. While selection runs, checkTarget ray-casts for the entity
 * in view and shows it a client-side soul display. A packet listener keeps that display moving
 * with the entity, and a Bukkit listener cancels damage the holder deals. isUnallowed filters
 * candidates both for manual clicks and for useOnIllusion, which picks random nearby targets
 * automatically, and stopSelectionListeners tears down the display and both added listeners.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.world.entity.Display;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public abstract class EntitySelectorPower extends SelectorPower {

    /**
     * Entity types that can never be chosen, shared by every instance; isUnallowed checks them
     * before the per-instance lists.
     */
    public static final Set<EntityType> bannedTypes = new HashSet<>();

    static {
        bannedTypes.add(EntityType.PAINTING);
        bannedTypes.add(EntityType.ARMOR_STAND);
        bannedTypes.add(EntityType.ITEM_FRAME);
        bannedTypes.add(EntityType.GLOW_ITEM_FRAME);
        bannedTypes.add(EntityType.AREA_EFFECT_CLOUD);
        bannedTypes.add(EntityType.MINECART);
        bannedTypes.add(EntityType.MINECART_CHEST);
        bannedTypes.add(EntityType.MINECART_FURNACE);
        bannedTypes.add(EntityType.MINECART_COMMAND);
        bannedTypes.add(EntityType.MINECART_HOPPER);
        bannedTypes.add(EntityType.MINECART_MOB_SPAWNER);
        bannedTypes.add(EntityType.MINECART_TNT);
        bannedTypes.add(EntityType.BOAT);
        bannedTypes.add(EntityType.CHEST_BOAT);
        bannedTypes.add(EntityType.INTERACTION);
    }

    public EntitySelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, 1);
    }

    public EntitySelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeStopped, int selectionCount) {
        super(holder, trigger, canBeStopped, selectionCount);
    }

    public EntitySelectorPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeStopped) {
        super(holder, trigger, canBeStopped, 1);
    }

    @Override
    protected void perTickActionbar() {
        getHolder().sendActionBar(Component.translatable("gt.power.selector.entityhint").color(NamedTextColor.BLUE));
    }

    /**
     * Entity currently under the holder's crosshair, updated by checkTarget; null when nothing is
     * in view.
     */
    private Entity hovered;

    /**
     * Client-side display shown only to the holder over the hovered entity; killed and replaced
     * whenever the hovered entity changes.
     */
    private Display.ItemDisplay soulDisplay;

    /**
     * Kept so stopSelectionListeners can remove exactly these added listeners.
     */
    private PacketListener packetListener2;

    private Listener selectorListener2;

    @Override
    protected void setupSelector() {
        // The parent setup runs first; the two listeners added here are removed by the overridden
        // stopSelectionListeners.
        super.setupSelector();

        // Listens to server packets that move or rotate an entity, which are the moments the
        // hovered entity's position changes for the holder's client.
        ProtocolLibrary.getProtocolManager().addPacketListener(packetListener2 = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.REL_ENTITY_MOVE, PacketType.Play.Server.REL_ENTITY_MOVE_LOOK, PacketType.Play.Server.ENTITY_LOOK) {

            @Override
            public void onPacketSending(PacketEvent event) {
                if (!isSelecting()) {
                    return;
                }
                if (!event.getPlayer().getUniqueId().equals(getHolder().getUUID())) {
                    return;
                }
                if (hovered == null) {
                    return;
                }
                // When the packet's first integer equals the value from the hovered handle's ah(),
                // the display is teleported onto that entity and the target is re-checked, so the
                // marker follows it and the hovered entity updates as it moves.
                if (((CraftEntity) hovered).getHandle().ah() == (Integer) event.getPacket().getIntegers().read(0)) {
                    ClientSideUtil.teleportNoRotation(getHolder().getPlayer(), soulDisplay, ((CraftEntity) hovered).getHandle());
                    checkTarget(event.getPlayer());
                }
            }
        });

        Bukkit.getPluginManager().registerEvents(selectorListener2 = new Listener() {

            @EventHandler
            public void onDamage(EntityDamageByEntityEvent event) {
                if (!isSelecting()) {
                    return;
                }
                // Damage the holder deals is cancelled while selection runs, so a left click used
                // to select does not hurt the target; damage from other entities passes through.
                if (event.getDamager() instanceof Player player) {
                    if (!getHolder().getUUID().equals(player.getUniqueId())) {
                        return;
                    }
                    event.setCancelled(true);
                }
            }
        }, GlitchTalePlugin.getInstance());
    }

    protected abstract void select(Entity target) throws PowerException;

    @Override
    protected void checkTarget(Player player) {
        if (!player.getUniqueId().equals(getHolder().getUUID())) {
            return;
        }
        // Remembering the previous UUID lets the display be replaced only when the entity in view
        // actually changes.
        UUID previous = null;
        if (hovered != null) {
            previous = hovered.getUniqueId();
        }
        hovered = getHolder().getPlayer().getTargetEntity(getMaxDistance(), false);
        if (hovered == null) {
            ClientSideUtil.killClientDisplay(soulDisplay);
            soulDisplay = null;
        } else {

            // A changed target kills the old display and sends a new one if allowed; the same
            // target with no display yet gets one if allowed; the same target with a display is
            // left alone. A disallowed entity stays in hovered but gets no display.
            if (previous != null && !hovered.getUniqueId().equals(previous)) {
                ClientSideUtil.killClientDisplay(soulDisplay);
                if (isUnallowed(hovered)) {
                    return;
                }
                soulDisplay = ClientSideUtil.sendSoulDisplay(getHolder().getPlayer(), ((CraftEntity) hovered).getHandle(), true);
            } else if (soulDisplay == null) {
                if (isUnallowed(hovered)) {
                    return;
                }
                soulDisplay = ClientSideUtil.sendSoulDisplay(getHolder().getPlayer(), ((CraftEntity) hovered).getHandle(), true);
            }
        }

    }

    /**
     * The parent cleanup runs first, then the display and the two listeners added in setupSelector
     * are removed.
     */
    @Override
    protected void stopSelectionListeners() {
        super.stopSelectionListeners();
        if (soulDisplay != null) {
            ClientSideUtil.killClientDisplay(soulDisplay);
        }
        soulDisplay = null;
        hovered = null;
        if (packetListener2 != null) {
            ProtocolLibrary.getProtocolManager().removePacketListener(packetListener2);
        }
        if (selectorListener2 != null) {
            HandlerList.unregisterAll(selectorListener2);
        }
    }

    @Override
    protected void onShiftLeftClick() throws PowerException {
        // When a target is required, nothing in view or a disallowed entity aborts with feedback
        // and checkExceptions may veto; otherwise a disallowed entity is replaced by null so
        // select receives no target.
        Entity targeted = getHolder().getPlayer().getTargetEntity(getMaxDistance());
        if (isTargetRequired()) {
            if (targeted == null) {
                throw new PowerException(Component.translatable("gt.power.selector.entityfail1").color(NamedTextColor.RED), this);
            }
            if (isUnallowed(targeted)) {
                throw new PowerException(Component.translatable("gt.power.selector.entityfail2").color(NamedTextColor.RED), this);
            }
            checkExceptions(targeted);
        } else {
            if (targeted != null && isUnallowed(targeted)) {
                targeted = null;
            }
        }
        // Each click counts one selection, and only the click that reaches maxSelections stops the
        // listeners and charges mana. With maxSelections 3, clicks one and two charge nothing and
        // click three charges the full cost once.
        selectionCount++;
        if (selectionCount >= maxSelections) {
            // Listeners are stopped before mana is consumed, so the selection ends even when the
            // charge then fails.
            stopSelectionListeners();
            try {
                getHolder().getMagicBar().consumeMana(getManaCost());
            } catch (ManaException e) {
                throw new PowerException(e.getFeedback(), this);
            }
        }
        if (targeted != null) {
            EntityType type = targeted.getType();
            // The success message names the target: a player's name, name() for UNKNOWN types,
            // otherwise the type's translation key.
            getHolder().sendActionBar(((TranslatableComponent) Component.translatable("gt.power.selector.entitysuccess").color(NamedTextColor.GREEN)).args(new ComponentLike[]{type == EntityType.PLAYER ? Component.text(targeted.getName()) : (type == EntityType.UNKNOWN ? targeted.name() : (Component.translatable(type.translationKey())))}));
        }
        // select is reached only if any mana charge succeeded; when no target is required it may
        // receive null.
        select(targeted);
    }

    /**
     * Checks run in order: the "dome" scoreboard tag, a HateBlob handle, bannedTypes, then death.
     * After those, a non-empty whitelist decides alone and the blacklist is consulted only when
     * the whitelist is empty. For example, a ZOMBIE that is both whitelisted and blacklisted is
     * allowed.
     */
    protected boolean isUnallowed(Entity targeted) {
        if (targeted.getScoreboardTags().contains("dome")) {
            return true;
        } else if (((CraftEntity) targeted).getHandle() instanceof HateBlob) {
            return true;
        }
        if (bannedTypes.contains(targeted.getType())) {
            return true;
        }
        if (targeted.isDead()) {
            return true;
        }
        if (!entityWhitelist.isEmpty()) {
            return !entityWhitelist.contains(targeted.getType());
        }
        if (!entityBlacklist.isEmpty()) {
            return entityBlacklist.contains(targeted.getType());
        }
        return false;
    }

    /**
     * Subclasses return false to allow a click with nothing valid in view.
     */
    protected boolean isTargetRequired() {
        return true;
    }

    protected abstract void checkExceptions(Entity targeted) throws PowerException;

    /**
     * Per-instance type filters that subclasses fill through addToWhitelist and addToBlackList.
     */
    private final Set<EntityType> entityWhitelist = new HashSet<>();

    private final Set<EntityType> entityBlacklist = new HashSet<>();

    protected void addToWhitelist(EntityType entityType) {
        this.entityWhitelist.add(entityType);
    }

    protected void addToBlackList(EntityType entityType) {
        this.entityBlacklist.add(entityType);
    }

    /**
     * Automatic use: candidates are living entities within getMaxDistance of the holder, excluding
     * the holder and anything isUnallowed rejects, tried in random order.
     */
    @Override
    public boolean useOnIllusion() {
        try {
            setActive(true);
            selectionCount = 0;
            int r = getMaxDistance();
            List<LivingEntity> selectable = new ArrayList<>(getHolder().getPlayer().getLocation().getNearbyLivingEntities(r, e -> {
                return !e.equals(getHolder().getPlayer()) && !isUnallowed(e);
            }).stream().toList());
            Collections.shuffle(selectable);
            boolean failed = true;
            // Candidates are taken one at a time, and a PowerException from checkExceptions or
            // select skips that entity without counting it. With maxSelections 2 and three
            // candidates where the first throws, the second and third bring the count to 2, so
            // failed becomes false.
            while (selectionCount < maxSelections && !selectable.isEmpty()) {
                LivingEntity entity = selectable.get(0);
                selectable.remove(entity);
                try {
                    checkExceptions(entity);
                    select(entity);
                    selectionCount++;
                } catch (PowerException exception) {
                    continue;
                }
                if (selectionCount >= maxSelections) {
                    failed = false;
                }
            }

            // If too few candidates succeed, the power is stopped and no mana is charged, though
            // select has already run for the ones that succeeded; otherwise mana is charged once
            // after all selections.
            if (failed) {
                stopPower();
            } else {
                getHolder().getMagicBar().consumeMana(getManaCost());
            }
            return !failed;
        } catch (ManaException ignored) {
            // A failed charge also stops the power and reports false.
            stopPower();
            return false;
        }
    }
}
