/*
 * Shared contract for the hate minions: each exposes its Bukkit entity and Holder owner, and
 * explode() supplies the death effects they run on removal.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions;

import com.destroystokyo.paper.ParticleBuilder;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.HasHolderOwner;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;

public interface HateMinion extends HasHolderOwner {
	CraftEntity getBukkitEntity();

	default void explode() {
		SoundUtil.playSound(getBukkitEntity().getLocation(), "hateblobdeath", 3f, 1f);
		new ParticleBuilder(Particle.SMOKE_LARGE)
				.location(getBukkitEntity().getLocation())
				.offset(0.2, 0.5, 0.2)
				.count(50)
				.extra(0.1)
				.force(true)
				.spawn();
		// Owner penalties apply only when isOnline() is true; sound and smoke play either way.
		if(getOwner().isOnline()) {
			getOwner().sufferHateDisease(200);
			getOwner().getPlayer().sendMessage(Component.translatable("gt.hateminion.death").color(NamedTextColor.RED));
		}
	}
}
