/*
 * Defines the Arnicite sword item and what it does on a hit. getItem builds the tagged iron sword
 * and getRecipe crafts it from two arnicite over a stick. onHit is registered as a listener when
 * the object is built, and it drains magic from a struck player whose human soul is inverted, if
 * the attacker holds this sword in the main hand.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.NormalItem;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;

import net.kyori.adventure.text.Component;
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
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class ArniciteSword extends NormalItem implements Listener {

    public ArniciteSword() {
        // Each constructed instance registers itself, so every instance that is made receives hit
        // events and runs onHit separately.
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
    }

    @Override
    public Recipe getRecipe() {
        ShapedRecipe arnicite_sword = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(),"arnicite_sword"), getItem());
        // A single column of two arnicite above a stick, and since it is one column wide it fits
        // in any column of the grid.
        arnicite_sword.shape("A","A","S");
        arnicite_sword.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(null)));
        arnicite_sword.setIngredient('S', new RecipeChoice.MaterialChoice(Material.STICK));
        return arnicite_sword;
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = new ItemStack(Material.IRON_SWORD);

        Damageable meta = (Damageable) itemStack.getItemMeta();

        meta.setCustomModelData(54);
        meta.displayName(Component.translatable("Arnicite Sword").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.translatable("gt.devices.arnicite.magiccancel").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "arnicite_sword");
        meta.getPersistentDataContainer().set(Rudalite.MAGIC_CANCEL, PersistentDataType.BOOLEAN, false);
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    /**
     * Returns at the first failed check and never cancels the event or changes the damage; its
     * only effect is the magic drain.
     */
    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        // A projectile is its own damager entity, so an arrow is not a LivingEntity and triggers
        // nothing, even if the shooter holds the sword.
        if (!(e.getDamager() instanceof LivingEntity)) {
            return;
        }
        LivingEntity damager = (LivingEntity) e.getDamager();
        if (damager.getEquipment() == null) {
            return;
        }
        // Only the attacker's main-hand item is checked, so a sword held in the off hand has no
        // effect.
        if (!isDevice(damager.getEquipment().getItemInMainHand())) {
            return;
        }
        Player hit = (Player) e.getEntity();
        Holder holder = HolderManager.getManager().getHolder(hit);
        if (holder == null) {
            return;
        }
        // A player with no holder, or whose soul is not an inverted HumanSoul, takes only the
        // normal hit damage.
        if (holder.getSoul() instanceof HumanSoul) {
            HumanSoul soul = (HumanSoul) holder.getSoul();
            if (soul.isInverted()) {
                // Takes a flat 600 magic on every qualifying hit, whatever damage the hit deals.
                holder.loseMagic(600);
            }
        }
    }
}
