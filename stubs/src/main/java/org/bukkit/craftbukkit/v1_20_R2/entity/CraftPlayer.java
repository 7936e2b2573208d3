// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import com.comphenix.protocol.ProtocolLibrary;
import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.datafixers.util.Pair;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.PacketPlayInAdvancements;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EnumItemSlot;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** An online player: what it is sent is printed through Out; its state lives in the EntityPlayer. */
public class CraftPlayer extends CraftHumanEntity implements Player {
    private boolean op, flying, advancementsOpen;
    private Component displayName;
    private String actionBar;

    public CraftPlayer(EntityPlayer entity) { super(entity); }

    /** Internal: a new player entity with this name and UUID, standing in the default world at 0.5, 64, 0.5. */
    public static CraftPlayer create(CraftServer server, String name, UUID uuid) {
        WorldServer world = ((CraftWorld) server.getWorlds().get(0)).getHandle();
        EntityPlayer player = new EntityPlayer(server.getServer(), world, new GameProfile(uuid, name), ClientInformation.a());
        player.b(0.5, 64, 0.5, 0, 0);
        world.b(player);
        return player.getBukkitEntity();
    }

    @Override
    public EntityPlayer getHandle() { return (EntityPlayer) entity; }

    /** Internal (console): whether the client shows its advancements screen. */
    public boolean advancementsOpen() { return advancementsOpen; }

    /** Internal (console): the client opens its advancements screen on its first tab (with no tab it sends nothing), or closes it. */
    public void advancementsScreen(boolean open) {
        if (open == advancementsOpen) return;
        advancementsOpen = open;
        if (!open) ProtocolLibrary.dispatchReceive(this, new PacketPlayInAdvancements(PacketPlayInAdvancements.a.b, null));
        else getHandle().O().completed().stream().findFirst()
                .ifPresent(tab -> ProtocolLibrary.dispatchReceive(this, new PacketPlayInAdvancements(PacketPlayInAdvancements.a.a, tab)));
    }

    /** A menu the server opens takes the place of the client's advancements screen. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        InventoryView view = super.openInventory(inventory);
        if (view != null) advancementsScreen(false);
        return view;
    }

    @Override public String getName() { return getHandle().cx(); }
    @Override public boolean isOnline() { return Bukkit.getPlayer(getUniqueId()) == this; }
    @Override public Component displayName() { return displayName == null ? Component.text(getName()) : displayName; }
    @Override public void displayName(Component displayName) { this.displayName = displayName; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean value) { op = value; }
    @Override public boolean isSneaking() { return getHandle().bR(); }
    /** Internal (console): sneak or stand up. */
    public void setSneaking(boolean sneaking) { getHandle().sneaking = sneaking; }
    @Override public boolean isFlying() { return flying; }
    /** No bed has been slept in. */
    @Override public Location getBedSpawnLocation() { return null; }

    @Override
    public GameMode getGameMode() {
        return switch (getHandle().gameMode) {
            case a -> GameMode.SURVIVAL;
            case b -> GameMode.CREATIVE;
            case c -> GameMode.ADVENTURE;
            case d -> GameMode.SPECTATOR;
        };
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        PlayerProfile profile = new PlayerProfile(getUniqueId(), getName());
        for (Property p : getHandle().fQ().getProperties().values()) profile.setProperty(new ProfileProperty(p.name(), p.value(), p.signature()));
        return profile;
    }

    /** Takes over the profile's properties (its skin) into the game profile. */
    @Override
    public void setPlayerProfile(PlayerProfile profile) {
        getHandle().fQ().getProperties().clear();
        for (ProfileProperty p : profile.getProperties()) getHandle().fQ().getProperties().put(p.getName(), new Property(p.getName(), p.getValue(), p.getSignature()));
        Out.print(getName(), "skin", profile.getProperties().isEmpty() ? "none" : "textures set");
    }

    /** Moves the player after a PlayerTeleportEvent, which may cancel or change the destination. */
    @Override
    public boolean teleport(Location location) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        return super.teleport(event.getTo());
    }

    /** Internal (console, on quit): the player entity leaves its world. */
    public void disconnect() {
        closeInventory();
        getHandle().a(net.minecraft.world.entity.Entity.RemovalReason.d);
    }

    /** Internal (console): back to life at the respawn location chosen through PlayerRespawnEvent. */
    public void respawn() {
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, getWorld().getSpawnLocation(), false);
        Bukkit.getPluginManager().callEvent(event);
        getHandle().effects().clear();
        getHandle().boostHealth();
        getHandle().fireTicks = 0;
        getHandle().c(getHandle().maxHealth());
        super.teleport(event.getRespawnLocation());
    }

    @Override public void sendMessage(String message) { Out.print(getName(), "chat", Out.strip(message)); }
    @Override public void sendMessage(Component message) { Out.print(getName(), "chat", Out.plain(message)); }
    /** The action bar is sent again every tick to keep it shown, so only a change is printed. */
    @Override
    public void sendActionBar(Component message) {
        String text = Out.plain(message);
        if (!text.equals(actionBar)) Out.print(getName(), "actionbar", actionBar = text);
    }

    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { Out.print(getName(), "sound", sound.name()); }
    @Override public void playSound(Location location, String sound, float volume, float pitch) { Out.print(getName(), "sound", sound); }
    @Override public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) { Out.print(getName(), "sound", sound); }
    @Override public void stopSound(String sound) { Out.print(getName(), "sound", "stop " + sound); }
    /** Particles are only accepted. */
    @Override public <T> void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, T data) { }

    @Override
    public void sendBlockChange(Location loc, BlockData block) {
        Out.print(getName(), "packet", "BlockChange " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " " + block.getMaterial());
    }

    @Override
    public void sendEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack item) {
        EnumItemSlot nms = Arrays.stream(EnumItemSlot.values()).filter(e -> e.bukkit == slot).findFirst().orElseThrow();
        getHandle().c.b(new PacketPlayOutEntityEquipment(((CraftEntity) entity).getHandle().ah(), List.of(new Pair<>(nms, CraftItemStack.asNMSCopy(item)))));
    }

    @Override
    public void setResourcePack(String url, byte[] hash, Component prompt, boolean force) {
        Out.print(getName(), "packet", "ResourcePack " + url + (force ? " (required)" : ""));
    }
}
