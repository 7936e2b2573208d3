// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EntityLiving (written from the plugin's calls).
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.EnumHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectList;
import net.minecraft.world.entity.ai.BehaviorController;
import net.minecraft.world.entity.ai.attributes.AttributeMapBase;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftEntityEquipment;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.inventory.EntityEquipment;

/** Health, attributes, effects, equipment and the damage/death flow. */
public abstract class EntityLiving extends Entity {
    /**
     * Keeps a living entity's health, attributes, effects and equipment, and runs hurt, healing
     * and death through Bukkit events; it does much less than the server class, with no armor,
     * knockback or death animation, and simpler effect handling.
     */
    private static final UUID HEALTH_BOOST = UUID.nameUUIDFromBytes("health_boost".getBytes(StandardCharsets.UTF_8));
    private float health;
    private final AttributeMapBase attributes = new AttributeMapBase();
    private final Map<MobEffectList, MobEffect> effects = new LinkedHashMap<>();
    private final BehaviorController<?> brain = new BehaviorController<>();
    private EntityEquipment equipment;
    /** body yaw */
    public float aU;
    public float headYaw;
    /** CraftBukkit: collides with other entities */
    public boolean collides = true;
    /**
     * The killer is never cleared in this stub, while the server forgets that player 100 ticks
     * after its last hit.
     */
    public EntityHuman killer;
    public double lastDamage;
    public int noDamageTicks;
    private EntityLiving lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime, lastHurtMobTime;

    protected EntityLiving(EntityTypes<? extends EntityLiving> type, World world) {
        super(type, world);
        attributes.registerAttribute(GenericAttributes.a);
        attributes.a(GenericAttributes.a).a(type.health);
        attributes.registerAttribute(GenericAttributes.b);
        attributes.a(GenericAttributes.b).a(16);
        attributes.registerAttribute(GenericAttributes.d);
        attributes.a(GenericAttributes.d).a(type.speed);
        if (type.damage > 0) {
            attributes.registerAttribute(GenericAttributes.f);
            attributes.a(GenericAttributes.f).a(type.damage);
        }
        health = type.health;
    }

    @Override
    public void l() {
        super.l();
        if (dG()) return;
        if (noDamageTicks > 0) noDamageTicks--;
        if (fireTicks > 0 && fireTicks % 20 == 0) a(dM().a(DamageTypes.c, null, null), 1);
        for (MobEffect effect : new ArrayList<>(effects.values())) tickEffect(effect);
        effects.values().removeIf(effect -> effect.duration > 0 && --effect.duration == 0);
        boostHealth();
        if (ah - lastHurtByMobTime > 100) lastHurtByMob = null;
        if (ah - lastHurtMobTime > 100) lastHurtMob = null;
        if (health > 0) aiStep();
        else if (!(this instanceof EntityHuman)) a(RemovalReason.a);
    }

    /** Regeneration heals, poison (not below 1) and wither hurt, each once per period halved per amplifier level. */
    private void tickEffect(MobEffect effect) {
        int period = switch (effect.type.name) {
            case "regeneration" -> 50;
            case "poison" -> 25;
            case "wither" -> 40;
            default -> 0;
        };
        if (period == 0 || ah % Math.max(1, period >> effect.amplifier) != 0) return;
        switch (effect.type.name) {
            case "regeneration" -> { if (health < maxHealth()) heal(1, EntityRegainHealthEvent.RegainReason.MAGIC_REGEN); }
            case "poison" -> { if (health > 1) a(dM().a(DamageTypes.o, null, null), 1); }
            default -> a(dM().a(DamageTypes.p, null, null), 1);
        }
    }

    /** AI and travel; players only touch what they overlap. */
    protected void aiStep() {
        // Travel here ignores the input vector and only runs physics(0.08), whereas the server's
        // travel steers the entity by that input.
        h(Vec3D.b);
    }

    /** travel: applies velocity with gravity and drag. */
    public void h(Vec3D input) { physics(0.08); }

    public AttributeMapBase eQ() { return attributes; }
    public float eu() { return health; }
    public float maxHealth() { return (float) attributes.a(GenericAttributes.a).getValue(); }
    /** getSpeed */
    public float fe() { return (float) attributes.a(GenericAttributes.d).getValue(); }

    /** setHealth */
    public void c(float health) { this.health = Math.max(0, Math.min(health, maxHealth())); }

