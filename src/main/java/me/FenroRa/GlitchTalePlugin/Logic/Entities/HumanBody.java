/*
 * Shows a holder's left-behind body as a player NPC that exists only through packets, with an
 * Interaction hitbox standing in for it in the world. createBody builds the NPC and its hitbox,
 * registers this object as a listener and shows the NPC to everyone in the world, and destroyNPC
 * undoes all three. The listeners keep late joiners and world-changers in sync and tear the body
 * down on a hit, on timeout or when the owner dies. Right-clicking the hitbox with the Bete Noire
 * spell book, as a different player with an inverted human soul, starts a timed transformation.
 * That transformation swaps the body's skin, gives the clicker a Bete Noire soul, moves them onto
 * the body and leaves a new body where they stood.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.BeteNoireSpellBook;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.BeteNoireCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SingleTraitCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SkinCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.GTSkin;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EntityPose;
import net.minecraft.world.level.EnumGamemode;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class HumanBody implements Listener {
	
	/**
	 * Rebuilt by each createBody call; destroyNPC hides it from clients but does not clear it.
	 */
	private EntityPlayer body;
	/**
	 * Player-info entry built with the NPC, reused by show for every viewer so all clients see the
	 * same profile.
	 */
	private ClientboundPlayerInfoUpdatePacket.b entry;
	/**
	 * Cloned so later changes to the caller's Location cannot move the body, its hitbox or the
	 * transformation effects.
	 */
	private final Location location;
	private final Holder holder;
	/**
	 * Hitbox players click and hit, since the NPC itself has no server-side entity for events to
	 * target.
	 */
	private Interaction interaction;
	/**
	 * Set once a transformation starts and never cleared, so a second click or the owner's death
	 * cannot interrupt it.
	 */
	private boolean transforming = false;
	/**
	 * Scheduler id of the timeout, cancelled by destroyNPC and by performTransformation.
	 */
	private int destroyTask;
	
	public HumanBody(Holder holder, Location loc) {
		this.location = loc.clone();
		this.holder = holder;
		// A new body starts with the traitless skin of its holder.
		createBody(new SingleTraitCondition(Trait.TRAITLESS));
	}
	
	/**
	 * Destroys any earlier NPC first, so a skin swap replaces the body instead of stacking a
	 * second one. The profile gets a fresh random UUID each time, so each rebuild is a separate
	 * player-info entry under the holder's name. The listener is registered again on each build
	 * because destroyNPC unregisters it.
	 */
	private void createBody(SkinCondition condition) {
		if (body != null) destroyNPC();
		this.interaction = EntityUtil.summonHitbox(location, 1f, 0.75f);
		GameProfile profile = new GameProfile(UUID.randomUUID(), holder.getPlayer().getName());
		Property property = getAccordingProperty(holder, condition);
		if (property != null) {
			profile.getProperties().put("textures", property);
		}
		body = new EntityPlayer(((CraftServer) Bukkit.getServer()).getServer(), ((CraftWorld) location.getWorld()).getHandle(), profile, ClientInformation.a());
		body.e(location.getX(), location.getY(), location.getZ());
		body.a(location.getYaw(), location.getPitch());
		body.b(EntityPose.d);
		DataWatcher entityData = body.al();
		entityData.b(DataWatcherRegistry.a.a(17), (byte) 127); // show cape and hats
		// Marked non-persistent so the NPC is not saved with the world.
		body.getBukkitEntity().setPersistent(false);
		entry = new ClientboundPlayerInfoUpdatePacket.b(body.cv(), profile, false, 0, EnumGamemode.b, body.N_(), null);
		Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
		showWorld();
		
		// 20 ticks per second times 300 seconds gives 6000 ticks.
		destroyTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::destroyNPC, 20 * 60 * 5); // destroy body after 5 minutes
	}

	/**
	 * Picks the texture for the requested condition, falling back to the first textures property
	 * on the holder's own player handle. That fallback covers a holder with no skin manager and a
	 * manager with no skin for the condition. Either way a new Property is built from the value
	 * and signature, and null comes back when the holder has no textures property at all.
	 */
	private Property getAccordingProperty(Holder holder, SkinCondition condition) {
		EntityPlayer player = holder.getNMSPlayer();
		SkinManager manager = holder.getSkinManager();
		Property property;
		if (manager == null) {
			property = player.fQ().getProperties().get("textures").stream().findFirst().orElse(null);
			return (property == null) ? null : new Property("textures", property.value(), property.signature());
		}
		GTSkin skin = manager.getSkin(condition);
		if (skin == null) { // if the skin at the condition isn't yet registered
			property = player.fQ().getProperties().get("textures").stream().findFirst().orElse(null);
			return (property == null) ? null : new Property("textures", property.value(), property.signature());
		}
		return new Property("textures", skin.getValue(), skin.getSignature());
	}
	
	public HumanBody(Holder holder) {
		this(holder, holder.getPlayer().getLocation());
	}
	
	/**
	 * Only players already in the body's world get packets here; the join and teleport handlers
	 * cover the rest.
	 */
	private void showWorld() {
		location.getWorld().getPlayers().forEach(this::show);
	}
	
	/**
	 * Hides the NPC from every player in the body's world and removes the hitbox. Cancelling the
	 * timeout keeps it from running again after an early destroy.
	 */
	public void destroyNPC() {
		Bukkit.getScheduler().cancelTask(destroyTask);
		interaction.remove();
		location.getWorld().getPlayers().forEach(this::disappear);
		HandlerList.unregisterAll(this);
	}
	
	public Holder getHolder() {
		return holder;
	}
	
	public void swapSkinToBete() {
		createBody(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.PARTIAL));
	}
	
	/**
	 * Called only from onInteract after its checks, so other's soul is an inverted HumanSoul. The
	 * held item is replaced at once. A stored chance of 0 gives a new book with 20 and no
	 * charcoal, while 40 gives charcoal on 40 of 100 rolls and otherwise a book with 60. A missing
	 * chance counts as 0. The later steps then run on a timeline of ticks.
	 */
	public void performTransformation(Holder other) {
		if (transforming) return;
		
		ItemStack dagger = other.getPlayer().getEquipment().getItemInMainHand().clone();
		Integer breakChance = dagger.getItemMeta().getPersistentDataContainer().get(BeteNoireSpellBook.CHANCE, PersistentDataType.INTEGER);
		if (breakChance == null) {
			breakChance = 0;
		}
		ItemStack newItem = BeteNoireSpellBook.getSpellBook(breakChance+20);
		if (new Random().nextInt(100) < breakChance) {
			newItem = new ItemStack(Material.CHARCOAL);
		}
		ItemUtil.useItemAndReplace(other.getPlayer().getEquipment().getItemInMainHand().clone(), other.getPlayer(), EquipmentSlot.HAND, newItem, 1); // uses up the held item and replaces it with a new spell book or charcoal

		// The timeout is cancelled so the body cannot vanish mid-animation; the final step
		// destroys it instead.
		Bukkit.getScheduler().cancelTask(destroyTask);
		transforming = true;
		assignSkins(other);

		// Offset from the display's anchor, 1.2 above the body, to a point 2.15 above the other
		// player's location. The display therefore starts there and slides to the anchor over the
		// 20-tick duration.
		Vector startPos = other.getPlayer().getLocation().add(0, 2.15, 0).toVector().subtract(location.clone().add(0,1.2,0).toVector());
		Transformation start = new Transformation(new Vector3f((float) startPos.getX(), (float) startPos.getY(), (float) startPos.getZ()),
		                                          new Quaternionf(),
		                                          new Vector3f(1, 1, 1),
		                                          new Quaternionf());
		Transformation end = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1,1,1), new Quaternionf());
		
		int duration = 20;
		
		ItemDisplay display = EntityUtil.summonChangingDisplay(location.clone().add(0,1.2,0), other.getSoul().getModel(), duration, start, end);

		// At tick 25, five ticks after the display arrives, the wave and the skin swap happen.
		duration += 5;
		Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
			ItemDisplay wave = EntityUtil.summonGrowingDisplay(location, EntityUtil.getColoredItem(BeteNoireSoul.getLightColor(), 33), 10, 0, 10f);
			// Starting 13 ticks after the wave spawns at model 33, it advances one frame per tick
			// through 34, 35 and 36. On the fourth run, when frame is 37, it removes the wave.
			new BukkitRunnable() {
				int frame = 34;
				@Override
				public void run() {
					if (frame == 37) {
						cancel();
						wave.remove();
						return;
					}
					wave.setItemStack(EntityUtil.getColoredItem(BeteNoireSoul.getLightColor(), frame));
					frame += 1;
				}
			}.runTaskTimer(GlitchTalePlugin.getInstance(), 13, 1);

			swapSkinToBete();
			display.setItemStack(EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 12));
		}, duration);

		// The final step runs at tick 85, sixty ticks after the skin swap.
		duration += 60;

		Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
			// Read before the teleport, so the new body appears where the other player stood and
			// they take this body's place.
			Location newBodyLoc = other.getPlayer().getLocation();
			destroyNPC();
			display.remove();
			other.getPlayer().teleport(location);
			// The trait and secondary trait carry over from the human soul into the new Bete Noire
			// soul.
			HumanSoul soul = (HumanSoul) other.getSoul();
			other.setNewSoul(new BeteNoireSoul(soul.getTrait(), soul.getSecondaryTrait()));
			Bukkit.broadcast(other.getSoul().getCreationMessage());
			new HumanBody(other, newBodyLoc);
			other.completeCustomAdvancement(CustomAdvancement.BETE_NOIRE);
			
		}, duration);
	}
	
	/**
	 * Copies the partial, fused and hidden Bete Noire skins from this body's owner to the other
	 * holder, renamed to the other player. Any skin the owner lacks is skipped, and the whole step
	 * is skipped if either holder has no skin manager.
	 */
	private void assignSkins(Holder other) {
		SkinManager from = holder.getSkinManager();
		SkinManager to = other.getSkinManager();
		
		if (from == null || to == null) return;
		
		GTSkin skin1 = from.getSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.PARTIAL));
		GTSkin skin2 = from.getSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.FUSED));
		GTSkin skin3 = from.getSkin(new BeteNoireCondition(BeteNoireCondition.BeteSkinType.HIDDEN));
		
		if (skin1 != null) to.addOrReplaceSkin(new GTSkin(other.getPlayer().getName(), skin1.getValue(), skin1.getSignature(), new BeteNoireCondition(BeteNoireCondition.BeteSkinType.PARTIAL, true)));
		if (skin2 != null) to.addOrReplaceSkin(new GTSkin(other.getPlayer().getName(), skin2.getValue(), skin2.getSignature(), new BeteNoireCondition(BeteNoireCondition.BeteSkinType.FUSED, true)));
		if (skin3 != null) to.addOrReplaceSkin(new GTSkin(other.getPlayer().getName(), skin3.getValue(), skin3.getSignature(), new BeteNoireCondition(BeteNoireCondition.BeteSkinType.HIDDEN, true)));
	}
	
	private void show(Player player) {
		EntityPlayer nmsplayer = ((CraftPlayer) player).getHandle();
		// The player-info entry goes first so the client knows the profile before the spawn packet
		// that uses it.
		nmsplayer.c.b(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.a.a), this.entry));
		nmsplayer.c.b(new PacketPlayOutSpawnEntity(body));
		body.al().refresh(((CraftPlayer) player).getHandle());
		nmsplayer.c.b(new PacketPlayOutEntityTeleport(body));
		// The value is scaled by 256/360 to fit a byte, so 90 becomes 64 and 180 becomes 128.
		nmsplayer.c.b(new PacketPlayOutEntityHeadRotation(body, (byte) (body.dB() * 256f / 360f)));
		// The teleport packet is sent again one tick later, after the packets above.
		Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
			nmsplayer.c.b(new PacketPlayOutEntityTeleport(body));
		}, 1);
	}
	
	/**
	 * Removes both the player-info entry and the spawned entity, matching the two parts show adds.
	 */
	private void disappear(Player player) {
		EntityPlayer nmsplayer = ((CraftPlayer) player).getHandle();
		nmsplayer.c.b(new ClientboundPlayerInfoRemovePacket(List.of(body.cv())));
		nmsplayer.c.b(new PacketPlayOutEntityDestroy(body.ah()));
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		if (event.getPlayer().getWorld().equals(location.getWorld())) {
			show(event.getPlayer());
		}
	}
	
	@EventHandler
	public void onPlayerMoveWorld(PlayerTeleportEvent event) {
		if (event.getTo().getWorld().equals(location.getWorld()) && !event.getFrom().getWorld().equals(location.getWorld()))
			Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
				show(event.getPlayer());
			}, 1);
	}
	
	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent event) {
		if (!event.getRightClicked().equals(this.interaction)) return;
		Holder otherHolder = HolderManager.getManager().getHolder(event.getPlayer());
		if (!(DeviceManager.getManager().getLinkedDevice(event.getPlayer().getEquipment().getItemInMainHand()) instanceof BeteNoireSpellBook)) {
			event.getPlayer().sendMessage(Component.translatable("gt.device.betespell.check").color(NamedTextColor.RED));
			return;
		}
		if (event.getPlayer().equals(holder.getPlayer())) {
			event.getPlayer().sendMessage(Component.translatable("gt.device.betespell.ownbody").color(NamedTextColor.RED));
			return;
		}
		if (otherHolder.getSoul() instanceof HumanSoul soul && soul.isInverted()) {
			if (GlitchTalePlugin.getInstance().getConfigController().allowsAnotherBeteNoire()) {
				performTransformation(otherHolder);
			}
			else event.getPlayer().sendMessage(Component.translatable("gt.device.betespell.enoughbetes").color(NamedTextColor.RED));
		}
		else event.getPlayer().sendMessage(Component.translatable("gt.device.betespell.notinverted").color(NamedTextColor.RED));
	}
	
	@EventHandler
	public void onInteract2(EntityDamageByEntityEvent event) {
		if (!event.getEntity().equals(interaction)) return;
		interaction.getLocation().getWorld().spawnParticle(Particle.EXPLOSION_LARGE, interaction.getLocation(), 1, 0, 0, 0, 0.5);
		destroyNPC();
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		if (event.getPlayer().equals(holder.getPlayer()) && !transforming) {
			destroyNPC();
		}
	}
}
