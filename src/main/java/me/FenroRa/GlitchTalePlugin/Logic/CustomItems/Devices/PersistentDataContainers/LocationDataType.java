/*
 * Stores a Location in a persistent data container as a comma-separated string of world name and
 * block coordinates. Reading it back returns the centre of that block on x and z; fractional
 * positions, yaw and pitch are lost. For example, (10.7, 64.2, -3.1) in "world" is written
 * "world,10,64,-4" and read back as (10.5, 64.0, -3.5).
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.PersistentDataContainers;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class LocationDataType implements PersistentDataType<String, Location> {
    /**
     * One shared instance, passed wherever this type is needed for get or set calls.
     */
    public static final LocationDataType INSTANCE = new LocationDataType();

    @Override
    public @NotNull Class<String> getPrimitiveType() {
        return String.class;
    }

    @Override
    public @NotNull Class<Location> getComplexType() {
        return Location.class;
    }

    @Override
    public @NotNull String toPrimitive(@NotNull Location complex, @NotNull PersistentDataAdapterContext context) {
        return complex.getWorld().getName() + "," + complex.getBlockX() + "," + complex.getBlockY() + "," + complex.getBlockZ();
    }

    @Override
    public @NotNull Location fromPrimitive(@NotNull String primitive, @NotNull PersistentDataAdapterContext context) {
        return new Location(
                Bukkit.getWorld(primitive.split(",")[0]),
                Integer.parseInt(primitive.split(",")[1]),
                Integer.parseInt(primitive.split(",")[2]),
                Integer.parseInt(primitive.split(",")[3])).add(0.5, 0, 0.5
        );
    }

}
