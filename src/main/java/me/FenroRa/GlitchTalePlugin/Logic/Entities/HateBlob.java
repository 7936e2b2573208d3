/*
 * A slime-based custom mob whose visible body is a separate armor stand wearing a gold nugget with
 * custom model data, re-aligned with the slime on each call of l(). After spawning it grows
 * through two delayed stage-ups, each swapping the model item. Once grown, l() looks for the
 * nearest eligible holder, aims at them, and one second later flies along a launch vector that
 * bends downward until it meets a non-passable block. Hitting a player in flight, or a matching
 * hand interaction, removes the blob and starts the hate transformation or hands out a vial. Only
 * its location is serialized.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamageTags;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HateVial;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.minecraft.core.Vector3f;
import net.minecraft.core.particles.ParticleParam;
import net.minecraft.core.particles.Particles;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.EnumHand;
import net.minecraft.world.EnumInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.entity.monster.EntitySlime;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootTables;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class HateBlob extends EntitySlime implements ConfigurationSerializable {
    private final EntityArmorStand model;

    private int maturingStage; //0 to 2, attacks only at 2
    /**
     * Set by attackHolder and cleared by returnToNormal; while true, l() stops searching for new
     * targets.
     */
    private boolean attacking;
    /**
     * True from launchToHolder until returnToNormal; while set, the aim is frozen and the blob
     * moves along launchVector on each call of l().
     */
    private boolean onLaunchedForm;
    /**
     * Recomputed on each call of l() during the wind-up, then mutated in flight by gravity; null
     * whenever the blob is not attacking.
     */
    private Vector launchVector = null;
    private int flightTime;
    private Holder targetedHolder;
    /**
     * Counts calls of l() since the last landing; a new search needs at least 40.
     */
    private int attackCooldown = 0;

    /**
     * The slime and its armor-stand model share the same start point, and both are set
     * non-persistent, so the blob is recreated through serialize and the map constructor rather
     * than saved with the world.
     */
    public HateBlob(Location location) {
        super(EntityTypes.aL, ((CraftWorld) location.getWorld()).getHandle());
        flightTime = 0;
        this.maturingStage = 0;
        this.attacking = false;
        this.onLaunchedForm = false;
        this.e(location.getX(), location.getY(), location.getZ());
        this.a(location.getYaw(), location.getPitch());
        this.model = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        model.j(true);
        model.e(true);
        model.u(true);
        model.getBukkitEntity().setPersistent(false);
        this.getBukkitEntity().setPersistent(false);
        // Model data 11 is stage 0; mature uses 11 plus the stage (12, 13), attacking uses 14,
        // flight uses 15, and landing restores 13.
        model.a(EnumItemSlot.f, CraftItemStack.asNMSCopy(EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 11)));
        this.collides = false;
        a(2, true);
        // Duration and amplifier are both Integer.MAX_VALUE.
        this.b(new MobEffect(MobEffects.n, Integer.MAX_VALUE, Integer.MAX_VALUE, true, false, false));
        this.d(true);
        model.d(true);
        this.getBukkitEntity().addScoreboardTag("hateblob");
        model.getBukkitEntity().addScoreboardTag("hateblob_model");
        ((CraftWorld) location.getWorld()).getHandle().b(this);
        ((CraftWorld) location.getWorld()).getHandle().b(model);
        // Delays are in server ticks: 200 and 240 ticks, so stage 1 comes after 10 seconds and
        // stage 2 after 12, when the blob becomes able to attack.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::mature, 10 * 20);
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::mature, 12 * 20);
    }

    /**
     * Only the location is read back, so a restored blob restarts at stage 0 and must mature
     * again.
     */
    public HateBlob(Map<String, Object> serializedBlob){
        this((Location) serializedBlob.get("location"));
    }

    @Override
    protected void z() {

    }

    /**
     * Runs from the two scheduled tasks; it does nothing once either entity's dG() is true or
     * stage 2 is reached, so extra calls are harmless.
     */
    private void mature(){
        if(dG() || model.dG()){
            return;
        }
        if(maturingStage == 2){
            return;
        }
        maturingStage++;
        model.a(EnumItemSlot.f, CraftItemStack.asNMSCopy(EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 11 + maturingStage)));
        // Plays "hategrow1" then "hategrow2".
        SoundUtil.playSound(this.getBukkitEntity().getLocation(), "hategrow" + maturingStage, 2.0f, 1.0f);
    }

    /**
     * Rechecks eligibility because the target may have changed since the search; it then stores
     * the target and schedules the launch 20 ticks, about one second, later.
     */
    public void attackHolder(Holder holder){
        if(dG() || model.dG()){
            return;
        }
        if(!canBeAttacked(holder)){
            return;
        }

        this.targetedHolder = holder;
        model.a(EnumItemSlot.f, CraftItemStack.asNMSCopy(EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 14)));
        this.attacking = true;
        SoundUtil.playSound(this.getBukkitEntity().getLocation(), "hatespike", 2.0f, 1.0f);

        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::launchToHolder, 20);
    }

    /**
     * Does not recheck the target; setting onLaunchedForm freezes the last vector aimed during the
     * wind-up.
     */
    private void launchToHolder(){
        model.a(EnumItemSlot.f, CraftItemStack.asNMSCopy(EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 15)));
        this.onLaunchedForm = true;
        SoundUtil.playSound(this.getBukkitEntity().getLocation(), "hatelaunch", 2.0f, 1.0f);
        return;
    }

    private void returnToNormal(){
        // Backs the blob out three steps against its flight. Example: a vector of (0, 0, 0.8)
        // becomes (0, 0, -2.4) in place before being dropped.
        moveInDirection(launchVector.multiply(-3));
        this.attacking = false;
        this.onLaunchedForm = false;
        this.launchVector = null;
        this.flightTime = 0;
        // Resetting the cooldown makes the blob wait 40 more calls of l() before it searches
        // again.
        this.attackCooldown = 0;
        model.a(EnumItemSlot.f, CraftItemStack.asNMSCopy(EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, 13)));
        // Clears the rotation vector that setDirection gave the model in flight.
        model.a(new Vector3f(0f, 0f, 0f));

    }

    /**
     * A holder qualifies only if online, not in creative or spectator mode, facing a fully grown
     * blob, and holding a human soul that is not inverted, lacks hate and lacks the kindness
     * trait.
     */
    public boolean canBeAttacked(Holder holder){
        if(holder == null){
            return false;
        }

        if(!holder.isOnline())
            return false;

        if(holder.getPlayer().getGameMode() == GameMode.CREATIVE || holder.getPlayer().getGameMode() == GameMode.SPECTATOR){
            return false;
        }
        if(dG() || model.dG()){ //They dead
            return false;
        }
        if(maturingStage != 2){ //Not fully matured
            return false;
        }

        if(!(holder.getSoul() instanceof HumanSoul soul)){
            return false;
        }
        return !soul.isInverted()         &&
                !soul.hasHate()            &&
                !soul.hasTrait(Trait.KINDNESS);
    }


    @Override
    public void l() {
        super.l();

        attackCooldown++;

        // Example: after landing, the cooldown reads 0, so the next search happens on the 40th
        // call.
        if(!attacking && maturingStage == 2 && attackCooldown >= 40){ //Lookin for some people to hate
            Holder holder = getNearestTargetableHolder();
            if(holder != null)
                attackHolder(holder);
        }

        //Rotating to direction of player

        if(attacking && !onLaunchedForm && targetedHolder != null && targetedHolder.isOnline()){
            // Aims from the point dq(), ds(), dw() toward the target's location raised by 0.5,
            // normalized and scaled to 0.8 blocks per call; a target 4 blocks east on that level
            // gives (0.8, 0, 0).
            this.launchVector = targetedHolder.getPlayer().getLocation().add(0, 0.5, 0).toVector().subtract(new Vector(dq(), ds(), dw())).normalize().multiply(0.8).clone();
            setDirection(this.launchVector, false);
        }



        //Move face with slime
        model.d(dq(), ds() - 1, dw());

        // The flight starts when launchToHolder has run and a vector was aimed; without one the
        // blob stays still.
        if(onLaunchedForm && launchVector != null){
            flightTime++;
            // For the first 20 calls the path is straight; after that each call adds -0.1 to Y,
            // but only while Y is above -0.8, which caps the fall speed.
            if(flightTime >= 20 && launchVector.getY() > -0.8)
                launchVector.add(gravityVector);

            moveInDirection(launchVector);

            // Landing is detected by the block at the blob's own location, so it stops only once
            // it is already inside a solid block, hence the step back in returnToNormal.
            if(!ItemUtil.isPassable(getBukkitEntity().getLocation().getBlock().getType())){
                returnToNormal();
            }
        }
    }

    private static final Vector gravityVector = new Vector(0, -0.1, 0);
    private static final int startFallTime = 20;

    /**
     * Offsets the current coordinates by the vector and turns the blob and its model to face the
     * movement.
     */
    private void moveInDirection(Vector vector) {
        //Move the blob
        d(dq() + vector.getX(), ds() + vector.getY(), dw() + vector.getZ());

        //Rotate face with slime
        setDirection(vector, true);
        return;
    }
    /**
     * Scans players within a radius of 5 and keeps the one with the smallest squared distance; on
     * a tie the earlier player stays, and null is returned when none qualifies.
     */
    private Holder getNearestTargetableHolder(){
        HateBlob blob = this;
        Holder returnHolder = null;
        for(org.bukkit.entity.Player player : getBukkitEntity().getLocation().getNearbyPlayers(5)){
            Holder holder = HolderManager.getManager().getHolder(player);
            if(!canBeAttacked(holder))
                continue;
            if(returnHolder == null || blob.getBukkitEntity().getLocation().distanceSquared(player.getLocation()) < blob.getBukkitEntity().getLocation().distanceSquared(returnHolder.getPlayer().getLocation())){
                returnHolder = holder;
            }
        }
        return returnHolder;
    }

    /**
     * Uses Bukkit's Location.setDirection to turn the vector into yaw and pitch, applies them to
     * the slime, then copies the slime's values to the model so both face the same way.
     */
    private void setDirection(Vector v, boolean keepDirection){
        Location direction = getBukkitEntity().getLocation().setDirection(v);
        s(direction.getPitch());
        r(direction.getYaw());
        n(direction.getYaw());
        o(direction.getYaw());

        model.n(dB()); //Turn with the blob
        model.o(dB());
        model.r(dB());
        model.s(dD());
        // In flight the model also gets dD() on the x axis of its vector; while aiming it gets
        // zeros.
        if(keepDirection)
            model.a(new Vector3f(dD(), 0f, 0f));
        else
            model.a(new Vector3f(0f,0f,0f));
    }

    @Override
    protected void ey() {

    }

    @Override
    public boolean eb() {
        return false;
    }

    @Override
    protected boolean ee() {
        return false;
    }

    @Override
    public void eB() {

    }

    @NotNull
    @Override
    public MinecraftKey S() {
        return LootTables.a;
    }

    @Override
    public void a(@NotNull Entity.RemovalReason reason) {
        if(model != null && !model.dG()){ //model can still be null here
            model.a(reason);
        }
        CustomEntityManager.getEntityManager().removeHateBlob(this);
        b(reason);
        // The sound, 50 smoke particles and game event appear only for RemovalReason.a; the
        // removals in j and b use RemovalReason.b and skip them.
        if(reason == RemovalReason.a){
            SoundUtil.playSound(getBukkitEntity().getLocation(), "hateblobdeath", 3, 1);
            new ParticleBuilder(Particle.SMOKE_LARGE).location(getBukkitEntity().getLocation()).offset(0.2, 0.5, 0.2).count(50).extra(0.1).force(true).spawn();
            a(GameEvent.p);
        }
    }


    /**
     * Only a fully grown blob in flight reacts, and only to players whose online holder has a
     * human soul without hate.
     */
    @Override
    protected void j(@NotNull EntityLiving target) {
        if(maturingStage != 2)
            return;

        if(!onLaunchedForm) //Not launched
            return;

        if(target instanceof EntityPlayer player){
            Holder holder = HolderManager.getManager().getHolder(player.cv());
            if(holder == null){
                return;
            }
            if(!holder.isOnline())
                return;
            if(holder.getSoul() instanceof HumanSoul soul){
                if(soul.hasHate()){
                    return; //They already know hatred
                }
                // The blob is removed before the transformation starts, so one blob converts at
                // most one player.
                a(Entity.RemovalReason.b);

                HateVial.startTransformation(holder, soul);
            }
        }

    }

    @Override
    protected boolean V() {
        return false;
    }

    @Override
    public void dx() {
    }

    @Override
    public void g(@NotNull Entity entity) {
    }

    @Override
    public boolean h(@NotNull Entity entity) {
        return false;
    }

    /**
     * An unmatured blob takes no damage at all; once grown, only the determination tag and three
     * listed damage types pass to the superclass.
     */
    @Override
    public boolean a(@NotNull DamageSource damageSource, float amount) {
        if(maturingStage != 2){
            return false;
        }
        if(damageSource.a(CustomDamageTags.DETERMINATION.getKey())){
            return super.a(damageSource, amount);
        }
        if (damageSource.a(DamageTypes.m) ||
        damageSource.a(DamageTypes.Q) ||
        damageSource.a(DamageTypes.R)) {
            return super.a(damageSource, amount);
        }
        else {
            return false;
        }
    }

    @NotNull
    @Override
    protected EnumInteractionResult b(@NotNull EntityHuman human, @NotNull EnumHand hand) {
        if(maturingStage != 2){
            return EnumInteractionResult.e;
        }
        Player player = Bukkit.getPlayer(human.cv());
        if(player == null){
            return EnumInteractionResult.e;
        }
        ItemStack clickStack = human.b(hand);
        if(clickStack.a(Items.rw) && hand != EnumHand.b){
            this.a(Entity.RemovalReason.b);
            // One of the clicked items is used up and replaced by a hate vial in that same slot.
            ItemUtil.useItemAndReplace(CraftItemStack.asBukkitCopy(clickStack), player, hand == EnumHand.a ? EquipmentSlot.HAND : EquipmentSlot.OFF_HAND, HateVial.getHateVial(), 1);
            return EnumInteractionResult.d;
        }
        return EnumInteractionResult.e;
    }

    @NotNull
    @Override
    public ParticleParam t() {
        return Particles.Z;
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedHateBlob = new HashMap<>();
        serializedHateBlob.put("location", getBukkitEntity().getLocation());
        return serializedHateBlob;
    }
}
