/*
 * Implements a teleporter item that remembers a block location. Right-clicking binds the held
 * stack to the player's current block. Shift-dropping one sends the player back to that block. The
 * location is kept in the item's persistent data under TP_LOCATION: getItem(Location, int) writes
 * it and onDeviceDrop reads it, throwing a DeviceException when none is stored or an inhibitor
 * covers the target. A jump shows particles at both ends, plays a sound and may grant an
 * advancement. One shapeless recipe yields five teleporters.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.PersistentDataContainers.LocationDataType;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.InhibitorChecker;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class TeleporterDevice extends Device implements HasDeprecatedForm {
    
    /**
     * Persistent-data key, namespaced to this plugin, under which the bound location is stored on
     * each item.
     */
    private static final NamespacedKey TP_LOCATION = new NamespacedKey(GlitchTalePlugin.getInstance(), "teleport_location");
    
    @Override
    public Recipe getRecipe() {
        ItemStack result = getItem().clone();
        // The four ingredients yield a stack of 5 unbound teleporters.
        result.setAmount(5);
        ShapelessRecipe teleporter_device = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "teleporter_device"), result);
        teleporter_device.addIngredient(Arnicite.getArnicite(Trait.PATIENCE));
        teleporter_device.addIngredient(Material.COPPER_INGOT);
        teleporter_device.addIngredient(Material.IRON_INGOT);
        teleporter_device.addIngredient(Arnicite.getArnicite(Trait.INTEGRITY));
        return teleporter_device;
    }
    
    public ItemStack getItem(Location location, int amount) {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setCustomModelData(12);
        meta.displayName(Component.translatable("gt.device.teleporter.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC,false));

        // The first lore line only shows whether a location is bound; the coordinates themselves
        // are not displayed.
        meta.lore(List.of((location==null?Component.translatable("gt.device.teleporter.nullloc").decoration(TextDecoration.ITALIC,false).color(NamedTextColor.GRAY):Component.translatable("gt.device.teleporter.setloc").decoration(TextDecoration.ITALIC,false).color(NamedTextColor.GRAY)),
                Component.translatable("gt.device.teleporter.desc1").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC,false),
                Component.translatable("gt.device.teleporter.desc2").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC,false)));
        
        // An unbound item gets no TP_LOCATION entry at all, and onDeviceDrop treats that missing
        // entry as "no destination".
        if (location != null) meta.getPersistentDataContainer().set(TP_LOCATION, LocationDataType.INSTANCE, location);
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "teleporter_device");

        itemStack.setItemMeta(meta);
        // The amount is set after the meta, so every item in the stack carries the same location.
        itemStack.setAmount(amount);
        
        return itemStack;
    }
    
    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 12;
    }
    
    @Override
    public ItemStack getItem() {
        return getItem(null, 1);
    }
    
    @Override
    public void onDeviceUse(MagicMoveEvent event) {
        // Only right-clicks bind a location; other triggers leave the item unchanged.
        if (!event.getTrigger().isRightClick()) return;
        
        // The old amount is read so the whole stack is rebound: holding 3 teleporters gives 3
        // teleporters that share the new location.
        int amount = event.getHolder().getPlayer().getEquipment().getItemInMainHand().getAmount();
        // toBlockLocation snaps the position to whole block coordinates before it is stored.
        Location location = event.getHolder().getPlayer().getLocation().clone().toBlockLocation();
        
        event.getHolder().getPlayer().getEquipment().setItemInMainHand(getItem(location, amount));
        event.getHolder().getPlayer().sendMessage(Component.translatable("gt.device.teleporter.setloc").color(NamedTextColor.GREEN));
    }
    
    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item droppedItem) throws DeviceException {
        // A plain drop is left alone; only a shift-drop teleports.
        if (!isShifting) return false;
        
        Location tpLocation = droppedItem.getItemStack().getItemMeta().getPersistentDataContainer().get(TP_LOCATION, LocationDataType.INSTANCE);
        // Both checks run before the dropped item is removed, so a failed jump does not consume it
        // here.
        if (tpLocation == null) throw new DeviceException(Component.translatable("gt.device.teleporter.fail").color(NamedTextColor.RED), this);
        if (InhibitorChecker.checkInhibitors(tpLocation)) throw new DeviceException(Component.translatable("gt.power.inhibited").color(NamedTextColor.RED), this);

        // The start point is captured before teleporting, for the distance check below.
        Location fromLoc = holder.getPlayer().getLocation().clone();
        
        droppedItem.remove();
        // A clone is passed because teleport changes the location's direction and adds to it.
        teleport(holder.getPlayer(), tpLocation.clone());
        
        // The same-world test comes first because Bukkit's distanceSquared fails across worlds.
        // Comparing with 200*200 = 40000 avoids a square root: a jump from (0,64,0) to
        // (150,64,150) gives 22500 + 22500 = 45000, so it counts (about 212 blocks). The
        // advancement is granted only if the holder lacks it.
        if (fromLoc.getWorld().equals(tpLocation.getWorld()) && fromLoc.distanceSquared(tpLocation) >= 200 * 200 && !holder.hasAdvancement(CustomAdvancement.GIVE_HER_HELL.getAdvancementHolder())){
            holder.completeCustomAdvancement(CustomAdvancement.GIVE_HER_HELL);
        }

        return false;
    }
    
    private void teleport(Player player, Location location) {
        // The destination takes on the player's current facing, so the view direction carries over
        // through the jump.
        location.setDirection(player.getLocation().getDirection());
        
        // The departure burst is spawned before the move, one block above the old feet position.
        spawnParticles(player.getLocation().add(0, 1, 0));
        player.teleport(location);
        // Once teleport has run, the player's location is the destination, so the sound plays
        // where they arrive.
        SoundUtil.playSound(player.getLocation(), "gtteleport", 3, 1);
        // add mutates the passed location, which is the caller's clone, so the stored location is
        // untouched.
        spawnParticles(location.add(0, 1, 0));

        player.sendActionBar(Component.translatable("gt.device.teleporter.success").color(Trait.INTEGRITY.getTextColor()));
    }
    
    private void spawnParticles(Location spawnLoc) {
        // Redstone dust tinted in the patience colour at size 1. It spreads 0.3 horizontally and
        // 0.5 vertically around the point, and force lets players farther off see it.
        ParticleBuilder particleBuilder = new ParticleBuilder(Particle.REDSTONE);
        particleBuilder.location(spawnLoc);
        particleBuilder.color(Trait.PATIENCE.getBukkitColor(), 1);
        particleBuilder.offset(0.3, 0.5, 0.3);
        particleBuilder.count(100);
        particleBuilder.force(true);

        particleBuilder.spawn();
    }
    
}
