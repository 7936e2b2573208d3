/*
 * Detects inhibitors, which are disabled hoppers (block data not enabled) holding at least one
 * item whose device_type is "rudalite" in any letter case. checkInhibitors scans every block in a
 * cube around a location, with the Y range clamped to world height, and returns true at the first
 * inhibitor found.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class InhibitorChecker {
    /**
     * 30 blocks each way gives 61 blocks per axis, so an unclamped scan checks 61 × 61 × 61 =
     * 226,981 blocks.
     */
    private static final int RADIUS = 30;

    // A disabled hopper holding rudalite acts as an inhibitor.
    public static boolean checkIsInhibitor(Hopper hopper) {
        org.bukkit.block.data.type.Hopper blockData = (org.bukkit.block.data.type.Hopper) hopper.getBlockData();
        if(blockData.isEnabled()) return false;

        ItemStack[] contents = hopper.getInventory().getContents();
        return Arrays.stream(contents).anyMatch(item -> {
            if(item == null) return false;
            if(!item.hasItemMeta()) return false;
            // The literal is the receiver, so an item without device_type yields a null argument
            // and does not match.
            return "rudalite".equalsIgnoreCase(item.getItemMeta().getPersistentDataContainer()
                    .get(Device.DEVICE_TYPE, PersistentDataType.STRING));
        });
    }

    // Check if there is an active inhibitor within RADIUS blocks of a location
    public static boolean checkInhibitors(Location location) {
        Location min = location.clone().add(-RADIUS, -RADIUS, -RADIUS);
        // Clamping to the world's height limits skips Y levels that hold no blocks; X and Z are
        // not clamped.
        if(min.getY() <= min.getWorld().getMinHeight()) min.setY(min.getWorld().getMinHeight());
        Location max = location.clone().add(RADIUS, RADIUS, RADIUS);
        if(max.getY() >= max.getWorld().getMaxHeight()) max.setY(min.getWorld().getMaxHeight());

        for(int x = min.getBlockX(); x<=max.getBlockX(); x++) {
            for(int y = min.getBlockY(); y<=max.getBlockY(); y++) {
                for(int z = min.getBlockZ(); z<=max.getBlockZ(); z++) {
                    Block block = new Location(min.getWorld(), x, y, z).getBlock();
                    if(block.getType() != Material.HOPPER) continue;
                    // The HOPPER type check above ensures the block state is a Hopper before the
                    // cast.
                    if(InhibitorChecker.checkIsInhibitor((Hopper) block.getState())) return true;
                }
            }
        }

        return false;
    }
}
