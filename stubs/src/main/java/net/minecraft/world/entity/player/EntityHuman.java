// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.player.EntityHuman (written from the plugin's calls).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.AxisAlignedBB;
import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftHumanEntity;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventoryPlayer;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** A player body: profile, inventory; it touches what it overlaps and attacks with its attack damage. */
public abstract class EntityHuman extends EntityLiving {
    private final GameProfile profile;
    private CraftInventoryPlayer inventory;
    public int foodLevel = 20;
    public float saturation = 5, exhaustion;
    /** Internal (console): right click held to raise a shield */
    public boolean guarding;

    protected EntityHuman(World world, GameProfile profile) {
        super(EntityTypes.bt, world);
        this.profile = profile;
        this.uuid = profile.getId();
        eQ().registerAttribute(GenericAttributes.h);
    }

    /** getGameProfile */
    public GameProfile fQ() { return profile; }

    public CraftInventoryPlayer inventory() {
        if (inventory == null) inventory = new CraftInventoryPlayer(getBukkitEntity());
        return inventory;
    }

    @Override
    public EntityEquipment equipment() { return inventory(); }

    public boolean isCreative() { return false; }

    /** sendSystemMessage */
    public void a(IChatBaseComponent message) { }

    @Override
    protected void aiStep() {
        if (M_()) return;
        AxisAlignedBB reach = cG().grow(1, 0.5, 1);
        for (Entity e : new ArrayList<>(dL().entities())) {
            if (e != this && !e.dG() && e.cG().intersects(reach)) e.b_(this);
        }
    }

    /**
     * A melee hit with the attack damage and the main-hand item's ATTACK_DAMAGE modifiers (those for the hand or no slot):
     * living targets take it; others get CraftBukkit's EntityDamageByEntityEvent.
     */
    public void attack(Entity target) {
        List<AttributeModifier> held = new ArrayList<>();
        ItemStack item = inventory().getItemInMainHand();
        if (item.hasItemMeta()) {
            for (AttributeModifier m : item.getItemMeta().getAttributeModifiers().get(Attribute.GENERIC_ATTACK_DAMAGE)) {
                if (m.getSlot() == null || m.getSlot() == EquipmentSlot.HAND) held.add(m);
            }
        }
        float damage = (float) eQ().a(GenericAttributes.f).getValue(held);
        if (target instanceof EntityLiving living) living.a(dM().a(DamageTypes.B, this, this), damage);
        else Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(getBukkitEntity(), target.getBukkitEntity(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage));
    }

    @Override
    public CraftHumanEntity getBukkitEntity() { return (CraftHumanEntity) super.getBukkitEntity(); }
}
