// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Player (written from the plugin's calls).
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity, OfflinePlayer {
    @Override
    String getName();
    Component displayName();
    void displayName(Component displayName);
    boolean isSneaking();
    boolean isFlying();
    Location getBedSpawnLocation();
    PlayerProfile getPlayerProfile();
    void setPlayerProfile(PlayerProfile profile);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);
    void stopSound(String sound);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data);
    void sendBlockChange(Location loc, BlockData block);
    void sendEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack item);
    void setResourcePack(String url, byte[] hash, Component prompt, boolean force);
}
