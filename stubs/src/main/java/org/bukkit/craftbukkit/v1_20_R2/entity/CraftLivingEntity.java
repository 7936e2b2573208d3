// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectList;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.entity.projectile.EntityFireball;
import net.minecraft.world.entity.projectile.IProjectile;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_20_R2.block.CraftBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    public CraftLivingEntity(EntityLiving entity) { super(entity); }

    @Override
    public EntityLiving getHandle() { return (EntityLiving) entity; }

    @Override public double getHealth() { return getHandle().eu(); }

    /** Setting a player's health to 0 kills it, as in CraftBukkit. */
    @Override
    public void setHealth(double health) {
        // No range check: negative values or values above the maximum are passed on, where
        // CraftBukkit throws IllegalArgumentException.
        getHandle().c((float) health);
        if (health <= 0 && getHandle() instanceof EntityHuman) getHandle().die(getHandle().dM().n());
    }

    @Override public void damage(double amount) { getHandle().a(getHandle().dM().n(), (float) amount); }

    @Override
    public void damage(double amount, Entity source) {
        // A null source throws NullPointerException here, where CraftBukkit falls back to generic
        // damage.
        net.minecraft.world.entity.Entity by = ((CraftEntity) source).getHandle();
        getHandle().a(getHandle().dM().a(by instanceof EntityHuman ? DamageTypes.B : DamageTypes.z, by, by), (float) amount);
    }

    @Override public double getEyeHeight() { return getHandle().du() - getHandle().ds(); }
    @Override public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    @Override public EntityEquipment getEquipment() { return getHandle().equipment(); }

    @Override
    public boolean addPotionEffect(PotionEffect e) {
        return getHandle().b(new MobEffect(MobEffectList.byName(e.getType().getKey().getKey()), e.getDuration(), e.getAmplifier(), e.isAmbient(), e.hasParticles(), e.hasIcon()));
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        getHandle().effects().remove(MobEffectList.byName(type.getKey().getKey()));
        getHandle().boostHealth();
    }

    @Override public boolean hasPotionEffect(PotionEffectType type) { return getHandle().effects().containsKey(MobEffectList.byName(type.getKey().getKey())); }
    @Override public Player getKiller() { return getHandle().killer == null ? null : (Player) getHandle().killer.getBukkitEntity(); }

    @Override
    public void setAI(boolean ai) {
        if (getHandle() instanceof EntityInsentient mob) mob.t(!ai);
    }

    /** There is no water, so the air supply stays full. */
    @Override public int getRemainingAir() { return 300; }
    @Override public int getMaximumAir() { return 300; }
    @Override public void setNoDamageTicks(int ticks) { getHandle().noDamageTicks = ticks; }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        for (AttributeModifiable a : getHandle().eQ().all()) if (a.attribute.bukkit == attribute) return a;
        return null;
    }

    @Override public Entity getTargetEntity(int maxDistance) { return getTargetEntity(maxDistance, false); }

    /** The first entity along the line of sight, stopping at a block unless told to ignore them. */
    @Override
    public Entity getTargetEntity(int maxDistance, boolean ignoreBlocks) {
        Vec3D from = eye(), to = from.e(look().a(maxDistance));
        if (!ignoreBlocks) to = getHandle().dL().a(from, to).e();
        net.minecraft.world.entity.Entity hit = getHandle().dL().firstEntityOnLine(from, to, getHandle());
        return hit == null ? null : hit.getBukkitEntity();
    }

    @Override
    public RayTraceResult rayTraceBlocks(double maxDistance) {
        MovingObjectPositionBlock hit = getHandle().dL().a(eye(), eye().e(look().a(maxDistance)));
        if (hit.c() == MovingObjectPosition.EnumMovingObjectType.a) return null;
        return new RayTraceResult(new Vector(hit.e().c, hit.e().d, hit.e().e), CraftBlock.at(getHandle().dL(), hit.a()), CraftBlock.face(hit.b()));
    }

    private Vec3D eye() { return new Vec3D(getHandle().dq(), getHandle().du(), getHandle().dw()); }

    private Vec3D look() {
        Vector d = getLocation().getDirection();
        return new Vec3D(d.getX(), d.getY(), d.getZ());
    }

    /** Snowballs and fireballs leave from the eyes along the look direction; ProjectileLaunchEvent may cancel them. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        // Any class that is not a Fireball gets a snowball entity, so asking for an arrow or a
        // trident yields a snowball and the caller's cast can fail; CraftBukkit builds the
        // requested kind.
        IProjectile p = aim(Fireball.class.isAssignableFrom(projectile) ? EntityTypes.ag.a(getHandle().dL()) : EntityTypes.aP.a(getHandle().dL()), 1.5);
        if (p instanceof EntityFireball f) {
            f.b = look().c * 0.1;
            f.c = look().d * 0.1;
            f.d = look().e * 0.1;
        }
        launch(p);
        return (T) p.getBukkitEntity();
    }

    /** Internal (console): the bow in the main hand looses an arrow at force (1: full draw) after an EntityShootBowEvent; cancelled, it is removed. */
    public void shootBow(float force) {
        ItemStack bow = getEquipment().getItemInMainHand();
        if (bow.getType() != Material.BOW) throw new IllegalArgumentException("no bow in hand");
        IProjectile arrow = aim(EntityTypes.d.a(getHandle().dL()), 3 * force);
        EntityShootBowEvent event = new EntityShootBowEvent(this, bow, arrow.getBukkitEntity(), force);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) arrow.a(net.minecraft.world.entity.Entity.RemovalReason.b);
        else launch(arrow);
    }

    /** A projectile of this shooter leaving from the eyes along the look direction at speed. */
    private IProjectile aim(IProjectile p, double speed) {
        p.shooter = getHandle();
        p.b(getHandle().dq(), getHandle().du() - 0.1, getHandle().dw(), getHandle().dB(), getHandle().dD());
        p.f(look().a(speed));
        return p;
    }

    /** Into the world unless a ProjectileLaunchEvent cancels it (or it was removed). */
    private void launch(IProjectile p) {
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(p.getBukkitEntity());
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) getHandle().dL().b(p);
    }
}
