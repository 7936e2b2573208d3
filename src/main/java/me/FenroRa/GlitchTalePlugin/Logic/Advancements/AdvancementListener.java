/*
 * Grants custom advancements to a player's Holder when certain game events match: crafting certain
 * recipes, wearing full rudalite armor, killing an entity tagged "kumu", and a traitless human
 * killing a traited human with an explosion. Each handler first resolves a Holder and stops if
 * there is none. It grants an advancement only when hasAdvancement reports it is not yet held, so
 * repeated events do not grant it again.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Advancements;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Keyed;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;

public class AdvancementListener implements Listener {

    public AdvancementListener() {

    }

    //Custom Advancements
    @EventHandler
    public void onCraft(CraftItemEvent event) {
        Holder holder = HolderManager.getManager().getHolder(event.getWhoClicked().getUniqueId());
        if (holder == null) return;

        // Only keyed recipes have a name to compare; the check uses the key part alone and ignores
        // the namespace, so "justice_gun" in any namespace counts.
        if (event.getRecipe() instanceof Keyed) {
            Keyed recipe = (Keyed) event.getRecipe();
            if (recipe.getKey().getKey().equalsIgnoreCase("justice_gun") && !holder.hasAdvancement(CustomAdvancement.A_SAFER_GUN.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.A_SAFER_GUN);
            }

            if (recipe.getKey().getKey().equalsIgnoreCase("perseverance_blaster") && !holder.hasAdvancement(CustomAdvancement.NOT_GASTER_BLASTER.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.NOT_GASTER_BLASTER);
            }

            if (recipe.getKey().getKey().equalsIgnoreCase("arnicite_knife") && !holder.hasAdvancement(CustomAdvancement.CHROMATIC_AID.getAdvancementHolder())) {
                holder.completeCustomAdvancement(CustomAdvancement.CHROMATIC_AID);
            }

        }


    }

    @EventHandler
    public void onEquip(PlayerArmorChangeEvent event) {
        Holder holder = HolderManager.getManager().getHolder(event.getPlayer());
        if (holder == null) return;

        // The full-set check is repeated on every armor slot change, so it can pass only when the
        // change that completes the set fires.
        if (holder.isWearingFullRudaliteArmor() && !holder.hasAdvancement(CustomAdvancement.THE_DARK_FIGURE.getAdvancementHolder())) {
            holder.completeCustomAdvancement(CustomAdvancement.THE_DARK_FIGURE);
        }
    }

    @EventHandler
    public void onKumuDeath(EntityDeathEvent event) {
        // Credit requires the last damage to come from an entity that is itself a player; a
        // projectile counts as the damager rather than its shooter, so bow kills and deaths by
        // fire or mobs grant nothing here.
        if (event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent damageReason = (EntityDamageByEntityEvent) event.getEntity().getLastDamageCause();
            if (damageReason.getDamager() instanceof Player) {
                Holder holder = HolderManager.getManager().getHolder((Player) damageReason.getDamager());
                if (holder == null) return;
                if (event.getEntity().getScoreboardTags().contains("kumu") && !holder.hasAdvancement(CustomAdvancement.WEAK_SPOT.getAdvancementHolder())) {
                    holder.completeCustomAdvancement(CustomAdvancement.WEAK_SPOT);
                }
            }
        }
    }

    @EventHandler
    public void onTraitedDeath(PlayerDeathEvent event) {

        Holder victim = HolderManager.getManager().getHolder(event.getPlayer());
        if (victim == null) return;

        if (victim.getSoul() instanceof HumanSoul humanSoul) {
            // The victim must have a trait other than TRAITLESS, and the killer checked below must
            // be a traitless human, for the advancement to be granted.
            if (!humanSoul.hasTrait(Trait.TRAITLESS)) {

                // The last damage cause may be null, so it is checked before its cause is read.
                if (event.getPlayer().getLastDamageCause() == null) return;

                EntityDamageEvent.DamageCause cause = event.getPlayer().getLastDamageCause().getCause();
                if (cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION || cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
                    // getKiller gives the player the server credits with the kill, which lets an
                    // explosion death still be traced to a player; with no such player nothing is
                    // granted.
                    Player damager = event.getPlayer().getKiller();
                    if (damager == null) return;

                    Holder killer = HolderManager.getManager().getHolder(damager);
                    if (killer == null || killer.hasAdvancement(CustomAdvancement.FLAMES_OF_IRONY.getAdvancementHolder()))
                        return;

                    if (!(killer.getSoul() instanceof HumanSoul killerSoul))
                        return;

                    if (killerSoul.hasTrait(Trait.TRAITLESS)) {
                        killer.completeCustomAdvancement(CustomAdvancement.FLAMES_OF_IRONY);
                    }


                }

            }

        }

    }


}
