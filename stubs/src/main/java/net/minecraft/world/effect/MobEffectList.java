// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.effect.MobEffectList (written from the plugin's calls).
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;

/** An effect type, named as in its registry key (e.g. "invisibility"). */
public class MobEffectList {
    private static final Map<String, MobEffectList> BY_NAME = new HashMap<>();
    public final String name;

    private MobEffectList(String name) { this.name = name; }

    public static MobEffectList byName(String name) {
        return BY_NAME.computeIfAbsent(name.toLowerCase(), MobEffectList::new);
    }
}
