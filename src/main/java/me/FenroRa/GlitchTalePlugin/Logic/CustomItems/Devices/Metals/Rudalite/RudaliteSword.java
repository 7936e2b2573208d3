/*
 * Defines the Rudalite Sword, a netherite sword item that drains magic from players it hits. The
 * constructor registers the instance as an event listener, so onHit runs on every entity-on-entity
 * damage event for as long as the plugin runs. getItem builds the marked stack, getRecipe upgrades
 * an iron sword into it, and isDeprecatedForm flags netherite swords with model data 1 that lack
 * MAGIC_CANCEL. onHit ties the item to the magic system through HolderManager and Holder.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class RudaliteSword extends NormalItem implements Listener, HasDeprecatedForm {

    public RudaliteSword() {
        // Registration happens per instance, so constructing the sword twice would register two
        // listeners and drain magic twice per hit.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
    }


    @Override
    public Recipe getRecipe() {
        // Only the uncharged rudalite is matched exactly; the template and iron sword are matched
        // by material.
        return new SmithingTransformRecipe(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "rudalite_sword"),
                getItem(),
                new RecipeChoice.MaterialChoice(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new RecipeChoice.MaterialChoice(Material.IRON_SWORD),
                new RecipeChoice.ExactChoice(Rudalite.getUnchargedRudalite()),
                false);
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        return (itemStack.getType() == Material.NETHERITE_SWORD &&
                itemStack.getItemMeta().hasCustomModelData() &&
                itemStack.getItemMeta().getCustomModelData() == 1 &&
                ! itemStack.getItemMeta().getPersistentDataContainer().has(Rudalite.MAGIC_CANCEL));
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.NETHERITE_SWORD);
        Damageable meta = (Damageable) itemStack.getItemMeta();
        
        meta.setCustomModelData(1);
        meta.displayName(Component.translatable("Rudalite Sword").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        {
            meta.lore(List.of(
                    ((TranslatableComponent) Component.translatable("gt.devices.rudalite.magiccancel").color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false)));
        }
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "rudalite_sword");
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, true);

        itemStack.setItemMeta(meta);
        return itemStack;
    }
    
    @EventHandler
    public void onHit(EntityDamageByEntityEvent event) {
        // Only damage dealt to players counts, and the damager itself must be a living entity; a
        // projectile's damager is not a LivingEntity, so arrows fired by a sword holder never
        // drain magic.
        if (! (event.getEntity() instanceof Player player)) return;
        if (! (event.getDamager() instanceof LivingEntity entity)) return;
        if (entity.getEquipment() == null) return;
        // The sword must be in the attacker's main hand, as judged by isDevice; a sword in the off
        // hand does nothing.
        if (! isDevice(entity.getEquipment().getItemInMainHand())) return;
        
        Holder holder = HolderManager.getManager().getHolder(player);
        // Players with no registered holder are ignored.
        if (holder == null) return;
        // Human souls that are traitless or inverted are immune; any other soul type, or a human
        // soul with neither condition, falls through to the drain.
        if (holder.getSoul() instanceof HumanSoul soul) {
            if (soul.hasTrait(Trait.TRAITLESS) || soul.isInverted()) return;
        }
        
        // Each qualifying hit removes 600 magic from the victim's holder.
        holder.loseMagic(600);
    }
}
