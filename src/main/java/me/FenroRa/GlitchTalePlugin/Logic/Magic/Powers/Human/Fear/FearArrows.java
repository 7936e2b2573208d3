/*
 * Fear power that arranges FearFragokinesis projectiles in a half-circle fan behind the player,
 * filling in the hooks of FollowingProjectilePower. The count scales with the soul's love, each
 * projectile's spot comes from its index and the total, and casting plays a summon sound before
 * the inherited cast logic runs. getMenuItem builds the icon shown for this power in menus.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.FollowingProjectilePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects.FearFragokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class FearArrows extends FollowingProjectilePower<FearFragokinesis> {


    public FearArrows(Holder holder, MagicMoveEvent.MagicTrigger input) {
        super(holder, "gt.menu.power.feararrow.name", input);
    }

    @Override
    protected int getProjectileCount() {
        // Integer division: love 20 gives 4 projectiles, and any love below 5 gives 0.
        return getHolder().getSoul().getLove() / 5;
    }

    @Override
    protected void doPower() throws PowerException {
        // The sound plays at the player's position before super.doPower.
        SoundUtil.playSound(getHolder().getPlayer().getLocation(), "multiplesummon", 1, 1);
        super.doPower();
    }

    @Override
    protected FearFragokinesis placeProjectile(int projectileNum, int maxProjectile) {
        Location back = getHolder().getPlayer().getLocation();
        // Turning the yaw by 180 and zeroing the pitch makes the direction point straight behind
        // the player and flat. The base point then drops 0.5 and moves 0.5 blocks back.
        back.setYaw(back.getYaw() + 180);
        back.setPitch(0);
        back.add(0,-0.5,0).add(back.getDirection().multiply(0.5));

        // Each projectile gets an equal slice of 180 degrees plus one extra degree. With 4
        // projectiles that is 180/4 + 1 = 46.
        double partialAngle = 180f/maxProjectile + 1;

        // Each projectile sits at the middle of its slice. With 4 projectiles, index 0 is at 23
        // degrees and index 3 is at 161.
        double rawAngle = partialAngle *projectileNum + partialAngle/2;

        // Crossing up with the flat backward direction gives a sideways unit vector. Rotating it
        // about the backward axis sweeps it over the upper half-circle.
        Vector toRotate = new Vector(0,1,0).getCrossProduct(back.getDirection()).normalize();
        toRotate.rotateAroundAxis(back.getDirection(), Math.toRadians(rawAngle));

        // The fan is centred one block above the base point, with a radius of 1.4 blocks.
        return new FearFragokinesis(getHolder(), back.clone().add(0,1,0).add(toRotate.multiply(1.4)));
    }

    @Override
    protected int getRawManaCost() {
        return 80;
    }
    public static ItemStack getMenuItem() {
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.power.feararrow.name").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.menu.power.feararrow.desc1").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.menu.power.feararrow.desc2").color(Trait.FEAR.getTextColor()).decoration(TextDecoration.ITALIC, false),
                getManaCostComponent(80/10f, Trait.FEAR)));
        meta.setCustomModelData(48);
        item.setItemMeta(meta);
        return item;
    }
}