    /** CraftBukkit: heal with an EntityRegainHealthEvent. */
    public void heal(float amount, EntityRegainHealthEvent.RegainReason reason) {
        if (health <= 0) return;
        EntityRegainHealthEvent event = new EntityRegainHealthEvent(getBukkitEntity(), amount, reason);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) c(health + (float) event.getAmount());
    }

    /** isDeadOrDying */
    public boolean ev() { return health <= 0; }

    @Override
    public boolean bv() { return !dG() && health > 0; }

    @Override
    public boolean isPickable() { return bv(); }

    @Override
    public void aj() { a(dM().a(DamageTypes.R, null, null), Float.MAX_VALUE); }

    /**
     * hurt: within the first half of the 20 invulnerable ticks after a hit only damage above the last hit's counts;
     * fires EntityDamage(ByEntity)Event, lowers health and dies at zero.
     */
    public boolean a(DamageSource source, float amount) {
        if (dG() || health <= 0) return false;
        if (invulnerable && !source.a(DamageTypes.R) && !source.a(DamageTypes.m)) return false;
        boolean cooling = noDamageTicks > 10;
        if (cooling && amount <= lastDamage) return false;
        float applied = cooling ? amount - (float) lastDamage : amount;
        Entity damager = source.c() != null ? source.c() : source.d();
        EntityDamageEvent event = damager != null
                ? new EntityDamageByEntityEvent(damager.getBukkitEntity(), getBukkitEntity(), cause(source), applied)
                : new EntityDamageEvent(getBukkitEntity(), cause(source), applied);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        getBukkitEntity().setLastDamageCause(event);
        lastDamage = amount;
        if (!cooling) noDamageTicks = 20;
        // The event is built with the raw amount only, so armor, enchantments and resistance never
        // lower the damage here as they do on the server, and no knockback is applied.
        amount = (float) event.getFinalDamage();
        if (source.d() instanceof EntityLiving attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTime = ah;
            attacker.lastHurtMob = this;
            attacker.lastHurtMobTime = attacker.ah;
            if (attacker instanceof EntityHuman player) killer = player;
        }
        c(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    private static DamageCause cause(DamageSource source) {
        return switch (source.type().a()) {
            case "inFire" -> DamageCause.FIRE;
            case "onFire" -> DamageCause.FIRE_TICK;
            case "inWall" -> DamageCause.SUFFOCATION;
            case "outOfWorld" -> DamageCause.VOID;
            case "genericKill" -> DamageCause.KILL;
            case "magic" -> DamageCause.MAGIC;
            case "thrown" -> DamageCause.PROJECTILE;
            case "explosion" -> source.d() != null ? DamageCause.ENTITY_EXPLOSION : DamageCause.BLOCK_EXPLOSION;
            default -> source.d() != null ? DamageCause.ENTITY_ATTACK : DamageCause.CUSTOM;
        };
    }

    /** Death: EntityDeathEvent, its drops fall, then removal with RemovalReason.a. */
    public void die(DamageSource source) {
        // The drop list starts empty, unlike the server, which fills it with loot and equipment
        // drops before firing the event.
        EntityDeathEvent event = new EntityDeathEvent((LivingEntity) getBukkitEntity(), new ArrayList<>());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            c(1);
            return;
        }
        dropAll(event.getDrops());
        // The entity is removed at once here, while the server keeps the body for a 20-tick death
        // animation first.
        a(RemovalReason.a);
    }

    protected void dropAll(List<org.bukkit.inventory.ItemStack> drops) {
        Location at = getBukkitEntity().getLocation();
        for (org.bukkit.inventory.ItemStack drop : drops) {
            if (drop != null && !drop.getType().isAir()) at.getWorld().dropItemNaturally(at, drop);
        }
    }

    /** addEffect */
    public boolean b(MobEffect effect) { return c(effect, null); }

    /** addEffect with its source entity */
    public boolean c(MobEffect effect, Entity source) {
        // A new effect replaces any effect of its type outright, unlike the server, which merges
        // the two and keeps the higher level and the longer time; this method also always returns
        // true.
        if (effect.type.name.equals("instant_health")) heal(4 << effect.amplifier, EntityRegainHealthEvent.RegainReason.MAGIC);
        else effects.put(effect.type, effect);
        boostHealth();
        return true;
    }

    /** Internal (after effects change): HEALTH_BOOST adds 4 max health per level while it lasts; health above the max drops to it. */
    public void boostHealth() {
        MobEffect boost = effects.get(MobEffectList.byName("health_boost"));
        AttributeModifier modifier = new AttributeModifier(HEALTH_BOOST, "health_boost", boost == null ? 0 : 4 * (boost.amplifier + 1), AttributeModifier.Operation.ADD_NUMBER, null);
        attributes.a(GenericAttributes.a).removeModifier(modifier);
        if (boost != null) attributes.a(GenericAttributes.a).addModifier(modifier);
        c(health);
    }

    public Map<MobEffectList, MobEffect> effects() { return effects; }

    public BehaviorController<?> dN() { return brain; }
    /** last mob that hurt this one (within 100 ticks) */
    public EntityLiving eg() { return lastHurtByMob; }
    /** last mob this one hurt (within 100 ticks) */
    public EntityLiving ei() { return lastHurtMob; }

    @Override
    public void n(float yaw) { headYaw = yaw; }

    @Override
    public void o(float yaw) { aU = yaw; }

    public EntityEquipment equipment() {
        if (equipment == null) equipment = new CraftEntityEquipment((LivingEntity) getBukkitEntity());
        return equipment;
    }

    /** getItemInHand */
    public ItemStack b(EnumHand hand) {
        return CraftItemStack.asNMSCopy(hand == EnumHand.a ? equipment().getItemInMainHand() : equipment().getItemInOffHand());
    }

    /** setItemSlot */
    public void a(EnumItemSlot slot, ItemStack stack) { equipment().setItem(slot.bukkit, CraftItemStack.asBukkitCopy(stack)); }

    @Override
    public CraftLivingEntity getBukkitEntity() { return (CraftLivingEntity) super.getBukkitEntity(); }

    public CraftLivingEntity getBukkitLivingEntity() { return getBukkitEntity(); }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftLivingEntity(this); }

    // Overridable hooks the plugin's entities override; the stand-in has no sounds, jumping or experience.
    protected SoundEffect d(DamageSource source) { return null; }
    public SoundEffect l_() { return null; }
    public void q(boolean flying) { }
    public boolean eb() { return true; }
    protected boolean ec() { return true; }
    protected boolean ee() { return false; }
    protected void ey() { }
    public void eB() { }
    public boolean fJ() { return false; }
}
