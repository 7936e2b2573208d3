// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.player.EntityHuman (written from the plugin's calls).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.AxisAlignedBB;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftHumanEntity;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventoryPlayer;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;

/** A player body: profile, inventory; it touches what it overlaps and attacks with its attack damage. */
public abstract class EntityHuman extends EntityLiving {
    private final GameProfile profile;
    private CraftInventoryPlayer inventory;
    public int foodLevel = 20;
    public float saturation = 5, exhaustion;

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

    /** A melee hit: living targets take the attack damage; others get CraftBukkit's EntityDamageByEntityEvent. */
    public void attack(Entity target) {
        float damage = (float) eQ().a(GenericAttributes.f).getValue();
        if (target instanceof EntityLiving living) living.a(dM().a(DamageTypes.B, this, this), damage);
        else Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(getBukkitEntity(), target.getBukkitEntity(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage));
    }

    @Override
    public CraftHumanEntity getBukkitEntity() { return (CraftHumanEntity) super.getBukkitEntity(); }
}
