/*
 * A Bukkit listener that adds the plugin's items to mob deaths and world loot. On entity death, a
 * Wither is turned into a WitherSoul. Registered mobs may drop Arnicite of their trait, and then a
 * chain of filters decides whether a FallenSoul is created. onLoot adds hate vials and
 * transmission runes to containers filled from vanilla loot tables. onBrush replaces a brushable
 * block's loot with a rune before brushing. Each chance constant is a percentage tested as
 * random.nextInt(100) < chance.
 */
package me.FenroRa.GlitchTalePlugin.Logic.EntityDrops;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HateVial;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ForbiddenRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ForgottenRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.TransmissionRune;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.FallenSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.HateMinion;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.WitherSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.EntitySelectorPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.StructureHitbox;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.minecraft.world.entity.Entity;

import org.bukkit.Material;
import org.bukkit.block.BrushableBlock;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Drowned;
import org.bukkit.entity.ElderGuardian;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.PiglinBrute;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public class CustomLootManager implements Listener {

    /**
     * Filled in the constructor; the trait for a mob's type selects which Arnicite it drops.
     */
    private final Map<EntityType, Trait> registeredMobs = new HashMap<>();

    private static final Random random = new Random();

    /**
     * nextInt(100) returns 0 to 99, so a chance of 5 passes for 5 of the 100 values, which is 5%.
     */
    private static final int hateChance = 5;
    private static final int runeChance = 8;
    private static final int transmissionRuneChance = 10;
    private static final int arniciteDropChance = 20;
    private static final int SOUL_CHANCE = 5;

    /**
     * Matched against the key's path only; onLoot checks the namespace separately, but onBrush
     * does not.
     */
    private static final List<String> hateLootTables = List.of("chests/ancient_city_ice_box", "chests/ancient_city");
    private final List<String> runeLootTables = List.of("archaeology/trail_ruins_common");
    private final List<String> transmissionRuneLootTables = List.of("archaeology/desert_well", "chests/stronghold_library");

    public CustomLootManager() {
        registeredMobs.put(EntityType.GHAST, Trait.BRAVERY);
        registeredMobs.put(EntityType.WITHER_SKELETON, Trait.PERSEVERANCE);
        registeredMobs.put(EntityType.TURTLE, Trait.KINDNESS);
        registeredMobs.put(EntityType.STRAY, Trait.PATIENCE);
        registeredMobs.put(EntityType.SHULKER, Trait.INTEGRITY);
        registeredMobs.put(EntityType.GUARDIAN, Trait.JUSTICE);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity livingEntity = event.getEntity();

        // A Wither's drops are cleared and it returns early, so it never gets Arnicite or a fallen
        // soul.
        if (livingEntity instanceof Wither wither) {
            event.getDrops().clear();
            new WitherSoul(wither);
            return;
        }

        // Banned types get no custom drops at all.
        if (EntitySelectorPower.bannedTypes.contains(event.getEntityType())) {
            return;
        }

        // Arnicite is rolled before the spawn-reason filters, so a spawner-made wither skeleton
        // can still drop it.
        if (registeredMobs.containsKey(livingEntity.getType()) && random.nextInt(100) < arniciteDropChance) {
            event.getDrops().add(Arnicite.getArnicite(registeredMobs.get(livingEntity.getType())));
        }

        // Check if entity drops a fallen soul
        if (livingEntity.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) return;
        // Mobs from spawners, spawn eggs, the FROZEN reason or built golems never drop a fallen
        // soul.
        if (livingEntity.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) return;
        if (livingEntity.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.FROZEN) return;
        if (livingEntity.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_IRONGOLEM) return;
        if (livingEntity.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_SNOWMAN) return;
        // Continues only when the item EntityUtil.getSoul returns for this entity has custom model
        // data 10.
        if (EntityUtil.getSoul(livingEntity).getItemMeta().getCustomModelData() != 10) return;

        // The plugin's own entities are recognised by their server-side handle class and never
        // drop souls.
        Entity nmsEntity = ((CraftEntity) livingEntity).getHandle();
        if (nmsEntity instanceof HateBlob) return;
        if (nmsEntity instanceof HateMinion) return;
        if (nmsEntity instanceof Kumu) return;
        if (nmsEntity instanceof StructureHitbox) return;

        // getDropSoul decides eligibility; a soul-spear kill then guarantees the soul, otherwise
        // it is a 5% roll.
        if (getDropSoul(livingEntity)) {
            if (wasKilledBySoulSpear(livingEntity)) {
                // Always drop a fallen soul if killed by soul spear.
                new FallenSoul(livingEntity);
            } else {
                // 5% chance to drop a fallen soul.
                if (!(random.nextInt(100) < SOUL_CHANCE)) return;

                new FallenSoul(livingEntity);
            }
        }
    }
    /**
     * A soul spear is an iron sword with custom model data 42 in the killer's main hand; getKiller
     * is non-null only for a player killer.
     */
    private boolean wasKilledBySoulSpear(LivingEntity entity) {
        if (entity.getKiller() == null) return false;
        ItemStack item = entity.getKiller().getEquipment().getItemInMainHand();
        return item.getType() == Material.IRON_SWORD && item.hasItemMeta() && item.getItemMeta().hasCustomModelData() && item.getItemMeta().getCustomModelData() == 42;
    }

    /**
     * Players never qualify, and any type not named below always does.
     */
    private boolean getDropSoul(LivingEntity livingEntity) {
        if (livingEntity.getType() == EntityType.PLAYER) return false;

        // A drowned qualifies only while holding a trident.
        if (livingEntity instanceof Drowned drowned) return drowned.getEquipment().getItemInMainHand().getType() == Material.TRIDENT;
        // ElderGuardian is a Guardian subtype, so testing it first is what lets elder guardians
        // pass while ordinary guardians are refused.
        if (livingEntity instanceof ElderGuardian || livingEntity instanceof PiglinBrute) return true;
        if (livingEntity instanceof Guardian || livingEntity instanceof Piglin) return false;
        // Only brown mooshrooms and powered creepers qualify.
        if (livingEntity instanceof MushroomCow mooshroom) return mooshroom.getVariant() == MushroomCow.Variant.BROWN;
        if (livingEntity instanceof Creeper creeper) return creeper.isPowered();
        return true;
    }

    @EventHandler
    public void onLoot(LootGenerateEvent event) {
        // Loot tables outside the minecraft namespace (compared case-insensitively) are ignored.
        if (!event.getLootTable().getKey().getNamespace().equalsIgnoreCase("minecraft")) return;
        // Without an inventory holder there is no inventory to add items to.
        if (event.getInventoryHolder() == null) return;

        // The two rolls are independent, and each affects only the tables in its own list.
        if (hateLootTables.contains(event.getLootTable().getKey().getKey()) && random.nextInt(100) < hateChance) {
            event.getInventoryHolder().getInventory().addItem(HateVial.getHateVial());
        }

        if (transmissionRuneLootTables.contains(event.getLootTable().getKey().getKey()) && random.nextInt(100) < transmissionRuneChance) {
            event.getInventoryHolder().getInventory().addItem(TransmissionRune.getRandomTransmissionRune());
        }
    }

    @EventHandler
    public void onBrush(PlayerInteractEvent event) {
        // Only an interaction with a brush in hand is handled.
        if (event.getItem() == null || event.getItem().getType() != Material.BRUSH) {
            return;
        }
        if (event.getClickedBlock() == null) {
            return;
        }
        // getState returns a snapshot; changes to it take effect only after update().
        if (event.getClickedBlock().getState() instanceof BrushableBlock block) {
            LootTable lootTable = block.getLootTable();
            // Blocks with no loot table assigned are left alone.
            if (lootTable == null) return;

            if (runeLootTables.contains(lootTable.getKey().getKey()) && random.nextInt(100) < runeChance) {
                // Clearing the table makes the block yield the item set here instead of rolling
                // its loot.
                block.setLootTable(null);
                // A fresh Random gives a 50/50 choice between the two rune kinds.
                block.setItem(new Random().nextBoolean() ? ForbiddenRune.getRune() : ForgottenRune.getRune());
                // Writes the modified snapshot back to the world block.
                block.update();
            }

            // lootTable still holds the original table, but the two lists share no key, so at most
            // one branch applies to a block.
            if (transmissionRuneLootTables.contains(lootTable.getKey().getKey()) && random.nextInt(100) < transmissionRuneChance) {
                block.setLootTable(null);
                block.setItem(TransmissionRune.getRandomTransmissionRune());
                block.update();
            }
        }
    }
}
