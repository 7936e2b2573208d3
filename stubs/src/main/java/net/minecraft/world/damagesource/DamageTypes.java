// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageTypes (written from the plugin's calls).
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

public class DamageTypes {
    /** Vanilla types by key; the damage-type registry is filled from this. */
    public static final Map<ResourceKey<DamageType>, DamageType> ALL = new LinkedHashMap<>();

    public static final ResourceKey<DamageType> a = of("in_fire", "inFire", 0.1f);
    public static final ResourceKey<DamageType> c = of("on_fire", "onFire", 0f);
    public static final ResourceKey<DamageType> f = of("in_wall", "inWall", 0f);
    public static final ResourceKey<DamageType> m = of("fell_out_of_world", "outOfWorld", 0f);
    public static final ResourceKey<DamageType> n = of("generic", "generic", 0f);
    public static final ResourceKey<DamageType> o = of("magic", "magic", 0f);
    public static final ResourceKey<DamageType> p = of("wither", "wither", 0f);
    public static final ResourceKey<DamageType> z = of("mob_attack", "mob", 0.1f);
    public static final ResourceKey<DamageType> B = of("player_attack", "player", 0.1f);
    public static final ResourceKey<DamageType> C = of("arrow", "arrow", 0.1f);
    public static final ResourceKey<DamageType> J = of("thrown", "thrown", 0.1f);
    public static final ResourceKey<DamageType> M = of("explosion", "explosion", 0.1f);
    public static final ResourceKey<DamageType> Q = of("outside_border", "outsideBorder", 0f);
    public static final ResourceKey<DamageType> R = of("generic_kill", "genericKill", 0f);

    private static ResourceKey<DamageType> of(String name, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.a(Registries.p, new MinecraftKey("minecraft", name));
        // Every damage type here gets the same scaling, effects and death-message value, while
        // vanilla gives in_fire and on_fire a burning effect and explosion its own scaling.
        ALL.put(key, new DamageType(msgId, DamageScaling.a, exhaustion, DamageEffects.a, DeathMessageType.a));
        return key;
    }
}
