/*
 * Gives a player a soul with one or two traits and a companion Kumu entity. The Kumu's lifecycle
 * is tracked by kumuState and isKumuHidden. setComplete, setKumuHidden, onKumuDeath and
 * rebirthKumu move between states, spawn or remove the entity, and most of them then refresh the
 * holder's cosmetics. startTasks registers two listeners and a repeating reserve drain, and
 * stopTasks cancels and unregisters them, so the two must be called in pairs. Love and power
 * percent are derived from the magic reserves amount. serialize and the map constructor round-trip
 * the traits, completion, hidden flag and state.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import java.util.Map;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.KumuPower;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.minecraft.EnumChatFormat;
import net.minecraft.world.entity.Entity;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExhaustionEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BeteNoireSoul extends MagicBasedSoul implements TraitedSoul {
    /**
     * Light color: used for the separated look, light text, subtractions on the reserves bar and
     * the FUSED state label.
     */
    public static final int BETE_COLOR_SEPARATED = 0xFF96D0;
    public static final int BETE_COLOR_FUSED = 0xBE0048;
    public static final int KUMU_COLOR = 0xFC0060;

    private final Trait primary;
    private final Trait secondary;
    /**
     * setComplete(true) also sets kumuState to FUSED, and setComplete(false) sets it back to
     * ACTIVE.
     */
    private boolean isComplete;
    private KumuState kumuState;
    /**
     * Live entity reference; null whenever no Kumu is spawned. It is not serialized, so a loaded
     * soul starts without one.
     */
    private Kumu kumu;
    private boolean isKumuHidden;
    /**
     * Scheduler id returned in startTasks; stopTasks cancels it.
     */
    private int reserveTask;

    public BeteNoireSoul(Trait primary, Trait secondary) {
        super("A beast to avoid");
        this.primary = primary;
        this.secondary = secondary;
        this.isComplete = false;
        this.isKumuHidden = false;
        this.kumu = null;
        this.kumuState = KumuState.ACTIVE;
    }

    /**
     * Reads the keys written by serialize. "trait2" is optional, but "complete" and "hidden" are
     * unboxed from boolean casts, so a missing key throws NullPointerException. The Kumu itself is
     * left for createInitialKumu.
     */
    public BeteNoireSoul(Map<String, Object> serializedSoul) {
        super(serializedSoul);
        this.primary = Trait.deserialize(serializedSoul.get("trait1").toString());
        if (serializedSoul.containsKey("trait2")) {
            this.secondary = Trait.deserialize(serializedSoul.get("trait2").toString());
        }
        else this.secondary = null;

        this.isComplete = (boolean) serializedSoul.get("complete");
        this.isKumuHidden = (boolean) serializedSoul.get("hidden");
        this.kumuState = KumuState.valueOf(serializedSoul.get("kumustate").toString());
    }

    @Override
    public void startTasks() {
        super.startTasks();
        Bukkit.getPluginManager().registerEvents(kumuStateListener, GlitchTalePlugin.getInstance());
        Bukkit.getPluginManager().registerEvents(reserveListener, GlitchTalePlugin.getInstance());
        // Starts with no delay and repeats every 200 ticks, which is ten seconds at 20 ticks per
        // second.
        reserveTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::ambientReserveReduction, 0L, 20L * 10);
    }

    @Override
    public void stopTasks() {
        super.stopTasks();
        Bukkit.getScheduler().cancelTask(reserveTask);
        HandlerList.unregisterAll(kumuStateListener);
        HandlerList.unregisterAll(reserveListener);
    }

    /**
     * Drains the reserves every ten seconds, depending on hate level, completion and whether Kumu is dead
     */
    private void ambientReserveReduction() {
        // The hate thresholds add up. For example, hateLevel 60 gives 2 + 4 = 6, completion adds 1
        // and a dead Kumu adds 20, for 27 per run. The maximum is 10 + 1 + 20 = 31.
        int toReduce = 0;
        if (hasHate()) {
            if (hateLevel >= 10) {
                toReduce+= 2;
            }
            if (hateLevel >= 50) {
                toReduce+= 4;
            }
            if (hateLevel >= 85) {
                toReduce+= 4;
            }
        }
        if (isComplete) toReduce++;
        if (kumuState == KumuState.DEAD) {
            toReduce += 20;
        }
        if (toReduce > 0) magicReserves.add(-toReduce);
    }

    @Override
    public Trait getTrait() {
        return primary;
    }

    @Override
    public Trait getSecondaryTrait() {
        return secondary;
    }


    @Override
    public boolean hasTrait(Trait trait) {
        // A base trait matches if either trait reduces to it. Any other trait must be exactly the
        // primary or the secondary; a null secondary simply never matches.
        if (trait.isBaseTrait()) {
            return (primary.getBaseTrait() == trait) || (secondary != null && secondary.getBaseTrait() == trait);
        }
        else return primary == trait || secondary == trait;
    }

    public void onKumuDeath() {
        this.kumuState = KumuState.DEAD;
        deactivateKumu();
    }

    public void setKumuHidden(boolean hidden) {
        this.isKumuHidden = hidden;

        // In DEAD, MORPHED or FUSED only the flag changes, and no entity is spawned or removed.
        if (kumuState == KumuState.ACTIVE) {
            if (this.isKumuHidden) deactivateKumu();
            else createKumu();
        }

        holder.updateCosmetics();
    }

    public void setComplete(boolean complete) {
        // Repeating the current value is a no-op, including the cosmetics refresh.
        if (this.isComplete == complete) return;

        if (complete) {
            // Cannot complete while the Kumu is dead or morphed. The early return leaves
            // isComplete unchanged.
            if (kumuState == KumuState.DEAD || kumuState == KumuState.MORPHED) return;
            else if (kumuState == KumuState.ACTIVE && !isKumuHidden) {
                deactivateKumu();
            }
            kumuState = KumuState.FUSED;
        }
        else {
            // Leaving completion spawns a visible Kumu and stops any active KumuPower. When the
            // Kumu is hidden, neither happens, but the state still becomes ACTIVE.
            if (kumuState == KumuState.MORPHED || kumuState == KumuState.DEAD) return;
            else if (!isKumuHidden) {
                createKumu();

                holder.getPowerMap().values().stream().filter(p -> p.isActive() && p instanceof KumuPower).forEach(AbstractPower::stopPower);
            }
            kumuState = KumuState.ACTIVE;
        }
        this.isComplete = complete;
        holder.updateCosmetics();
    }

    public void createKumu() {
        // Keeps at most one Kumu per soul, and needs a holder for both the owner and the spawn
        // location.
        if (kumu != null || holder == null) return;

        // Spawns at the player's current position. The last argument is true with a 1 in 4096
        // chance.
        this.kumu = new Kumu(holder, holder.getPlayer().getLocation(), (new Random()).nextInt(4096) == 0);

    }

    public void createInitialKumu() {
        // Spawns only if nothing exists yet and the state is ACTIVE and visible, which suits a
        // freshly loaded or assigned soul.
        if (kumu == null && kumuState == KumuState.ACTIVE && !isKumuHidden) {
            createKumu();
        }
    }

    public void setKumuState(KumuState state) {
        this.kumuState = state;
    }

    public Kumu getKumu() {
        return kumu;
    }

    public void rebirthKumu() {
        // Discards any existing entity first, so a rebirth always yields a fresh one.
        if (kumu != null) kumu.a(Entity.RemovalReason.a);
        kumu = null;
        // Only DEAD is revived. FUSED and MORPHED keep their state and get no entity.
        if (kumuState == KumuState.DEAD) kumuState = KumuState.ACTIVE;
        if (kumuState == KumuState.ACTIVE && !isKumuHidden) {
            createKumu();
        }
    }

    public void deactivateKumu() {
        // When there is no entity, or either of the two entity checks holds, only the reference is
        // cleared. Otherwise the entity is removed with a different removal reason than
        // rebirthKumu uses.
        if (kumu == null || kumu.ev() || kumu.dG()) {
            this.kumu = null;
            return;
        }
        kumu.a(Entity.RemovalReason.b);
        kumu = null;
    }

    public KumuState getKumuState() {
        return kumuState;
    }

    @Override
    public void setHolder(Holder holder) {
        // Removing the Kumu before the holder changes keeps the entity from staying behind for a
        // soul with no holder.
        if (holder == null) deactivateKumu();
        super.setHolder(holder);
    }

    @Override
    public boolean isInverted() {
        return true;
    }

    @Override
    public ItemStack getModel() {
        return EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 12);
    }

    @Override
    public Component getCreationMessage() {
        return Component.translatable("gt.bornbetenoire").args(holder.getPlayer().name()).color(getLightTextColor());
    }

    public static Color getLightColor() {
        return Color.fromRGB(BETE_COLOR_SEPARATED);
    }
    public static TextColor getLightTextColor() {
        return TextColor.color(BETE_COLOR_SEPARATED);
    }

    public static Color getDarkColor() {
        return Color.fromRGB(BETE_COLOR_FUSED);
    }
    public static TextColor getDarkTextColor() {
        return TextColor.color(BETE_COLOR_FUSED);
    }

    public static Color getKumuColor() {
        return Color.fromRGB(KUMU_COLOR);
    }
    public static TextColor getKumuTextColor() {
        return TextColor.color(KUMU_COLOR);
    }

    public static EnumChatFormat getGlowColor() {
        // Glow formatting constant returned as-is.
        return EnumChatFormat.n;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isKumuHidden() {
        return isKumuHidden;
    }

    private Component getKumuStateComponent() {
        TextColor color = NamedTextColor.WHITE;
        switch (kumuState) {
            case ACTIVE -> color = isKumuHidden ? NamedTextColor.GRAY : NamedTextColor.GREEN;
            case MORPHED -> color = NamedTextColor.BLUE;
            case FUSED -> color = getLightTextColor();
            case DEAD -> color = NamedTextColor.RED;
        }
        // The translation key is "kumustate." plus the lowercased state name, except that a hidden
        // ACTIVE Kumu uses "kumustate.hidden" in gray. For example, FUSED gives "kumustate.fused"
        // in the light color.
        return Component.translatable("kumustate." + (kumuState == KumuState.ACTIVE && isKumuHidden ? "hidden" : kumuState.name().toLowerCase())).color(color);
    }

    @Override
    public Component getSoulDescription() {
        return Component.text("").color(getKumuTextColor())
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(getLightTextColor()))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.trait").append(Component.text(": ")).append(getTraitDescription()))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.kumustate").append(Component.text(": ")).append(getKumuStateComponent()))

                .append(Component.newline())
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.power").append(Component.text(": ")).append(Component.text(getPowerPercent()).append(Component.text("%")).color(NamedTextColor.WHITE)))

                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.betelove").append(Component.text(": ")).append(Component.text(getLove()).color(NamedTextColor.WHITE)))
                .append(Component.newline())
                .append(Component.translatable("gt.ui.souldescription.hate").append(Component.text(": ")).append(Component.text(getHateLevel() + "%").color(NamedTextColor.WHITE)))

                .append(Component.newline())
                .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(getLightTextColor()));
    }

    @Override
    public Component formatName(String key) {
        return Component.text(key).color(isComplete ? getDarkTextColor() : getLightTextColor());
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedSoul = super.serialize();
        serializedSoul.put("trait1", primary.name());
        if (secondary != null) serializedSoul.put("trait2", secondary.name());
        serializedSoul.put("complete", isComplete);
        // MORPHED is saved as ACTIVE, so a reload never restores MORPHED.
        serializedSoul.put("kumustate", kumuState == KumuState.MORPHED ? KumuState.ACTIVE.name() : kumuState.name());
        serializedSoul.put("hidden", isKumuHidden);
        return serializedSoul;
    }

    @Override
    public int getLove() {
        // A positive override wins outright.
        if (loveOverride > 0) return loveOverride;
        int amount = magicReserves.getAmount();
        int max = 500;
        // Love is ceil(20 × amount / 500), capped at 20. For example, an amount of 130 gives 0.26
        // × 20 = 5.2, which rounds up to 6, and any amount over 500 gives 20.
        if (amount > max) return 20;
        float f = (float) amount / max;
        return (int) Math.ceil(20 * f);
    }

    public int getPowerPercent() {
        // Scales love to a percentage of 20. A love of 6 gives 30, and an override above 20 yields
        // more than 100.
        float f = getLove() / 20F;
        f *= 100;
        return Math.round(f);
    }

    @Override
    protected void checkLevelUp() {}

    @Override
    public long getManaRegenDelay() {
        // 20 when complete, 60 otherwise.
        return 20 * (isComplete ? 1 : 3);
    }

    @Override
    public long getManaRegenPeriod() {
        return 2L;
    }

    @Override
    public BarColor reservesColor() {
        return BarColor.PINK;
    }

    @Override
    public int reservesTextColor() {
        return KUMU_COLOR;
    }

    @Override
    public int reservesColor(boolean isAddition) {
        // Additions show in the fused color and subtractions in the separated color.
        return isAddition ? BETE_COLOR_FUSED : BETE_COLOR_SEPARATED;
    }

    @Override
    public TextColor getManaDotColor(int dotNumber) {
        return isComplete() ? getDarkTextColor() : getLightTextColor();
    }

    private final Listener kumuStateListener = new Listener() {
        // LOWEST priority runs this handler before the others on the same event.
        @EventHandler(priority = EventPriority.LOWEST)
        public void onPlayerMoveWorlds(PlayerChangedWorldEvent event) {
            if (!event.getPlayer().equals(BeteNoireSoul.this.getAssignedHolder().getPlayer())) return;
            // After a world change, the visible Kumu is removed and respawned 2 ticks later, so
            // createKumu uses the player's location in the new world.
            if (kumuState == KumuState.ACTIVE && !isKumuHidden) {
                deactivateKumu();
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), BeteNoireSoul.this::createKumu, 2);
            }
        }
    };

    private final Listener reserveListener = new Listener() {
        @EventHandler
        public void onExhaustion(EntityExhaustionEvent event) {
            // Food for the holder's player is pinned: the exhaustion is cancelled, food is set to
            // 20 and saturation to 5, so hunger never drops.
            if (!event.getEntity().equals(holder.getPlayer())) return;
            event.setCancelled(true);
            holder.getPlayer().setSaturation(5);
            holder.getPlayer().setExhaustion(0);
            holder.getPlayer().setFoodLevel(20);
        }

        @EventHandler
        public void onHealthRegen(EntityRegainHealthEvent event) {
            // Applies to the holder's player and to the live Kumu; any other entity is ignored.
            if (!event.getEntity().equals(holder.getPlayer()) && (kumu == null || !event.getEntity().equals(kumu.getBukkitEntity()))) return;
            // Natural healing is paid from the reserves, rounded up, so 2.5 health costs 3. The
            // event is not cancelled, so the heal still happens.
            if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.EATING || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN) {
                magicReserves.add(-((int) Math.ceil(event.getAmount())));
            }
        }
    };

    /**
     * MORPHED is never saved. DEAD adds 20 to each ambient drain.
     */
    public enum KumuState {
        ACTIVE, DEAD, MORPHED, FUSED
    }

}
