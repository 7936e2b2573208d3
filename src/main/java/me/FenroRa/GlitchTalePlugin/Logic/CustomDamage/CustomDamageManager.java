/*
 * Registers the plugin's damage tag keys and damage types into the running server's damage type
 * registry. The first getManager call fetches the registry, gives it to CustomDamage.registry and
 * runs registerDamageTypes. That method sets the private field l to false and swaps an empty map
 * into field m. It then adds every tag key and damage type, binds each type's tags, and finally
 * sets l back to true.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomDamage;

import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;

public class CustomDamageManager {
    private static CustomDamageManager manager;

    /**
     * Creates the single instance lazily, so registration runs only on the first call and later
     * calls return the same object.
     */
    public static CustomDamageManager getManager() {
        if (manager == null) {
            manager = new CustomDamageManager();
        }
        return manager;
    }

    private final RegistryMaterials<DamageType> damageRegistry;

    @SuppressWarnings("unchecked")
    private CustomDamageManager() {
        damageRegistry = (RegistryMaterials<DamageType>) ((CraftServer)Bukkit.getServer()).getServer().aV().a().d(Registries.p);
        CustomDamage.registry = damageRegistry;
        registerDamageTypes();
    }

    /**
     * Writes the argument into the registry's private field l. If the field is missing or
     * inaccessible, the exception is dropped and registration goes on with the field unchanged.
     */
    private void unlockOrLockRegistry(boolean locked) {
        try {
            Field frozen = damageRegistry.getClass().getDeclaredField("l");
            frozen.setAccessible(true);
            frozen.set(damageRegistry, locked);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Replaces the private field m with a new empty HashMap; errors are dropped as in
     * unlockOrLockRegistry.
     */
    private void resetUnregisteredHolders() {
        try {
            Field unregisteredIntrusiveHolders = damageRegistry.getClass().getDeclaredField("m");
            unregisteredIntrusiveHolders.setAccessible(true);
            unregisteredIntrusiveHolders.set(damageRegistry, new HashMap<>());
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void registerDamageTypes() {
        unlockOrLockRegistry(false);
        resetUnregisteredHolders();

        for (CustomDamageTags tag : CustomDamageTags.values()) {
            damageRegistry.a(tag.getKey());
        }
        // Each type's tags are bound right after its holder is returned. A failed reflective
        // lookup leaves that type registered but without tags.
        for (CustomDamage damage : CustomDamage.values()) {
            damageRegistry.f(damage.getType());
            Holder.c<DamageType> reference = damageRegistry.a(damage.getKey(), damage.getType(), Lifecycle.stable());
            // Binds the damage type's tags to its holder through the private tag binding method
            try {
                Method bindTags = Holder.c.class.getDeclaredMethod("a", Collection.class);
                bindTags.setAccessible(true);
                bindTags.invoke(reference, List.of(damage.getTags()));
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }

        // Restores l to true only after all tag keys and types have been added.
        unlockOrLockRegistry(true);
    }
}
