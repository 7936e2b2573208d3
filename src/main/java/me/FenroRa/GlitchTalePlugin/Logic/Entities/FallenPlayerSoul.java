/*
 * Soul left behind by a dying player, extending FallenSoul with the victim's colours, a longer
 * lifetime and stricter absorption rules. The constructor reads colours and soul kind from the
 * Holder. A right-click runs the checks in rightClick before absorbing, and the victim dying again
 * destroys the soul. The shard burst in spawnDeathParticles replaces the base dust effect except
 * for monster souls.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FallenPlayerSoul extends FallenSoul
{
	protected UUID uuid;
	protected Color color1;
	protected Color color2;
	protected boolean isInverted;
	/**
	 * True for any soul that is not a TraitedSoul, not only MonsterSoul instances.
	 */
	protected final boolean isMonsterSoul;

	public FallenPlayerSoul(Holder holder)
	{
		// The lifetime in ticks is 1200 for inverted-magic or MonsterSoul holders and 1200 * 5 =
		// 6000 for everyone else.
		super(holder.getPlayer(), 1200 * ((holder.hasInvertedMagic() || holder.getSoul() instanceof MonsterSoul) ? 1 : 5));
		if (holder.getSoul() instanceof TraitedSoul soul)
		{
			this.color1 = soul.getTrait().getBukkitColor();
			// A single-traited soul uses its one colour for both halves of the burst.
			this.color2 = soul.isDualTraited() ? soul.getSecondaryTrait().getBukkitColor() : this.color1;
			// Lost power overrides both trait colours with the traitless colour.
			if (holder.getSoul().hasLostPower())
			{
				this.color1 = Trait.TRAITLESS.getBukkitColor();
				this.color2 = this.color1;
			}
			this.isMonsterSoul = false;
		}
		else
		{
			this.color1 = Color.WHITE;
			this.color2 = this.color1;
			this.isMonsterSoul = true;
		}
		this.isInverted = holder.hasInvertedMagic();
		this.uuid = holder.getPlayer().getUniqueId();
	}

	/**
	 * Checks run in order: the victim's own soul, then a human absorbing a human soul, then a
	 * monster absorbing a monster soul, then a soul already absorbed. The first match sends its
	 * message and stops, and only a soul passing all four is removed without particles and
	 * counted.
	 */
	@Override
	protected void rightClick(Holder holder)
	{
		Player player = holder.getPlayer();
		if (player.getUniqueId().equals(this.uuid))
		{
			player.sendMessage(Component.translatable("gt.humansoul.absorbfail1").color(NamedTextColor.RED));
			return;
		}
		if (holder.getSoul() instanceof HumanSoul && !this.isMonsterSoul)
		{
			player.sendMessage(Component.translatable("gt.humansoul.absorbfail2").color(NamedTextColor.RED));
			return;
		}
		if (holder.getSoul() instanceof MonsterSoul && this.isMonsterSoul)
		{
			player.sendMessage(Component.translatable("gt.humansoul.absorbfail4").color(NamedTextColor.RED));
			return;
		}
		if (holder.hasAbsorbedPlayerSoul(this.uuid))
		{
			player.sendMessage(Component.translatable("gt.humansoul.absorbfail3").color(NamedTextColor.RED));
			return;
		}
		this.remove(false);
		holder.addPlayerSoulToCounter(this.uuid);
		holder.getPlayer().sendMessage(Component.translatable("gt.soulabsorbed").color(NamedTextColor.GREEN));
	}

	@Override
	protected void spawnDeathParticles()
	{
		if (this.isMonsterSoul)
		{
			super.spawnDeathParticles();
			return;
		}

		SoundUtil.playSound(location, "soulbreak", 1f, 1f);
		// Twenty shards alternate colours, even indices using color1 and odd ones color2.
		for (int i = 0; i < 20; i++)
		{
			Vector vector = VectorUtil.getRandomVector();
			Quaternionf rot = VectorUtil.getRandomRotation();
			Color color = (i % 2 == 0) ? this.color1 : this.color2;

			// Both transforms share the same rotation, so the shard shrinks from 0.3 scale to
			// nothing without turning.
			Transformation transformation1 = new Transformation(new Vector3f(), rot, new Vector3f(0.3f, 0.3f, 0.3f), new Quaternionf());
			Transformation transformation2 = new Transformation(new Vector3f(), rot, new Vector3f(0, 0, 0), new Quaternionf());

			// The random direction is scaled to 0.05 per tick, and each shard starts two steps out
			// from the centre.
			vector.multiply(0.05);

			Location loc = location.clone().add(vector.clone().multiply(2));
			loc.setPitch(0);
			loc.setYaw(0);

			ItemDisplay shard = EntityUtil.summonChangingDisplay(loc, EntityUtil.getColoredItem(color, 14), 10, transformation1, transformation2);

			new BukkitRunnable()
			{
				// Runs every tick from the first tick. After 13 moves the 14th run cancels the
				// task and removes the shard, leaving it 15 steps from the centre.
				int frame = 0;

				@Override
				public void run()
				{
					if (frame >= 13)
					{
						this.cancel();
						shard.remove();
						return;
					}
					frame++;

					shard.teleport(shard.getLocation().add(vector));
				}
			}.runTaskTimer(GlitchTalePlugin.getInstance(), 0, 1L);
		}
	}

	/**
	 * Because the base constructor registers this object, this handler is live too, and a second
	 * death of the same player destroys the soul with particles.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent event)
	{
		if (event.getPlayer().getUniqueId().equals(this.uuid))
		{
			remove(true);
		}
	}
}
