/*
 * Kumu is a flying pet creature bound to a Holder whose soul must be a BeteNoireSoul, and it
 * carries a separate item display model that is added to the world with it. The model follows the
 * creature because the position, velocity and move overrides forward each change to it.
 * updateEmotions swaps the model's item whenever health or target changes. Removal takes the model
 * away too, and for one removal reason it also plays death effects and tells the soul. The owner
 * gets health feedback on interaction and cannot damage it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import com.destroystokyo.paper.ParticleBuilder;
import com.mojang.math.Transformation;

import java.util.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.KumuFollowGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.KumuMoveControl;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Goals.SlaveTargetGoal;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.minecraft.EnumChatFormat;
import net.minecraft.core.BlockPosition;
import net.minecraft.network.chat.ChatHexColor;
import net.minecraft.network.chat.ChatModifier;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.EnumHand;
import net.minecraft.world.EnumInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EnumMoveType;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.goal.PathfinderGoalFloat;
import net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack;
import net.minecraft.world.entity.ai.navigation.NavigationAbstract;
import net.minecraft.world.entity.ai.navigation.NavigationFlying;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Kumu extends EntityCreature implements HasHolderOwner {

    /**
     * One sound serves both as the ambient sound and as the hurt sound returned by
     * d(DamageSource).
     */
    private static final SoundEffect AMBIENT_SOUND = SoundEffect.a(new MinecraftKey("kumuidle"));
    /**
     * Every threshold comes from this value: three quarters is 112.5, half is 75 and a quarter is
     * 37.5.
     */
    private static final int MAX_HEALTH = 150;
    private final Holder holder;
    private final BeteNoireSoul beteNoireSoul;
    /**
     * The display entity is spawned beside the creature, is not persisted, and is kept in step by
     * the overrides below.
     */
    private final Display.ItemDisplay model;
    /**
     * Chooses which of the two numbers in each KumuEmotion is used for the model item.
     */
    private final boolean hasAnimeEyes;

    public Kumu(Holder holder, Location location, boolean hasAnimeEyes) {
        super(EntityTypes.be, ((CraftWorld)location.getWorld()).getHandle());
        this.holder = holder;
        this.hasAnimeEyes = hasAnimeEyes;
        // The check runs before the model exists, so a wrong soul type fails fast and spawns
        // nothing.
        if (holder.getSoul() instanceof BeteNoireSoul) {
            this.beteNoireSoul = (BeteNoireSoul) holder.getSoul();
        } else {
            throw new IllegalArgumentException("The holder needs to be a bete noire to do this!");
        }

        model = new Display.ItemDisplay(EntityTypes.ae, dL());
        model.persist = false;
        model.e(location.getX(), location.getY(), location.getZ());
        model.a(location.getYaw(), location.getPitch());
        // model must already be assigned here, because the c(MAX_HEALTH) call below goes through
        // the override that calls updateEmotions, and that method dereferences model.
        updateEmotions();

        eQ().registerAttribute(GenericAttributes.e);
        Objects.requireNonNull(eQ().a(GenericAttributes.e)).a(0.2);
        Objects.requireNonNull(eQ().a(GenericAttributes.d)).a(0.3);
        Objects.requireNonNull(eQ().a(GenericAttributes.a)).a(MAX_HEALTH);
        // Routed through the overridden c(float), so the emotion is refreshed as soon as health is
        // first set.
        c(MAX_HEALTH);
        c(new MobEffect(MobEffects.n, -1, 0, true, false, false), null);

        e(location.getX(), location.getY(), location.getZ());
        a(location.getYaw(), location.getPitch());
        this.persist = false;
        this.bL = new KumuMoveControl(this);

        a("kumu");
        b(IChatBaseComponent.a("gt.kumu.name", holder.getPlayer().getName()));

        dL().b(this);
        dL().b(model);
        model.al().b(Display.s, 1);
        model.n(this);

        model.a(new com.mojang.math.Transformation(new Vector3f(0, -0.2f,0), new Quaternionf(),
                new Vector3f(1,1,1), new Quaternionf()));
    }

    @Override
    protected void z() {
        // Goal priorities: floating first, then melee attack at speed 1.75, then following; the
        // target selector uses SlaveTargetGoal.
        bO.a(0, new PathfinderGoalFloat(this));
        bO.a(1, new PathfinderGoalMeleeAttack(this, 1.75, false));
        bO.a(2, new KumuFollowGoal(this));
        bP.a(1, new SlaveTargetGoal<>(this));
    }

    @Override
    public void b(double x, double y, double z, float yaw, float pitch) {
        super.b(x, y, z, yaw, pitch);
        // The model copies the position and yaw, but its pitch is forced to 0 so it never tilts
        // with the creature.
        model.b(x, y, z, yaw, 0.0F);
    }

    @Override
    public void f(@NotNull Vec3D velocity) {
        super.f(velocity);
        // After a velocity change the model is snapped to this entity's current coordinates and
        // yaw, again with pitch 0.
        model.b(dq(), ds(), dw(), dB(), 0.0F);
    }

    @Override
    public void a(@NotNull EnumMoveType movementType, @NotNull Vec3D movement) {
        super.a(movementType, movement);
        // The model is moved by the same movement vector, which keeps the two aligned between
        // teleports.
        model.a(movementType, movement);
    }

    @Override
    public void c(float health) {
        super.c(health);
        // Every health change, including the passive heal in l(), refreshes the displayed emotion.
        updateEmotions();
    }

    @Override
    public void l() {
        super.l();
        // Regenerates 1 point whenever ah is a multiple of 80, but only while eu() is below 150.
        if (ah%80 == 0) {
            if (eu() < MAX_HEALTH) {
                heal(1, EntityRegainHealthEvent.RegainReason.REGEN);
            }
        }
    }

    public boolean isTired() {
        // Tired means below 112.5, so an eu() of 110 is tired and one of 120 is not.
        return eu() < MAX_HEALTH * 0.75;
    }

    @Override
    public boolean setTarget(@NotNull EntityLiving entityliving, EntityTargetEvent.@NotNull TargetReason reason, boolean fireEvent) {
        // The result is computed before updateEmotions runs, so the emotion reflects the new
        // target.
        boolean ret = super.setTarget(entityliving, reason, fireEvent);
        updateEmotions();
        return ret;
    }

    @Override
    public void a(@NotNull RemovalReason reason) {
        // The model goes first with the same reason, and the dG() guard skips a model already
        // removed.
        if (model != null && !model.dG()) model.a(reason);

        // Death sound, red particles and the soul callback happen only for RemovalReason.a; other
        // reasons just remove both entities.
        if (reason == RemovalReason.a) {
            SoundUtil.playSound(getBukkitEntity().getLocation(), "hateblobdeath", 3f, 1f);

            new ParticleBuilder(Particle.REDSTONE)
                    .color(BeteNoireSoul.getKumuColor(), 1)
                    .location(getBukkitEntity().getLocation())
                    .offset(0.2,0.2,0.2)
                    .count(50)
                    .extra(0.1)
                    .force(true)
                    .spawn();

            beteNoireSoul.onKumuDeath();
        }
        super.a(reason);
    }

    @NotNull
    @Override
    protected EnumInteractionResult b(@NotNull EntityHuman player, @NotNull EnumHand hand) {
        // Only the owner's UUID gets feedback, and EnumHand.b is passed to the default handling,
        // so one click yields one message.
        if (!player.cv().equals(getOwner().getUUID())) return super.b(player, hand);
        if (hand == EnumHand.b) return super.b(player, hand);
        final float health = eu();
        // Three tiers: a health of 120 gives full, 100 gives middle because it is tired but at
        // least 75, and 50 gives low; the colour is picked the same way.
        String feedBack = "gt.kumu.interact." + (!isTired() ? "full" : health >= MAX_HEALTH * 0.5 ? "middle" : "low");
        EnumChatFormat color = (!isTired() ? EnumChatFormat.k : health >= MAX_HEALTH * 0.5 ? EnumChatFormat.o : EnumChatFormat.m);
        player.a(IChatBaseComponent.c(feedBack).b(ChatModifier.a.a(ChatHexColor.a(color))));
        return EnumInteractionResult.a;
    }

    @NotNull
    @Override
    protected NavigationAbstract b(@NotNull World world) {
        NavigationFlying navigationflying = new NavigationFlying(this, world);
        navigationflying.b(false);
        navigationflying.a(true);
        navigationflying.c(true);
        return navigationflying;
    }

    @Override
    public boolean a(@NotNull DamageSource source, float amount) {
        // Damage whose d() or c() source is the owner's NMS player is refused, so the owner can
        // never hurt the creature.
        if ((source.d() != null && source.d().equals(getOwner().getNMSPlayer())) ||
            (source.c() != null && source.c().equals(getOwner().getNMSPlayer()))) return false;
        return super.a(source, amount);
    }

    @Override
    public void h(@NotNull Vec3D movementInput) {
        // Movement input is applied only when cW() holds; q(false) below runs in every case.
        if (cW()) {
            float speed = 0.02F;
            double scale;
            // The speed stays 0.02 in the first two branches and only the last uses fe(); the
            // chosen scale damps velocity afterwards.
            if (aX()) {
                scale = 0.800000011920929;
            } else if (bl()) {
                scale = 0.5;
            } else {
                speed = fe();
                scale = 0.9100000262260437;
            }

            a(speed, movementInput);
            a(EnumMoveType.a, do_());
            // Velocity is multiplied by the scale each call, so in the last branch 1.0 becomes
            // about 0.91.
            f(do_().a(scale));
        }

        q(false);
    }

    @Override
    public boolean f(@NotNull ItemStack stack) {
        // Returning false here, and in the other constant-false overrides below, turns each of
        // those base behaviours off for this entity.
        return false;
    }

    @Override
    public Holder getOwner() {
        return holder;
    }

    @Override
    public boolean h(double distanceSquared) {
        return false;
    }

    @Override
    public boolean a(@NotNull EntityHuman player) {
        return false;
    }

    @Override
    protected boolean aR() {
        return false;
    }

    @Override
    public boolean fJ() {
        return false;
    }

    /**
     * Both overrides are left empty, so the base handling for these block events does nothing
     * here.
     */
    @Override
    protected void a(double heightDifference, boolean onGround, @NotNull IBlockData state, @NotNull BlockPosition landedPosition) {
    }

    @Override
    protected void b(@NotNull BlockPosition pos, @NotNull IBlockData state) {
    }

    @Override
    @Nullable
    protected SoundEffect w() {
        return AMBIENT_SOUND;
    }

    @NotNull
    @Override
    public SoundCategory da() {
        return SoundCategory.h;
    }

    @Override
    @Nullable
    protected SoundEffect d(@NotNull DamageSource source) {
        return AMBIENT_SOUND;
    }

    @Override
    @Nullable
    public SoundEffect l_() {
        // A null here means no sound is played for this event.
        return null;
    }

    public void updateEmotions() {
        KumuEmotion emotion;
        // With no q() the emotion follows health: above 112.5 HAPPY, above 37.5 ANGRY, otherwise
        // WORRIED; an eu() of 30 gives WORRIED, and any q() gives ENRAGED.
        if (q() == null) {
            if (!isTired()) emotion = KumuEmotion.HAPPY;
            else {
                if (eu() > MAX_HEALTH * 0.25) emotion = KumuEmotion.ANGRY;
                else emotion = KumuEmotion.WORRIED;
            }
        } else emotion = KumuEmotion.ENRAGED;

        // The selected number goes into a white coloured item from EntityUtil, and an NMS copy of
        // it becomes the model's item.
        model.a(CraftItemStack.asNMSCopy(EntityUtil.getColoredItem(Color.WHITE, hasAnimeEyes ? emotion.animeData : emotion.modelData)));
    }

    /**
     * Each emotion holds two item numbers, the first for the normal model and the second for the
     * anime-eyes variant.
     */
    public enum KumuEmotion {
        HAPPY(42, 46),
        ANGRY(43, 47),
        WORRIED(44, 48),
        ENRAGED(45, 49);

        private final int modelData;
        private final int animeData;

        KumuEmotion(int modelData, int animeData) {
            this.modelData = modelData;
            this.animeData = animeData;
        }
    }

}
