/*
 * Defines a craftable anti-magic ray that charges its shooter mana and health, then fires an
 * energy beam that strips magic from players or removes certain creatures. The item is a leather
 * horse armour with custom model data 1, tagged with a device-type string. Its dye colour shows
 * state: the stack in the main hand takes the holder's soul colour, and a stack moved out of the
 * held slot is repainted white. The constructor registers the instance as a listener, so the swap,
 * click, regain and drop handlers keep that colour in step with the holder's soul.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicRegainEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects.EnergyBeam;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataType;

public class AntiMagicGun extends Gun implements Listener, HasDeprecatedForm {

    public AntiMagicGun() {
        super(Trait.TRAITLESS, -1);
        // Each constructed instance registers itself, so its handlers run once for every instance
        // created.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
    }

    @Override
    public Recipe getRecipe() {
        ShapedRecipe anti_magic_gun = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "anti_magic_gun"), getItem());
        // Space characters in the shape are empty grid cells.
        anti_magic_gun.shape("IIR", "IC ", "I A");
        // The two metals are ExactChoice, so they must match the whole item, meta included; copper
        // and iron are MaterialChoice and match on material only.
        anti_magic_gun.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        anti_magic_gun.setIngredient('R', new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()));
        anti_magic_gun.setIngredient('C', new RecipeChoice.MaterialChoice(Material.COPPER_INGOT));
        anti_magic_gun.setIngredient('I', new RecipeChoice.MaterialChoice(Material.IRON_INGOT));
        return anti_magic_gun;
    }

    @Override
    protected void shootGun(Holder holder) throws DeviceException {
        // Both soul checks run before any mana is spent, so a refused shot costs nothing.
        if (holder.getSoul() instanceof HumanSoul && ((HumanSoul)holder.getSoul()).hasTrait(Trait.TRAITLESS)) throw new DeviceException(Component.translatable("gt.device.amr.fail").color(NamedTextColor.RED), this);
        if (holder.getSoul() instanceof MagicBasedSoul) throw new DeviceException(Component.translatable("gt.device.amr.betefail").color(NamedTextColor.RED), this);
        try {
            // A ManaException is rethrown as a DeviceException with the same feedback, so callers
            // only handle one exception type.
            holder.getMagicBar().consumeMana(50);
        } catch (ManaException e) {
            throw new DeviceException(e.getFeedback(), this);
        }

        holder.getPlayer().damage(10);
        // nextInt(3) yields 0, 1 or 2, and only 1 triggers, giving a one-in-three chance.
        if (new Random().nextInt(3) == 1) holder.loseMagic(18000);
        // The beam takes the shooter's soul colour and starts one block above the player's feet.
        new EnergyBeam(holder.getPlayer(), this.getColor(holder.getPlayer()), 15, holder.getPlayer().getLocation().add(0, 1, 0).clone(), 20, (target)-> {
            LivingEntity le = (LivingEntity) target;
            EntityLiving nms = ((CraftLivingEntity)le).getHandle();
            // When the server-side handle is a HateBlob or Kumu, a is called on it with
            // Entity.RemovalReason.a; otherwise only players are affected.
            if (nms instanceof HateBlob || nms instanceof Kumu) {
                nms.a(Entity.RemovalReason.a);
            } else if (le instanceof Player) {
                Player player = (Player) le;
                Holder playerHolder = HolderManager.getManager().getHolder(player);
                // Players with no holder, or with a BeteNoireSoul, are left untouched.
                if (playerHolder != null && !(playerHolder.getSoul() instanceof BeteNoireSoul)) playerHolder.loseMagic(6000);
            }
        }, 0.05f);
        // If the shot left the soul without power, the gun still in the main hand is repainted in
        // the traitless colour.
        if (isDevice(holder.getPlayer().getEquipment().getItemInMainHand())) {
            if (holder.getSoul().hasLostPower()) {
                holder.getPlayer().getEquipment().setItemInMainHand(this.getItem(Trait.TRAITLESS.getBukkitColor()));
            }
        }
    }

    @Override
    protected ItemStack getItem(int uses) {
        // The use count is ignored, so this overload always gives a white item.
        return getItem(Color.WHITE);
    }
    protected ItemStack getItem(Color color) {
        ItemStack itemStack = new ItemStack(Material.LEATHER_HORSE_ARMOR);
        LeatherArmorMeta meta = (LeatherArmorMeta) itemStack.getItemMeta();
        meta.setCustomModelData(1);
        meta.setColor(color);
        meta.displayName(Component.translatable("gt.device.amr.name").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.device.amr.desc").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC, false)));
        // HIDE_DYE keeps the dye colour out of the tooltip.
        meta.addItemFlags(ItemFlag.HIDE_DYE);
        // isDeprecatedForm relies on this tag to tell current items from older ones.
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "anti_magic_ray");
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    private Color getColor(Player player) {
        // A player with no holder gets the traitless colour.
        Holder holder = HolderManager.getManager().getHolder(player);
        if (holder == null) return Trait.TRAITLESS.getBukkitColor();
        AbstractSoul soul = holder.getSoul();
        if (soul instanceof HumanSoul) {
            HumanSoul humanSoul = (HumanSoul)soul;
            if (humanSoul.hasLostPower()) {
                return Trait.TRAITLESS.getBukkitColor();
            } else if (humanSoul.isDualTraited()) {
                // Dual-traited souls get either trait at 50% each, so the colour can change every
                // time the item is repainted.
                return new Random().nextBoolean() ? humanSoul.getTrait().getBukkitColor() : humanSoul.getSecondaryTrait().getBukkitColor();
            } else {
                return humanSoul.getTrait().getBukkitColor();
            }
        } else if (soul instanceof BeteNoireSoul) {
            return BeteNoireSoul.getLightColor();
        } else {
            return Trait.TRAITLESS.getBukkitColor();
        }
    }

    @EventHandler
    public void onSwap(PlayerItemHeldEvent event) {
        if (event.isCancelled()) return;
        // The new and previous slots are checked separately, so swapping between two guns colours
        // one and whitens the other.
        if (isDevice(event.getPlayer().getInventory().getItem(event.getNewSlot()))) {
            event.getPlayer().getInventory().setItem(event.getNewSlot(), this.getItem(getColor(event.getPlayer())));
        }
        if (isDevice(event.getPlayer().getInventory().getItem(event.getPreviousSlot()))) {
            event.getPlayer().getInventory().setItem(event.getPreviousSlot(), this.getItem(Color.WHITE));
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.isCancelled()) return;
        // Only clicks that place a stack are handled; pickups and other actions return here.
        if (event.getAction() != InventoryAction.PLACE_ONE
                && event.getAction() != InventoryAction.PLACE_ALL
                && event.getAction() != InventoryAction.SWAP_WITH_CURSOR) return;
        final Holder holder = HolderManager.getManager().getHolder(event.getWhoClicked().getUniqueId());
        if (holder == null) return;
        // The 4-tick delay lets the click complete before the slot is read, so the task sees the
        // placed stack.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            ItemStack placedItem = null;
            try {
                // getSlot indexes the clicked inventory, which may be out of range for the
                // player's inventory; in that case the task just ends.
                placedItem = holder.getPlayer().getInventory().getItem(event.getSlot());
            } catch (ArrayIndexOutOfBoundsException e) {
                return;
            }
            if (placedItem == null) return;
            if (!isDevice(placedItem)) return;
            // equals compares stack contents, so a stack equal to the main-hand stack is treated
            // as held.
            if (holder.getPlayer().getEquipment().getItemInMainHand().equals(placedItem)) {
                // Only the meta is replaced, so the stack stays in its slot and keeps its amount.
                placedItem.setItemMeta(getItem(getColor(holder.getPlayer())).getItemMeta());
            } else {
                placedItem.setItemMeta(getItem().getItemMeta());
            }
        }, 4L);
    }

    @EventHandler
    public void onRegain(MagicRegainEvent event) {
        // The event may carry no holder, or an offline one, and neither has equipment to repaint.
        if (event.getHolder() == null || (!event.getHolder().isOnline())) return;
        if (isDevice(event.getHolder().getPlayer().getEquipment().getItemInMainHand())) {
            event.getHolder().getPlayer().getEquipment().setItemInMainHand(this.getItem(getColor(event.getHolder().getPlayer())));
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (event.isCancelled()) return;
        if (isDevice(event.getItemDrop().getItemStack())) {
            // The dropped entity is given a fresh stack from getItem() in place of the held-colour
            // one.
            event.getItemDrop().setItemStack(getItem());
        }
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // An old-form item has the same material and model data but lacks the DEVICE_TYPE tag that
        // getItem(Color) now writes.
        return itemStack.getType() == Material.LEATHER_HORSE_ARMOR
                && itemStack.getItemMeta().hasCustomModelData()
                && itemStack.getItemMeta().getCustomModelData() == 1
                && !itemStack.getItemMeta().getPersistentDataContainer().has(DEVICE_TYPE);
    }
}
