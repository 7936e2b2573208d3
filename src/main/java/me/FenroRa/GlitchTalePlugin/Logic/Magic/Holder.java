/*
 * Holds one player's magic state (their soul, the powers bound to input triggers, absorbed-soul
 * counters, used traits, preferences and mana bar) and reacts to that player's game events. Each
 * instance registers itself as a Bukkit listener when it is constructed, so every holder receives
 * every event and each handler first filters on the stored UUID. Incoming MagicMoveEvents go
 * through onMagicTrigger, which looks up the bound power in powerMap and starts or stops it.
 * setPower and removePower maintain that map, while setInPowerMode, checkRudalite and loseMagic
 * stop all powers when magic is disabled. The soul item display is reference-counted through
 * showSoul(boolean), and the death, respawn and quit handlers clean it up and apply the soul's
 * survival rules. The map constructor and serialize form a config round trip, tagged with version
 * 3.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.CustomEntityManager;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.FallenPlayerSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HumanBody;
import me.FenroRa.GlitchTalePlugin.Logic.Events.AdvancementOpenEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicRegainEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.SoulCreationEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.PowerDataContainer;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRegeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRevive;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Extra.MagicBar;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinAPIController;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinManager;
import me.FenroRa.GlitchTalePlugin.UI.Menus.BasePluginMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.Display;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Transformation;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Holder implements ConfigurationSerializable, Listener {

    /**
     * Only the player's id is stored. getPlayer looks the player up on each call, so it returns
     * null while they are offline, and methods here that call getPlayer without an isOnline check
     * depend on the player being online.
     */
    private final UUID uuid;

    /**
     * If true, the player is in power mode.
     */
    private boolean inPowerMode;

    /**
     * The soul the player is using.
     */
    private AbstractSoul soul;

    /**
     * True if the player is in rudalite sickness, false otherwise.
     */
    private boolean isBeingMagicalDrained = false;

    /**
     * True if the player should die when they log back in. Otherwise, it will always be false.
     */
    private boolean shouldDieOnRelog = false;

    /**
     * The item display used to represent the players soul while it is "present"
     */
    private ItemDisplay soulDisplay;
    /**
     * A counter that keeps track of how many things are asking for the soul to be displayed.
     */
    private int timesSoulShown = 0;

    /**
     * True only if the player is choosing to display their soul rather than display it because of an ability.
     */
    private boolean isDisplayingSoulWillingly = false;

    /**
     * All of the registered traits this player has (Changes based on which soul they take). Only goes up
     */
    private final List<Trait> usedTraits = new ArrayList<>();

    /**
     * An amount of power boosts. If greater than 0, overrides normal amounts.
     */
    private int boostOverride = 0;

    /**
     * The players magic bar.
     */
    private final MagicBar magicBar;

    /**
     * The players preferences.
     */
    private final HolderPreferences preferences;

    /**
     * The soul counter. Keeps track of the non-player entity souls that have been absorbed.
     */
    private final List<EntityType> soulsAbsorbed = new ArrayList<>();

    /**
     * The soul "counter" for player souls. The only purpose of this is to keep track of which players have been absorbed.
     */
    private final List<UUID> playerSoulsAbsorbed = new ArrayList<>();

    /**
     * onMagicTrigger ignores any trigger in this list. Because it is a list, a trigger added twice
     * needs two removeBlock calls before it fires again.
     */
    private final Collection<MagicMoveEvent.MagicTrigger> blockedTriggers = new ArrayList<>();
    /**
     * Holds at most one power per trigger, and setPower keeps each power class on at most one
     * trigger.
     */
    private final Map<MagicMoveEvent.MagicTrigger, AbstractPower> powerMap = new HashMap<>();
    /**
     * Per-power-class data. The map constructor fills it from the "powerdata" key, and serialize
     * writes back only the containers whose doSerialize is true.
     */
    private final Map<Class<? extends AbstractPower>, PowerDataContainer<? extends AbstractPower>> powerData = new HashMap<>();

    /**
     * Builds a fresh holder for a new player: it starts with a generated human soul and records
     * that soul's traits. magicBar must exist before the final setInPowerMode call, which starts
     * the mana action bar; the false argument skips the skin and name update at this point.
     */
    public Holder(Player player) {
        this.uuid = player.getUniqueId();
        this.soul = HumanSoul.generateHumanSoul();
        this.soul.setHolder(this);
        registerUsedTraits();
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        magicBar = new MagicBar(this);
        preferences = new HolderPreferences();
        preferences.setHolder(this);
        setInPowerMode(true, false);
    }

    /**
     * The public entry always refreshes the skin and display name after switching.
     */
    public void setInPowerMode(boolean bool) {
        setInPowerMode(bool, true);
    }

    private void setInPowerMode(boolean bool, boolean skinUpdate) {
        // Leaving power mode is refused while any bound power reports isUnderRabdophobia; the
        // player gets the failure message and nothing changes. Entering only starts the mana bar,
        // while leaving also stops the mana bar and every power.
        if (!bool && (powerMap.values().stream().anyMatch(p -> p instanceof Rhabdophobiable rhabdophobiable && rhabdophobiable.isUnderRabdophobia()))) {
            this.getPlayer().sendMessage(Component.translatable("gt.powercancel.fail").color(NamedTextColor.RED));
            return;
        }
        inPowerMode = bool;
        if (skinUpdate) {
            updateCosmetics();
        }
        if (inPowerMode) {
            magicBar.startManaActionBar();
        } else {
            magicBar.stopManaActionbar();
            shutdownAllPowers();
        }
    }

    /**
     * Sends an actionbar to this player.
     * @param component The component to send
     */
    public void sendActionBar(Component component) {
        // In power mode the mana bar also uses the action bar, so an override of 20 is set on it
        // before sending, which keeps the mana display from replacing this message right away.
        if (isInPowerMode()) {
            magicBar.setActionBarOverride(20);
        }
        getPlayer().sendActionBar(component);
    }

    public MagicBar getMagicBar() {
        return this.magicBar;
    }

    /**
     * Shuts down all active powers this player has.
     */
    public void shutdownAllPowers() {
        // Calls stopPower(false) on every bound power, whether or not it is active. The powers
        // stay bound to their triggers.
        powerMap.forEach((k, v) -> v.stopPower(false));
    }

    /**
     * @return True if this player is in power mode, false if not.
     */
    public boolean isInPowerMode() {
        return inPowerMode;
    }

    /**
     * @return This class's UUID.
     */
    public UUID getUUID() {
        return this.uuid;
    }

    /**
     * @return The player this class represents, can be null if the player is not online
     */
    public Player getPlayer() {
        return Bukkit.getPlayer(this.uuid);
    }

    /**
     * @return True if the player is online, false if not.
     */
    public boolean isOnline() {
        // Checks the online list directly rather than null-checking getPlayer.
        return Bukkit.getOnlinePlayers().stream().anyMatch(p -> p.getUniqueId().equals(this.uuid));
    }

    /**
     * @return The soul this player is currently using.
     */
    public AbstractSoul getSoul() {
        return this.soul;
    }

    /**
     * @return True if the player is being magically drained, false if not.
     */
    public boolean isBeingMagicalDrained() {
        return this.isBeingMagicalDrained;
    }

    /**
     * Sets a players power.
     * @param trigger The trigger to change
     * @param power The new power of the player
     */
    public void setPower(MagicMoveEvent.MagicTrigger trigger, Class<? extends AbstractPower> power) {
        // Collects every trigger to free before changing anything: any trigger holding the same
        // class, so a power is never bound twice, and this trigger if it holds a different class.
        // Rebinding the same class on the same trigger is caught by the first loop, so the old
        // instance is deleted and a new one is created.
        final List<MagicMoveEvent.MagicTrigger> triggersToClear = new ArrayList<>();
        //We don't allow the player to have 2 of the same power
        powerMap.forEach((k, v) -> {
            if (v.getClass() == power) {
                triggersToClear.add(k);
            }
        });
        if (powerMap.get(trigger) != null && !powerMap.get(trigger).getClass().equals(power)) {
            triggersToClear.add(trigger);
        }
        //Check to ensure the power is okay to be merged with the others
        if (GlitchTalePlugin.getInstance().getConfigController().lockMergedPowers() && power != null) {
            for (MagicMoveEvent.MagicTrigger t : powerMap.keySet()) {
                if (triggersToClear.contains(t)) {
                    continue;
                }
                final AbstractPower p = powerMap.get(t);
                if (p.getPowerIncompatibilities().contains(power)) {
                    if (this.isOnline()) {
                        this.getPlayer().sendMessage(Component.translatable("gt.power.merged.incompatible").args(
                                Component.translatable("gt.menu.power." + power.getSimpleName().toLowerCase() + ".name"),
                                Component.translatable("gt.menu.power." + p.getClass().getSimpleName().toLowerCase() + ".name")
                        ).color(NamedTextColor.RED));
                    }
                    return;
                }
            }
        }

        // Each freed trigger's old instance gets delete() and is unbound before the new power is
        // put in.
        triggersToClear.forEach((t) -> {
            powerMap.get(t).delete();
            powerMap.remove(t);
        });
        // Powers need a public constructor taking (Holder, MagicTrigger). Any reflection failure,
        // or a null class (a NullPointerException from getConstructor), leaves the trigger empty,
        // so setPower(trigger, null) unbinds the trigger.
        try {
            powerMap.put(trigger, power.getConstructor(Holder.class, MagicMoveEvent.MagicTrigger.class).newInstance(this, trigger));
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | NullPointerException e) {
            if (isTriggerBeingUsed(trigger)) {
                powerMap.get(trigger).delete();
            }
            powerMap.remove(trigger);
        }
    }

    /**
     * @param trigger The trigger to fetch from
     * @return The assigned power for the trigger chosen.
     */
    public AbstractPower getPower(MagicMoveEvent.MagicTrigger trigger) {
        return powerMap.get(trigger);
    }

    /**
     * @return Only the triggers that the player has a power set for. (Example List: [PRESSF, JUMPSHIFT, SHIFT_PRESSF])
     */
    public Map<MagicMoveEvent.MagicTrigger, AbstractPower> getPowerMap() {
        return powerMap;
    }

    /**
     * Adds a trigger to the block handler. This means that this power will be ignored when activated by the user.
     * @param trigger The trigger to add to the block list
     */
    public void addBlock(MagicMoveEvent.MagicTrigger trigger) {
        blockedTriggers.add(trigger);
    }

    /**
     * Removes a trigger from the block list. (See addBlock for more info)
     * @param trigger The trigger to remove from the block list
     */
    public void removeBlock(MagicMoveEvent.MagicTrigger trigger) {
        blockedTriggers.remove(trigger);
    }

    /**
     * @param trigger The trigger to check
     * @return True if this trigger has a power mapped to it, false if not.
     */
    public boolean isTriggerBeingUsed(MagicMoveEvent.MagicTrigger trigger) {
        return powerMap.containsKey(trigger);
    }

    /**
     * Blocks the seven triggers listed here. Only onMagicTrigger reads the block list.
     */
    public void blockAll() {
        addBlock(MagicMoveEvent.MagicTrigger.PRESSF);
        addBlock(MagicMoveEvent.MagicTrigger.SHIFT_PRESSF);
        addBlock(MagicMoveEvent.MagicTrigger.LEFTCLICKAIR);
        addBlock(MagicMoveEvent.MagicTrigger.JUMPSHIFT);
        addBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        addBlock(MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK);
        addBlock(MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK);
    }

    /**
     * Removes one entry per trigger, so it undoes exactly one blockAll; after two blockAll calls
     * the triggers stay blocked.
     */
    public void unlockAll() {
        removeBlock(MagicMoveEvent.MagicTrigger.PRESSF);
        removeBlock(MagicMoveEvent.MagicTrigger.SHIFT_PRESSF);
        removeBlock(MagicMoveEvent.MagicTrigger.LEFTCLICKAIR);
        removeBlock(MagicMoveEvent.MagicTrigger.JUMPSHIFT);
        removeBlock(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR);
        removeBlock(MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK);
        removeBlock(MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK);
    }



    /**
     * Returns the server-internal player handle through the CraftBukkit cast, or null when the
     * player is offline.
     */
    public EntityPlayer getNMSPlayer() {
        if (!isOnline()) return null;
        return ((CraftPlayer) this.getPlayer()).getHandle();
    }

    public boolean isDisplayingSoulWillingly() {
        return isDisplayingSoulWillingly;
    }

    public void setDisplayingSoulWillingly(boolean displayingSoulWillingly) {
        isDisplayingSoulWillingly = displayingSoulWillingly;
    }

    /**
     * Reference count of show requests: each true adds one, each false removes one, and the
     * display exists while the count is positive. A leftover negative count is reset to zero
     * first; for example, a count of -1 followed by true gives 1, so the soul shows.
     */
    public void showSoul(boolean bool) {
        if (timesSoulShown < 0) {
            timesSoulShown = 0;
        }
        if (bool) {
            timesSoulShown++;
            checkSoul();
        } else {
            timesSoulShown--;
            checkSoul();
        }
    }

    /**
     * Acts only on transitions. It spawns the display when none exists but requests remain, and
     * removes it when it exists but no requests remain.
     */
    private void checkSoul() {
        if (soulDisplay == null && timesSoulShown > 0) {
            showSoul();
        }
        if (soulDisplay != null && timesSoulShown <= 0) {
            hideSoul();
        }
    }

    /**
     * When the player is offline, hideSoul drops the request entirely and also zeroes the counter.
     */
    private void showSoul() {
        if (!isOnline()) {
            hideSoul();
            return;
        }
        // The display is non-persistent, so it is not saved with the chunk.
        soulDisplay = this.getPlayer().getWorld().spawn(this.getPlayer().getLocation(), ItemDisplay.class, itemDisplay -> {
            // One-tick teleport interpolation smooths the per-move teleports done by updateSoul.
            itemDisplay.setTeleportDuration(1);
            itemDisplay.setItemDisplayTransform(ItemDisplay.ItemDisplayTransform.NONE);
            itemDisplay.setItemStack(soul.getModel());
            itemDisplay.setPersistent(false);
        });
        // Lifts the model 2.15 blocks above the player's feet at unit scale. Brightness 15/15
        // keeps it fully lit whatever the surroundings.
        soulDisplay.setTransformation(new Transformation(new Vector3f(0f, 2.15f, 0f), new Quaternionf(), new Vector3f(1f, 1f, 1f), new Quaternionf()));
        soulDisplay.setBrightness(new Display.Brightness(15, 15));
        updateSoul();
    }

    private void updateSoul() {
        if (!isOnline()) return;
        if (soulDisplay == null) return;
        final Location location = getPlayer().getLocation();
        // Pitch is zeroed so the display follows the player's yaw but does not tilt when they look
        // up or down. The item is reset on each call, so a changed soul model appears on the next
        // move.
        location.setPitch(0);
        soulDisplay.teleport(location);
        soulDisplay.setItemStack(soul.getModel());
    }

    /**
     * Forces the display off and clears every outstanding request, not just one.
     */
    private void hideSoul() {
        timesSoulShown = 0;
        if (soulDisplay != null) {
            soulDisplay.remove();
        }
        soulDisplay = null;
    }

    public ItemDisplay getSoulDisplay() {
        return soulDisplay;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // Every holder hears every move, so other players' moves return here. Otherwise the
        // display is kept on top of the player on each movement.
        if (!event.getPlayer().getUniqueId().equals(this.getUUID())) {
            return;
        }
        if (soulDisplay != null) {
            updateSoul();
        }
    }

    /**
     * A positive override replaces the computed value. Otherwise a traited soul gets 5 if
     * inverted, plus 1, 2 and 2 at hate levels 10, 50 and 85; these hate bonuses are counted only
     * inside the traited branch. A complete BeteNoire soul adds 5. Example: an inverted traited
     * soul at hate 60 gives 5 + 1 + 2 = 8.
     */
    public int getPowerBoosts() {
        if (boostOverride > 0) {
            return boostOverride;
        }
        int boosts = 0;
        if (soul instanceof TraitedSoul traitedSoul) {
            if (traitedSoul.isInverted()) {
                boosts += 5;
            }
        if (soul.getHateLevel() >= 10) {
            boosts += 1;
        }
        if (soul.getHateLevel() >= 50) {
            boosts += 2;
        }
        if (soul.getHateLevel() >= 85) {
            boosts += 2;
        }
        }
        if (soul instanceof BeteNoireSoul beteNoireSoul) {
            if (beteNoireSoul.isComplete()) {
                boosts += 5;
            }
        }
        return boosts;
    }

    /**
     * Zero or a negative value turns the override off.
     */
    public void setBoostOverride(int boostOverride) {
        this.boostOverride = boostOverride;
    }


    /**
     * Traitless human souls are never drained. Otherwise the flag follows
     * hasDrainingMetalInInventory. Only the switch into draining sends the message and stops
     * powers, so repeated calls while drained do nothing more.
     */
    public void checkRudalite() {
        if (!isOnline()) return;

        if (soul instanceof HumanSoul humanSoul && humanSoul.hasTrait(Trait.TRAITLESS)) {
            isBeingMagicalDrained = false;
            return;
        }

        if (!isBeingMagicalDrained && hasDrainingMetalInInventory()) {
            isBeingMagicalDrained = true;
            getPlayer().sendMessage(((TranslatableComponent) Component.translatable("gt.rudalitesickness").color(NamedTextColor.GRAY)).decorate(TextDecoration.ITALIC));
            shutdownAllPowers();
        }
        if (this.isBeingMagicalDrained && !hasDrainingMetalInInventory()) {
            this.isBeingMagicalDrained = false;
        }
    }

    public boolean hasDrainingMetalInInventory() {
        if (!isOnline()) return false;
        // An item counts only when its MAGIC_CANCEL boolean tag is present. For a traited soul the
        // tag must differ from isInverted, so a normal soul is drained by true-tagged items and an
        // inverted soul by false-tagged items. Other souls are drained only by true-tagged items.
        return Arrays.stream(this.getPlayer().getInventory().getContents()).anyMatch(itemStack -> {
            if (itemStack != null && itemStack.hasItemMeta()) {
                final Boolean cancelsMagic = itemStack.getItemMeta().getPersistentDataContainer().get(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN);
                if (cancelsMagic == null) return false;
                final AbstractSoul currentSoul = soul;
                if (currentSoul instanceof TraitedSoul traitedSoul) {
                    return traitedSoul.isInverted() != cancelsMagic;
                }
                return cancelsMagic;
            }
            return false;
        });
    }

    public float getDamageReduction(boolean invertedAttack) {
        // Returns a damage multiplier: each armor piece whose tag differs from invertedAttack
        // removes one fifth. Example: two matching pieces give 1 - 2/5 = 0.6. Untagged pieces and
        // empty slots do not count.
        return 1.0F - Arrays.stream(this.getPlayer().getInventory().getArmorContents()).filter(itemStack -> {
            if (itemStack != null && itemStack.hasItemMeta()) {
                final Boolean cancelsMagic = itemStack.getItemMeta().getPersistentDataContainer().get(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN);
                if (cancelsMagic == null) return false;
                return cancelsMagic != invertedAttack;
            }
            return false;
        }).count() / 5.0F;
    }

    public boolean isWearingFullRudaliteArmor() {
        if (!isOnline()) return false;
        // Every armor slot must hold a true-tagged item; an empty slot or an untagged piece makes
        // the result false.
        return Arrays.stream(this.getPlayer().getInventory().getArmorContents()).allMatch(itemStack -> {
            if (itemStack != null && itemStack.hasItemMeta()) {
                final Boolean cancelsMagic = itemStack.getItemMeta().getPersistentDataContainer().get(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN);
                if (cancelsMagic == null) return false;
                return cancelsMagic;
            }
            return false;
        });
    }

    public boolean isWearingFullArniciteArmor() {
        if (!isOnline()) return false;
        // Same all-slots rule as the rudalite check, but each piece must carry a false tag.
        return Arrays.stream(this.getPlayer().getInventory().getArmorContents()).allMatch(itemStack -> {
            if (itemStack != null && itemStack.hasItemMeta()) {
                final Boolean cancelsMagic = itemStack.getItemMeta().getPersistentDataContainer().get(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN);
                if (cancelsMagic == null) return false;
                return !cancelsMagic;
            }
            return false;
        });
    }

    public boolean isWearingFullHinderingArmor(boolean inverted) {
        // inverted selects the false-tagged set, and otherwise the true-tagged set.
        return inverted ? isWearingFullArniciteArmor() : isWearingFullRudaliteArmor();
    }

    @EventHandler
    public void onMagicTrigger(MagicMoveEvent event) {
        // Checks run in this order: this holder, power mode, the block list, a bound power, then
        // the drain state. The drain state is the only one of these checks that messages the
        // player.
        if (!event.getHolder().equals(this)) return;
        if (!isInPowerMode()) return;
        if (blockedTriggers.contains(event.getTrigger())) return;

        final AbstractPower power = powerMap.get(event.getTrigger());
        if (power == null) return;

        if (this.isBeingMagicalDrained) {
            getPlayer().sendMessage(Component.translatable("gt.powermode.rudalite").color(NamedTextColor.RED));
            return;
        }
        try {
            // An active power is toggled off if it allows cancelling; a Rhabdophobiable power
            // under Rhabdophobia refuses and sends a message instead. PRESSF and SHIFT_PRESSF
            // events are cancelled on both paths before the power acts.
            if (power.isActive()) {
                if (!power.canBeCancelled()) return;
                if (event.getTrigger() == MagicMoveEvent.MagicTrigger.PRESSF || event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_PRESSF) {
                    event.setCancelled(true);
                }
                if (power instanceof Rhabdophobiable rhabdophobiable && rhabdophobiable.isUnderRabdophobia()) {
                    getPlayer().sendMessage(Component.translatable("gt.powercancel.fail").color(NamedTextColor.RED));
                    return;
                }
                power.stopPower(true);
            } else {
                // After power loss, only HateRegeneration and HateRevive can still start.
                if (soul.hasLostPower() && !(power instanceof HateRegeneration) && !(power instanceof HateRevive)) return;
                if (event.getTrigger() == MagicMoveEvent.MagicTrigger.PRESSF || event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_PRESSF) {
                    event.setCancelled(true);
                }
                power.usePower();
            }
        } catch (PowerException e) {
            // Powers report a refusal through PowerException. Its feedback, when set, goes to the
            // player, and nothing else changes here.
            if (e.getFeedback() != null) {
                event.getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        }
    }

    public Map<Class<? extends AbstractPower>, PowerDataContainer<?>> getPowerData() {
        // Returns the live map, widened through an unchecked cast so callers can put containers of
        // any power type.
        return (Map<Class<? extends AbstractPower>, PowerDataContainer<?>>) (Map<?, ?>) powerData;
    }

    /**
     * Activates magic mode.
     */
    @EventHandler
    public void enableMagicMode(AdvancementOpenEvent event) {
        // Sneaking while opening advancements opens the plugin menu instead. The event is
        // cancelled, and one tick later the inventory is closed and the menu is built.
        if (!uuid.equals(event.getPlayer().getUniqueId())) return;
        if (!event.getPlayer().isSneaking()) return;
        event.setCancelled(true);
        final int delay = 1;
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            this.getPlayer().closeInventory();
            new BasePluginMenu(this);
        }, delay);
    }


    /**
     * Adds a soul to the soul counter.
     * @param type The type of entity to add
     */
    public void addSoulToCounter(EntityType type) {
        // Entity types may repeat, so each call adds one entry. Reaching 50 entity souls grants
        // GENOCIDE once, counting only this list and not player souls. BeteNoire souls also gain
        // 50 reserves per call.
        this.soulsAbsorbed.add(type);
        if (soulsAbsorbed.size() >= 50 && !hasAdvancement(CustomAdvancement.GENOCIDE.getAdvancementHolder())) {
            completeCustomAdvancement(CustomAdvancement.GENOCIDE);
        }
        if (soul instanceof BeteNoireSoul beteNoireSoul) {
            beteNoireSoul.getMagicReserves().add(50);
        }
    }

    /**
     * Adds a player soul to the soul counter.
     * @param id The UUID of the player to add
     */
    public void addPlayerSoulToCounter(UUID id) {
        // Each player is counted once; a repeat returns before the bossbar is touched.
        if (playerSoulsAbsorbed.contains(id)) return;
        playerSoulsAbsorbed.add(id);
        if (soul instanceof MagicBasedSoul magicBasedSoul) {
            magicBasedSoul.getMagicReserves().updateBossbar();
        }
    }

    /**
     * @return How many souls this player has absorbed, player souls included.
     */
    public int getSoulAbsorbedCounter() {
        // Sum of both lists; for example, 3 entity entries plus 2 players gives 5.
        return soulsAbsorbed.size() + playerSoulsAbsorbed.size();
    }

    /**
     * @return A list of every soul the player has absorbed.
     */
    public List<EntityType> getSoulsAbsorbed() {
        return soulsAbsorbed;
    }

    /**
     * @return The UUIDs of every player the user has absorbed
     */
    public List<UUID> getPlayerSoulsAbsorbed() {
        return playerSoulsAbsorbed;
    }

    /**
     * @param uuid The UUID of the player to check
     * @return True if this player has absorbed the player represented by UUID
     */
    public boolean hasAbsorbedPlayerSoul(UUID uuid) {
        return playerSoulsAbsorbed.contains(uuid);
    }

    public void loseMagic(int duration) {
        // Does nothing while power is already lost, so a second call cannot restart or extend the
        // duration. Powers stop before the soul starts losing power, and LIFE_IN_GRAY is granted
        // on the first loss.
        if (getSoul().hasLostPower()) {
            return;
        }
        shutdownAllPowers();
        getPlayer().sendMessage(((TranslatableComponent) Component.translatable("gt.powerloss.feedback").color(NamedTextColor.RED)).decorate(TextDecoration.ITALIC));
        getSoul().startPowerLoss(duration);
        if (!hasAdvancement(CustomAdvancement.LIFE_IN_GRAY.getAdvancementHolder())) {
            completeCustomAdvancement(CustomAdvancement.LIFE_IN_GRAY);
        }
        updateSoul();
        updateCosmetics();
    }

    public SkinManager getSkinManager() {
        // Returns null when the skins API was not found, so callers must check.
        if (!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) return null;
        return SkinAPIController.getController().getSkinManager(this);
    }

    public void updateCosmetics() {
        // The skin update is skipped without the skins API, but the display name is always passed
        // through updateDisplayName.
        if (getSkinManager() != null) {
            getSkinManager().updateSkin();
        }
        updateDisplayName();
    }

    public boolean hasAdvancement(AdvancementHolder advancement) {
        // Works on the server-internal handle, so the player must be online; getNMSPlayer returns
        // null otherwise.
        return getNMSPlayer().O().b(advancement).a();
    }

    public void completeCustomAdvancement(CustomAdvancement advancement) {
        // Completes the criterion named "criteria" on the server-internal handle, so the player
        // must be online as well.
        this.getNMSPlayer().O().a(advancement.getAdvancementHolder(), "criteria");
    }

    public void removePower(Class<? extends AbstractPower> power) {
        // Finds the trigger bound to this class, which setPower keeps unique, then deletes and
        // unbinds it. A class that is not bound is ignored.
        MagicMoveEvent.MagicTrigger trigger = null;
        for (Map.Entry<MagicMoveEvent.MagicTrigger, AbstractPower> entry : powerMap.entrySet()) {
            if (entry.getValue().getClass().equals(power)) {
                trigger = entry.getKey();
            }
        }
        if (trigger != null) {
            powerMap.get(trigger).delete();
            powerMap.remove(trigger);
        }
    }

    public void sufferHateDisease(int time) {
        // Durations are in ticks and amplifier 1 means level II; the effects are hidden (no
        // ambient flag, particles or icon). onDeath passes 1200 ticks, which is 60 seconds at 20
        // ticks per second.
        getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, time, 1, false, false, false));
        getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, time, 1, false, false, false));
        getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, time, 1, false, false, false));
    }

    public void setShouldDieOnRelog(boolean shouldDieOnRelog) {
        this.shouldDieOnRelog = shouldDieOnRelog;
    }

    public boolean shouldDieOnRelog() {
        return shouldDieOnRelog;
    }

    @EventHandler
    public void onMagicRegain(MagicRegainEvent event) {
        // Matches by soul rather than player, then refreshes the soul display and cosmetics once
        // power returns.
        if (!event.getSoul().equals(this.getSoul())) return;
        if (!this.isOnline()) return;
        this.getPlayer().sendMessage(Component.translatable("gt.powerregain.feedback").color(NamedTextColor.GREEN));
        updateSoul();
        updateCosmetics();
    }

    public boolean hasInvertedMagic() {
        // Souls that are not traited never count as inverted.
        if (soul instanceof TraitedSoul traitedSoul) {
            return traitedSoul.isInverted();
        }
        return false;
    }

    public HolderPreferences getPreferences() {
            return preferences;
    }

    public void setNewSoul(AbstractSoul soul) {
        // Order matters. Powers are stopped while still bound; then the counters, powers and power
        // data are wiped and the old soul is detached before the new one is attached and its tasks
        // started. usedTraits is kept and only grows. TRUE_RESET is completed on every call, and
        // SoulCreationEvent fires last, once the soul is fully set up.
        this.shutdownAllPowers();
        this.soulsAbsorbed.clear();
        this.playerSoulsAbsorbed.clear();
        this.powerMap.clear();
        this.powerData.clear();
        this.soul.setHolder(null);
        this.soul = soul;
        soul.setHolder(this);
        soul.startTasks();
        registerUsedTraits();
        updateSoul();
        updateCosmetics();
        if (soul instanceof HumanSoul humanSoul) {
            humanSoul.grantLotteryAdvancement();
        }
        if (soul instanceof BeteNoireSoul beteNoireSoul) {
            beteNoireSoul.createInitialKumu();
        }
        this.completeCustomAdvancement(CustomAdvancement.TRUE_RESET);
        new SoulCreationEvent(this, this.soul).call();
    }

    /**
     * @param trait The trait to check
     * @return True if the player has used this trait, false if not
     */
    public boolean hasRegisteredTrait(Trait trait) {
        return this.usedTraits.contains(trait);
    }

    /**
     * @return All of the traits the player has registered so far
     */
    public List<Trait> getUsedTraits() {
        return usedTraits;
    }

    public boolean hasRegisteredAllTraits() {
        // Requires the seven traits listed here, TRAITLESS included; DETERMINATION is not among
        // them.
        return this.hasRegisteredTrait(Trait.BRAVERY) && this.hasRegisteredTrait(Trait.JUSTICE) && this.hasRegisteredTrait(Trait.KINDNESS) && this.hasRegisteredTrait(Trait.PATIENCE) && this.hasRegisteredTrait(Trait.INTEGRITY) && this.hasRegisteredTrait(Trait.PERSEVERANCE) && this.hasRegisteredTrait(Trait.TRAITLESS);
    }

    private void registerUsedTraits() {
        // Only human souls register traits: the real primary trait and, when present, the real
        // secondary trait, each added once.
        if (soul instanceof HumanSoul humanSoul) {
            if (!usedTraits.contains(humanSoul.getRealTrait())) usedTraits.add(humanSoul.getRealTrait());
            if (humanSoul.getRealSecondaryTrait() != null && !usedTraits.contains(humanSoul.getRealSecondaryTrait())) usedTraits.add(humanSoul.getRealSecondaryTrait());
        } else {
            return;
        }

    }

    private void updateDisplayName() {
        // Gated by the coloured-names config. The current display name is flattened to plain text
        // first, so any formatting from a previous soul is dropped before the new soul formats it.
        if (!GlitchTalePlugin.getInstance().getConfigController().getColoredNames()) return;
        if (!isOnline()) return;
        final String strippedName = concatStringComponent(this.getPlayer().displayName());
        this.getPlayer().displayName(this.soul.formatName(strippedName));
    }

    private String concatStringComponent(Component component) {
        // Joins text content depth-first. TextComponents contribute their content, other
        // components contribute only their children, and all styling is lost. Example: "A" with
        // children "b" and "c" yields "Abc".
        StringBuilder toConcatenate = new StringBuilder();
        if (component instanceof TextComponent textComponent) {
            toConcatenate.append(textComponent.content());
        }
        for (Component c : component.children()) {
            toConcatenate.append(concatStringComponent(c));
        }
        return toConcatenate.toString();
    }

    @EventHandler
    public void onKill(EntityDeathEvent event) {
        // A kill counts only if the victim was not spawned by a spawner, spawn egg, freezing or a
        // built golem or snowman, is not a banned selector type and has no "dome" tag. Credit goes
        // to this holder when its player shot the killing projectile or was the direct damager.
        if (event.getEntity().getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) return;
        if (event.getEntity().getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) return;
        if (event.getEntity().getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.FROZEN) return;
        if (event.getEntity().getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_IRONGOLEM) return;
        if (event.getEntity().getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_SNOWMAN) return;
        if (EntitySelectorPower.bannedTypes.contains(event.getEntityType())) return;
        if (event.getEntity().getScoreboardTags().contains("dome")) return;
        if (event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent damageByEntityEvent) {
            if (damageByEntityEvent.getDamager() instanceof Projectile projectile) {
                if (projectile.getShooter() instanceof Player player && player.getUniqueId().equals(this.getUUID())) {
                    soul.addKills(1);
                    return;
                }
            }
            if (damageByEntityEvent.getDamager().getUniqueId().equals(this.getUUID())) {
                soul.addKills(1);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onHit(EntityDamageEvent event) {
        // Runs at HIGHEST priority and skips cancelled damage, so hate grows only from hits that
        // other handlers let through. Damage is truncated; for example, 3.9 adds 3.
        if (!event.getEntity().getUniqueId().equals(getUUID())) return;
        if (!soul.hasHate()) return;
        if (event.isCancelled()) return;
        soul.increaseHateBy((int) event.getDamage());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // Each survival check that succeeds cancels the death and returns, skipping all later
        // steps. Hiding the display and clearing shouldDieOnRelog happen before any of these
        // checks.
        if (!event.getEntity().getUniqueId().equals(getUUID())) return;
        if (event.isCancelled()) return;
        //Clean up
        this.hideSoul();
        this.setShouldDieOnRelog(false);
        if (soul instanceof MonsterSoul monsterSoul) {
            // Monster souls with love above 15, no determination yet and reserves above 250 get a
            // 1-in-10 chance to survive (nextInt(10) returning 0). Surviving costs 100 reserves
            // and sets determination to 0.5.
            if (monsterSoul.getLove() > 15) {
                if (!monsterSoul.hasDetermination()) {
                    if (monsterSoul.getMagicReserves().getAmount() > 250) {
                        if (1 > new Random().nextInt(10)) {
                            event.setCancelled(true);
                            monsterSoul.getMagicReserves().add(-100);
                            monsterSoul.setDetermination(0.5f);
                            getPlayer().sendMessage(Component.translatable("gt.death.resist.monster").color(Trait.DETERMINATION.getTextColor()));
                            return;
                        }
                    }
                }
            }
        } else if (soul instanceof HumanSoul humanSoul) {
            // Determination takes precedence when both traits exist. Its chance in percent is love
            // / 2 with integer division; for example, love 41 gives 20, and the player survives
            // when nextInt(100) is below 20. Perseverance is a fixed 1%.
            if (humanSoul.hasTrait(Trait.DETERMINATION) || humanSoul.hasTrait(Trait.PERSEVERANCE)) {
                final Trait trait = humanSoul.hasTrait(Trait.DETERMINATION) ? Trait.DETERMINATION : Trait.PERSEVERANCE;
                final int chance = trait == Trait.DETERMINATION ? this.getSoul().getLove() / 2 : 1;
                if (chance > new Random().nextInt(100)) {
                    event.setCancelled(true);
                    if (trait == Trait.DETERMINATION && !hasAdvancement(CustomAdvancement.ALTERNATE_TIMELINE.getAdvancementHolder())) {
                        completeCustomAdvancement(CustomAdvancement.ALTERNATE_TIMELINE);
                    }
                    getPlayer().sendMessage(Component.translatable("gt.death.resist").args(Component.translatable(trait.name())).color(trait.getTextColor()));
                    return;
                }
            }
        }
        // Any soul with hate from 15 to 60 inclusive has a 1-in-3 save. The save adds 50 hate,
        // applies the hate disease for 1200 ticks and grants 100 ticks of Regeneration V.
        if (soul.getHateLevel() >= 15 && soul.getHateLevel() <= 60 && 1 > new Random().nextInt(3)) {
            event.setCancelled(true);
            soul.increaseHateBy(50);
            getPlayer().sendMessage(((TranslatableComponent) Component.translatable("gt.hate.save").color(NamedTextColor.BLACK)).decorate(TextDecoration.ITALIC));
            sufferHateDisease(1200);
            getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 4, false, false, false));
            return;
        }
        // Above 85 hate, a hate blob spawns at the death location and the soul's hate is stripped.
        if (soul.getHateLevel() > 85) {
            CustomEntityManager.getEntityManager().createHateBlob(getPlayer().getLocation());
            soul.stripHate();
        }
        //Prevent items from being dropped here
        if (this.isInPowerMode()) {
            this.shutdownAllPowers();
            final List<ItemStack> toRemove = new ArrayList<>();
            powerMap.values().forEach(p -> {
                if (p instanceof ItemSummonPower ip) {
                    for (final ItemStack stack : event.getDrops()) {
                        if (stack.hasItemMeta() && stack.getItemMeta().hasCustomModelData()) {
                            if (ip.getMainhandItem() != null && stack.getType() == ip.getMainhandItem().getType()) {
                                if (stack.getItemMeta().getCustomModelData() == ip.getMainhandItem().getItemMeta().getCustomModelData()) {
                                    toRemove.add(stack);
                                }
                            }
                            if (ip.getOffhandItem() != null && stack.getType() == ip.getOffhandItem().getType()) {
                                if (stack.getItemMeta().getCustomModelData() == ip.getOffhandItem().getItemMeta().getCustomModelData()) {
                                    toRemove.add(stack);
                                }
                            }
                            if (ip.getHelmet() != null && stack.getType() == ip.getHelmet().getType()) {
                                if (stack.getItemMeta().getCustomModelData() == ip.getHelmet().getItemMeta().getCustomModelData()) {
                                    toRemove.add(stack);
                                }
                            }
                        }
                    }
                }
            });

            toRemove.forEach((s) -> event.getDrops().remove(s));
        }

        // Human souls always leave a HumanBody. A FallenPlayerSoul is left unless the soul is a
        // traitless human or a BeteNoire, whose kumu is deactivated instead.
        boolean createsSoul = true;
        if (soul instanceof HumanSoul humanSoul) {
            if (humanSoul.hasTrait(Trait.TRAITLESS)) createsSoul = false;
            new HumanBody(this);
        } else if (soul instanceof BeteNoireSoul beteNoireSoul) {
            beteNoireSoul.deactivateKumu();
            createsSoul = false;
        }
        if (createsSoul) new FallenPlayerSoul(this);

        // Resets to a fresh human soul when death reset is on, or for BeteNoire souls when their
        // own reset setting is on; the condition checks the dying soul. The broadcast uses the new
        // soul's creation message, since setNewSoul has already replaced it.
        if (GlitchTalePlugin.getInstance().getConfigController().getDeathReset() || (soul instanceof BeteNoireSoul && GlitchTalePlugin.getInstance().getConfigController().getBetesResetOnDeath())) {
            this.setNewSoul(HumanSoul.generateHumanSoul());
            Bukkit.broadcast(soul.getCreationMessage());
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        // Respawns through the end exit portal are skipped. Magic-based souls restart at 100
        // reserves, a BeteNoire kumu is reborn and monster determination is cleared.
        if (!event.getPlayer().equals(this.getPlayer())) return;
        if (event.getRespawnReason() == PlayerRespawnEvent.RespawnReason.END_PORTAL) return;
        if (soul instanceof MagicBasedSoul magicBasedSoul) {
            magicBasedSoul.getMagicReserves().set(100);
            if (soul instanceof BeteNoireSoul beteNoireSoul) {
                beteNoireSoul.rebirthKumu();
            }
            if (soul instanceof MonsterSoul monsterSoul) {
                monsterSoul.setDetermination(0);
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Removes the soul display and stops powers, soul tasks and any BeteNoire kumu, so none of
        // them keep running for an offline player.
        if (!event.getPlayer().getUniqueId().equals(this.getUUID())) return;
        this.hideSoul();
        this.shutdownAllPowers();
        this.soul.stopTasks();
        if (soul instanceof BeteNoireSoul beteNoireSoul) {
            beteNoireSoul.deactivateKumu();
        }
    }

    /**
     * Reads the config form written by serialize. "version", "player", "soul" and "usedtraits" are
     * read without presence checks; the counters, powers and power data are optional keys. Powers
     * are rebound through setPower only when PowerManager allows this holder to use them, and an
     * unknown class name leaves the trigger empty. Data older than version 3 has no preferences
     * and gets defaults, and magicBar is created before setInPowerMode, which needs it.
     */
    @SuppressWarnings("unchecked")
    public Holder(Map<String, Object> serializedHolder) {
        final int version = (int)serializedHolder.get("version");
        this.uuid = UUID.fromString(serializedHolder.get("player").toString());
        this.soul = (AbstractSoul) serializedHolder.get("soul");
        this.soul.setHolder(this);

        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

        if (serializedHolder.containsKey("soulcounter")) {
            List<String> strings = (List<String>) serializedHolder.get("soulcounter");
            // Names are upper-cased before EntityType.valueOf, so lower-case entries load; an
            // unknown name throws.
            strings.forEach(s -> soulsAbsorbed.add(EntityType.valueOf(s.toUpperCase())));
        }
        if (serializedHolder.containsKey("playersoulcounter")) {
            List<String> strings = (List<String>) serializedHolder.get("playersoulcounter");
            strings.forEach(s -> playerSoulsAbsorbed.add(UUID.fromString(s)));
        }

        final List<String> traits = (List<String>) serializedHolder.get("usedtraits");
        traits.forEach(t -> usedTraits.add(Trait.deserialize(t)));

        for (MagicMoveEvent.MagicTrigger magicTrigger : MagicMoveEvent.MagicTrigger.values()) {
            if (serializedHolder.containsKey("powers." + magicTrigger.name())) {
                try {
                    Class<? extends AbstractPower> powerClass = (Class<? extends AbstractPower>) Class.forName(serializedHolder.get("powers." + magicTrigger.name()).toString());
                    if (PowerManager.getManager().canUse(this, powerClass)) setPower(magicTrigger, powerClass);
                } catch (ClassNotFoundException e) {
                    setPower(magicTrigger, null);
                }
            }
        }

        if (serializedHolder.containsKey("powerdata")) {
            List<PowerDataContainer<?>> containers = (List<PowerDataContainer<?>>) serializedHolder.get("powerdata");
            containers.forEach(c -> powerData.put(c.getPower(), c));
        }

        this.preferences = version < 3 ? new HolderPreferences() : (HolderPreferences) serializedHolder.get("preferences");
        this.preferences.setHolder(this);

        this.magicBar = new MagicBar(this);
        setInPowerMode(true, false);
    }

    /**
     * Writes version 3. Counter lists are left out when empty. Powers are stored as fully
     * qualified class names under "powers.<TRIGGER>" so the constructor can load them with
     * Class.forName, and only power data whose doSerialize is true is kept.
     */
    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedHolder = new HashMap<>();
        serializedHolder.put("version", 3);
        serializedHolder.put("player", this.uuid.toString());
        serializedHolder.put("soul", this.soul);

        if (!soulsAbsorbed.isEmpty()) {
            final List<String> souls = new ArrayList<>();
            soulsAbsorbed.forEach(s -> souls.add(s.name()));
            serializedHolder.put("soulcounter", souls);
        }
        if (!playerSoulsAbsorbed.isEmpty()) {
            final List<String> souls = new ArrayList<>();
            playerSoulsAbsorbed.forEach(s -> souls.add(s.toString()));
            serializedHolder.put("playersoulcounter", souls);
        }

        final List<String> traits = new ArrayList<>();
        usedTraits.forEach(t -> traits.add(t.name()));
        serializedHolder.put("usedtraits", traits);

        powerMap.forEach((trigger, power) -> serializedHolder.put("powers." + trigger.name(), power.getClass().getName()));

        final List<PowerDataContainer<?>> toSerialize = powerData.values().stream().filter(PowerDataContainer::doSerialize).collect(Collectors.toList());
        if (!toSerialize.isEmpty()) {
            serializedHolder.put("powerdata", toSerialize);
        }
        serializedHolder.put("preferences", this.preferences);
        return serializedHolder;
    }

}
