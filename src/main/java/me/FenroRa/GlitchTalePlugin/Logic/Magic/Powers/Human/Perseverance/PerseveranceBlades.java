/*
 * Summons a sword and a shield. While the power is active, the holder's direct hits on living
 * entities apply anti-heal through AntiHealManager for mana. With inverted magic, dropping the
 * weapon fires an ApathySlash. Strength and duration come from LOVE and power boosts. The knife,
 * spike and snake powers extend this class and override its items and numbers.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Apathy.ApathySlash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@PowerMenuDisplay(modeldata = 16, traits = { Trait.PERSEVERANCE }, manacost = 4)
@HumanPredicate(traits = { Trait.PERSEVERANCE }, loveLevel = 7, type = PowerType.STORY)
public class PerseveranceBlades extends ItemSummonPower {

    public PerseveranceBlades(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, "summon1", "unsummon1");
    }

    @Override
    public ItemStack getMainhandItem() {
        return ItemUtil.getWeapon("perblade", 1, getTextColor(), getTextColor(), MODELS.PERBLADE.getModel(getHolder()), getAttribution(7, 2f)+6f, 1.2);
    }

    @Override
    public ItemStack getOffhandItem() {
        // The shield is unbreakable, and the flag hides that line from its tooltip.
        ItemStack i = new ItemStack(Material.SHIELD);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.power.perblade.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.perblade.descdefend").color(getTextColor()).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(MODELS.SHIELD_PERBLADE.getModel(getHolder()));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        i.setItemMeta(meta);
        return i;
    }

    // Cancelled damage events are skipped.
    @EventHandler(ignoreCancelled = true)
    public void onHurt(EntityDamageByEntityEvent event) {
        // Only the holder's own entity counts, so a projectile it shot, which has its own UUID,
        // does not match.
        if(!event.getDamager().getUniqueId().equals(getHolder().getUUID())) return;
        if(!isActive()) return;
        if(!(event.getEntity() instanceof LivingEntity livingEntity)) return;
        // Players who are blocking, or who wear full hindering armor for the holder's
        // inverted-magic state, are not affected.
        if(event.getEntity() instanceof Player){
            Player player = (Player) event.getEntity();
            if(player.isBlocking()) return;
            Holder target =  HolderManager.getManager().getHolder(player);
            if(target.isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) return;
        }
        // A target that already has anti-heal is skipped, so nothing is refreshed or stacked and
        // no mana is spent.
        if(!AntiHealManager.getManager().hasAntiHeal(livingEntity)){
            // When mana is short, consumeMana throws and the anti-heal is skipped silently; the
            // hit itself still lands.
            try {
                getHolder().getMagicBar().consumeMana(applyManaDiscounts(getAntiHealCost()));
                inflictAntiheal(livingEntity);
            } catch (ManaException ignored) {
            }
        }
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // Without inverted magic nothing happens, but true is still returned.
        if(!getHolder().hasInvertedMagic()) return true;
        try {
            getHolder().getMagicBar().consumeMana(applyManaDiscounts(getSlashCost()));
            // The slash uses the same strength and duration as the anti-heal.
            new ApathySlash(getHolder(), getColor(), getStrenght(), getDuration());
        } catch (ManaException e) {
            getHolder().getPlayer().sendMessage(e.getFeedback());
        }
        return true;
    }

    @Override
    public boolean useOnIllusion() {
        // At 5 health or less the power refuses, so the 5 self-damage below cannot bring health to
        // zero.
        if(getHolder().getPlayer().getHealth()<=5) return false;
        boolean wasUsed = super.useOnIllusion();
        getHolder().getPlayer().damage(5);
        // The holder anti-heals itself as part of the cost.
        inflictAntiheal(getHolder().getPlayer());
        getHolder().getPlayer().sendMessage(Component.translatable("gt.insanity.apathy").color(getTextColor()));
        return wasUsed;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PERSEVERANCE};
    }

    protected void inflictAntiheal(LivingEntity livingEntity){
        AntiHealManager.getManager().addAntiHeal(livingEntity, getStrenght(), getDuration(), getHolder().getSoul().getLove());
    }

    protected int getStrenght(){
        // LOVE above 10 plus half the boosts, e.g. LOVE 8 with 3 boosts gives 0+1 = 1, and LOVE 18
        // with 4 boosts gives 8+2 = 10.
        return Math.max(getHolder().getSoul().getLove()-10, 0) + getHolder().getPowerBoosts()/2 ;
    }

    protected int getDuration(){
        // 200 ticks (10 s) per LOVE plus 60 ticks per boost, e.g. LOVE 10 with 1 boost gives 2060
        // ticks.
        return 20*getHolder().getSoul().getLove()*10 + getHolder().getPowerBoosts()*20*3;
    }

    @Override
    public ItemStack getHelmet() {
        // Null means no helmet is summoned.
        return null;
    }

    protected int getAntiHealCost(){
        return 50;
    }

    protected int getSlashCost(){
        return 50;
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }
}
