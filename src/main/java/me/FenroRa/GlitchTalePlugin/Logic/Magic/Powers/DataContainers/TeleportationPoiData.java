/*
 * Keeps the saved teleport points for the FarTeleportation power, oldest first and at most seven.
 * savePOI records the player's current spot and then renumbers every point from 1. The list is
 * written under "poi" only when it is non-empty, and doSerialize reports that same condition.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class TeleportationPoiData implements PowerDataContainer<FarTeleportation> {
    private final List<TeleportationPOI> pointsOfInterest;

    public TeleportationPoiData() {
        this.pointsOfInterest = new ArrayList<>();
    }

    /**
     * A map with no "poi" key, which is what serialize writes for an empty list, gives a new empty
     * list.
     */
    public TeleportationPoiData(Map<String, Object> serialized) {
        if (serialized.containsKey("poi")) {
            this.pointsOfInterest = (List<TeleportationPOI>) serialized.get("poi");
        } else {
            pointsOfInterest = new ArrayList<>();
        }
    }

    @Override
    public Class<FarTeleportation> getPower() {
        return FarTeleportation.class;
    }

    @Override
    public List<TeleportationPOI> getData() {
        return pointsOfInterest;
    }

    @Override
    public boolean doSerialize() {
        return !pointsOfInterest.isEmpty();
    }

    public void savePOI(Player player) {
        // The main-hand item becomes the icon, or a copper ingot with model data 56 when the hand
        // is empty.
        ItemStack itemStack = (player.getEquipment().getItemInMainHand().getType() == Material.AIR) ? EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 56) : player.getEquipment().getItemInMainHand();

        // With seven points already saved, index 0 is dropped before the add, so the eighth save
        // keeps the size at seven and loses the oldest point.
        if (pointsOfInterest.size() >= 7) {
            pointsOfInterest.remove(0);
        }
        pointsOfInterest.add(new TeleportationPOI(itemStack, player.getLocation()));
        // Renumbering after each change keeps the amounts and names running from 1 up to the list
        // size.
        pointsOfInterest.forEach(poi -> poi.setIndex(pointsOfInterest.indexOf(poi) + 1));
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serialized = new HashMap<>();
        if (!pointsOfInterest.isEmpty()) {
            serialized.put("poi", pointsOfInterest);
        }
        return serialized;
    }
}
