/*
 * A slime-based entity that stands in for a KindnessStructure's hitbox. Damage it receives goes to
 * the structure's hurt method, while hits and right-clicks from the structure's own holder become
 * MagicMoveEvents instead. The constructor sets up the entity and defers spawning it into the
 * world, and registering it as non-colliding, to a task one tick later. Removal goes through only
 * for a single removal reason.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects;

import lombok.Getter;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteSword;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceBlades;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.EnumHand;
import net.minecraft.world.EnumInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.EntitySlime;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.level.storage.loot.LootTables;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class StructureHitbox extends EntitySlime {

/**
 * Structure that receives all damage and whose holder decides which hits become spell triggers; it
 * is set once in the constructor.
 */
@Getter
private final KindnessStructure linkedStructure;

public StructureHitbox(Location location, KindnessStructure structure) {
super(EntityTypes.aL, ((CraftWorld) location.getWorld()).getHandle());
this.linkedStructure = structure;
e(location.getX(), location.getY(), location.getZ());
a(0f, 0f);
getBukkitEntity().setPersistent(false);
collides = false;
a(2, true);
b(new MobEffect(MobEffects.n, Integer.MAX_VALUE, Integer.MAX_VALUE, true, false, false));
d(true);
t(true);
e(true);

getBukkitEntity().addScoreboardTag("dome");

setPersistenceRequired(true);
// Spawning and the no-collision registration run together one tick later, so the entity joins the
// world only after the constructor has returned.
Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
((CraftWorld) location.getWorld()).getHandle().b(this);
ClientSideUtil.addToNoCollision(getBukkitEntity());
}, 1L);
}

@Override
protected void ey() {
}

@Override
public boolean a(@NotNull DamageSource source, float amount) {
// Damage types in the first group go to the parent slime handling and never reach the structure;
// the second group is refused outright. Both rules are checked before canBeHurt, so they hold even
// while the structure is immune.
if (source.a(DamageTypes.m) || source.a(DamageTypes.Q) || source.a(DamageTypes.R)) {
return super.a(source, amount);
} else if (source.a(DamageTypes.c) || source.a(DamageTypes.a) || source.a(DamageTypes.f)) {
return false;
}
if (!linkedStructure.canBeHurt()) return false;
// For a player with a Holder, the cases are tried in order: the structure's owner, then the
// breaking conditions, then the Perseverance bonus. A player matching none of them falls through
// to plain damage.
if (source.d() != null && source.d() instanceof net.minecraft.world.entity.player.EntityHuman player) {
Holder holder = HolderManager.getManager().getHolder(player.cv());
if (holder != null) {
// The owner's hit never deals damage; the sneak state is read now, but the LEFTCLICKAIR or
// SHIFT_LEFTCLICKAIR event fires a tick later. Under Rabdophobia the owner skips this branch and
// can damage the structure.
if (getLinkedStructure().hasHolder() && getLinkedStructure().getHolder().equals(holder) && !linkedStructure.isUnderRabdophobia()) {
boolean shifting = player.bR();
Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> new MagicMoveEvent(holder, shifting ? MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR : MagicMoveEvent.MagicTrigger.LEFTCLICKAIR, null).call(), 1L);
return false;
} else if (holder.isWearingFullHinderingArmor(linkedStructure.hasHolder() && linkedStructure.getHolder().hasInvertedMagic()) ||
(DeviceManager.getManager().getLinkedDevice(player.getBukkitEntity().getItemInHand()) instanceof RudaliteSword) ||
(linkedStructure.isUnderRabdophobia() && linkedStructure.rhabdophobia.getHolder().equals(holder))) {
// Full hindering armour (checked against the structure holder's inverted magic), a RudaliteSword
// in hand, or holding the Rabdophobia on this structure deals 10000 to the structure.
linkedStructure.hurt(10000);
return true;
} else if (holder.getSoul() instanceof TraitedSoul traitedSoul && traitedSoul.hasTrait(Trait.PERSEVERANCE) && holder.getPowerMap().values().stream().anyMatch(p -> p.isActive() && p instanceof PerseveranceBlades)) {
linkedStructure.hurt(((int) amount) * 5);
if (linkedStructure.isRemoved && !holder.hasAdvancement(CustomAdvancement.PERFECT_COUNTER.getAdvancementHolder())) holder.completeCustomAdvancement(CustomAdvancement.PERFECT_COUNTER);
return true;
}
}
}
// Other hits pass the amount truncated to int, so 0.9 damage deals nothing to the structure.
linkedStructure.hurt((int) amount);
return true;
}

@Override
protected boolean V() {
return false;
}

@Override
protected boolean ec() {
return false;
}

@Override
protected @NotNull EnumInteractionResult b(@NotNull EntityHuman player, @NotNull EnumHand hand) {
if (hand == EnumHand.b) {
return EnumInteractionResult.d;
}

// Only a Holder who owns the linked structure fires RIGHTCLICKBLOCK or SHIFT_RIGHTCLICKBLOCK;
// every path returns the same interaction result.
if (!getLinkedStructure().hasHolder()) return EnumInteractionResult.d;
Holder holder = HolderManager.getManager().getHolder(player.cv());
if (holder == null) return EnumInteractionResult.d;
if (getLinkedStructure().getHolder().equals(holder)) {
MagicMoveEvent.MagicTrigger trigger = player.bR() ? MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK : MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK;
new MagicMoveEvent(holder, trigger, null).call();
return EnumInteractionResult.d;
}

return EnumInteractionResult.d;
}

@Override
public void g(@NotNull Entity entity) {
}

@Override
public boolean eb() {
return false;
}

@Override
public boolean h(@NotNull Entity entity) {
return false;
}

@Override
public int h_() {
return 9437184;
}

@Override
public boolean aW() {
return true;
}

@Override
protected boolean shouldHardCollide() {
return false;
}

@Override
public boolean bx() {
return false;
}

@Override
public boolean bM() {
return false;
}

@Override
public @NotNull MinecraftKey S() {
return LootTables.a;
}

@Override
public boolean canCollideWithBukkit(@NotNull Entity entity) {
return false;
}

@Override
public void a(@NotNull Entity.RemovalReason reason) {
// Every removal reason except this one is ignored and the entity stays, so removal must use that
// reason.
if (reason != Entity.RemovalReason.b) {
return;
}

super.a(reason);
}
}
