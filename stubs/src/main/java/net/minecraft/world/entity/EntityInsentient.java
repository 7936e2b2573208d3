// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EntityInsentient (written from the plugin's calls).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.EnumHand;
import net.minecraft.world.EnumInteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.control.ControllerLook;
import net.minecraft.world.entity.ai.control.ControllerMove;
import net.minecraft.world.entity.ai.goal.PathfinderGoalSelector;
import net.minecraft.world.entity.ai.navigation.Navigation;
import net.minecraft.world.entity.ai.navigation.NavigationAbstract;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftMob;
import org.bukkit.event.entity.EntityTargetEvent;

/** A mob: goal selectors bO (goals) and bP (targets), move control bL, look control and navigation, ticked each tick. */
public abstract class EntityInsentient extends EntityLiving {
    public final PathfinderGoalSelector bO = new PathfinderGoalSelector();
    public final PathfinderGoalSelector bP = new PathfinderGoalSelector();
    public ControllerMove bL;
    private final ControllerLook lookControl;
    private final NavigationAbstract navigation;
    private final Map<PathType, Float> malus = new EnumMap<>(PathType.class);
    private EntityLiving target;
    public boolean noAi, persistenceRequired;

    protected EntityInsentient(EntityTypes<? extends EntityInsentient> type, World world) {
        super(type, world);
        bL = new ControllerMove(this);
        lookControl = new ControllerLook(this);
        navigation = b(world);
        z();
    }

    /** registerGoals */
    protected void z() { }

    /** createNavigation */
    protected NavigationAbstract b(World world) { return new Navigation(this, world); }

    @Override
    protected void aiStep() {
        // Here a() runs on both selectors on every call. Vanilla does a full selector pass only
        // every other tick and ticks just the running goals in between, and it also ticks sensing
        // and a jump control, which this stub does not have.
        if (!noAi) {
            bP.a();
            bO.a();
            navigation.c();
            bL.a();
            lookControl.a();
        }
        h(Vec3D.b);
    }

    public ControllerMove I() { return bL; }
    public ControllerLook G() { return lookControl; }
    public NavigationAbstract L() { return navigation; }
    /** max head pitch */
    public int Y() { return 40; }
    public boolean fR() { return false; }

    /** getTarget */
    public EntityLiving q() { return target; }

    /** CraftBukkit: setTarget, firing EntityTargetEvent when asked; false if cancelled. */
    public boolean setTarget(EntityLiving target, EntityTargetEvent.TargetReason reason, boolean fireEvent) {
        if (this.target == target) return false;
        if (fireEvent) {
            EntityTargetEvent event = new EntityTargetEvent(getBukkitEntity(), target == null ? null : target.getBukkitEntity(), reason);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
            target = event.getTarget() == null ? null : ((CraftEntity) event.getTarget()).getHandle() instanceof EntityLiving l ? l : null;
        }
        this.target = target;
        return true;
    }

    /** doHurtTarget: a melee hit with the attack damage attribute. */
    public boolean doHurtTarget(Entity target) {
        // This stub deals only the attack-damage hit. Vanilla also adds enchantment damage,
        // knockback and fire aspect, and records the target as the last mob hurt.
        AttributeModifiable damage = eQ().a(GenericAttributes.f);
        if (!(target instanceof EntityLiving living)) return false;
        return living.a(dM().a(DamageTypes.z, this, this), damage == null ? 0 : (float) damage.getValue());
    }

    public float a(PathType type) { return malus.getOrDefault(type, type.malus); }
    public void a(PathType type, float value) { malus.put(type, value); }

    /** setNoAi */
    public void t(boolean noAi) { this.noAi = noAi; }

    public void setPersistenceRequired(boolean required) { persistenceRequired = required; }

    /** interact: a player's right click goes to mobInteract. */
    @Override
    public EnumInteractionResult a(EntityHuman player, EnumHand hand) { return b(player, hand); }

    /** mobInteract */
    protected EnumInteractionResult b(EntityHuman player, EnumHand hand) { return EnumInteractionResult.d; }

    @Override
    protected CraftEntity createBukkitEntity() { return CraftMob.create(this); }

    // Overridable hooks the plugin's entities override; the stand-in has no sounds, loot tables, pickups, leashes or despawning.
    protected SoundEffect w() { return null; }
    public MinecraftKey S() { return new MinecraftKey("minecraft", "entities/" + ag().name); }
    public boolean f(ItemStack stack) { return true; }
    public boolean h(double distanceSquared) { return true; }
    public boolean a(EntityHuman player) { return true; }
}
