/*
 * Surrounds the caster with a one-minute aura, driven by a task that repeats every tick. The aura
 * withers nearby living creatures and, when ambient destruction is enabled, decays wood, plant and
 * soil blocks around the caster. doPower sets the tick countdown and starts the task, and each
 * tick draws particles, counts down, applies wither and rewrites blocks. doStop cancels the task
 * by its stored id and resets the countdown, so starting, ticking and stopping share only those
 * two fields.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Cruelty;

import java.util.Collection;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

//Decomposition
@HumanPredicate(loveLevel = 19, traits = Trait.CRUELTY)
@PowerMenuDisplay(modeldata = 57, manacost = 9f, loreLines = 2, traits = Trait.CRUELTY)
public class DisintegratingGas extends AbstractPower {

    /**
     * Scheduler id of the per-tick task; doStop needs it to cancel the loop.
     */
    private int task;
    /**
     * Ticks left in the aura: set at start, decremented each tick, reset to zero on stop.
     */
    private int duration = 0;
    /**
     * Radius of the wither sphere and half-width of the block cube; 5 gives an 11 by 11 by 11
     * cube, so 1331 blocks are checked each tick.
     */
    private static final int RADIUS = 5;

    public DisintegratingGas(Holder holder, MagicMoveEvent.MagicTrigger triggerType) {
        super(holder, triggerType, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.CRUELTY};
    }

    @Override
    protected void doStop() {
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.decomposition.end")
                .color(getTextColor()));
        Bukkit.getScheduler().cancelTask(task);
        duration = 0;
    }

    @Override
    protected void doPower() throws PowerException {
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.decomposition.start")
                .color(getTextColor()));
        // 20 ticks per second times 60 gives 1200 ticks, one minute at the normal tick rate.
        duration = 20 * 60;
        // Runs perTick every tick starting at once, so the countdown drops by one per tick.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::perTick, 0, 1);
    }

    private void perTick() {
        duration--;

        getHolder().getPlayer().getWorld().spawnParticle(Particle.REDSTONE, getHolder().getPlayer().getLocation().add(0, 1, 0),
                1, 0.3, 0.4, 0.3, 1,
                new Particle.DustOptions(getColor(), 2));
        getHolder().getPlayer().getWorld().spawnParticle(Particle.REDSTONE, getHolder().getPlayer().getLocation(),
                10, 1, 0, 1, 1,
                new Particle.DustOptions(getColor(), 2));

        // Reached on the 1200th run when the countdown started at 1200.
        if(duration <= 0) {
            stopPower();
        }

        checkNearEntities();
        checkBlockDeterioration();
    }

    /**
     * Withers every living entity within RADIUS except the caster. The amplifier is LOVE divided
     * by ten using integer division, so LOVE 25 gives amplifier 2 (Wither III) and any LOVE below
     * 10 gives amplifier 0. The effect is ambient and shows no particles or icon.
     */
    private void checkNearEntities() {
        // Entities already withered are filtered out, so each target gets a fresh 20-tick wither
        // only after the last one ends, rather than a reset every tick.
        Collection<LivingEntity> targets = getHolder().getPlayer().getLocation().getNearbyLivingEntities(RADIUS, le -> !le.hasPotionEffect(PotionEffectType.WITHER));
        // The caster is inside its own radius and must be removed so the aura does not wither its
        // holder.
        targets.remove(getHolder().getPlayer());
        if(targets.isEmpty()) {
            return;
        }

        //Wither strength scales with LOVE
        targets.forEach(le -> le.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20, getHolder().getSoul().getLove()/10, true, false, false)));
    }

    /**
     * Scans the cube around the block the player stands in and maps each material to a decayed
     * form. The else-if order decides which rule wins when a material fits more than one, and
     * materials that match no rule stay as they are.
     */
    private void checkBlockDeterioration() {
        if (!GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()) return;
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    Block block = getHolder().getPlayer().getLocation().getBlock().getRelative(x, y, z);
                    // Air and the two fluids are skipped before any name checks.
                    if(block.getType() == Material.AIR || block.getType() == Material.WATER || block.getType() == Material.LAVA) continue;
                    Material material = block.getType();
                    // Name matches catch whole wood families: OAK_LOG, OAK_WOOD and
                    // STRIPPED_OAK_LOG all become polished basalt.
                    if (material.name().contains("_LOG") || material.name().contains("_WOOD") || material.name().contains("STRIPPED_") || material.name().contains("_HYPHAE")
                            || material == Material.CRIMSON_STEM || material == Material.WARPED_STEM || material == Material.MUSHROOM_STEM
                            || material == Material.CACTUS || material == Material.BAMBOO_BLOCK) {
                        block.setType(Material.POLISHED_BASALT);
                    } else if (material == Material.PUMPKIN || material == Material.JACK_O_LANTERN
                            || material == Material.CARVED_PUMPKIN || material == Material.MELON || material == Material.HAY_BLOCK
                            || material == Material.NETHER_WART_BLOCK || material == Material.WARPED_WART_BLOCK
                            || material == Material.BROWN_MUSHROOM_BLOCK || material == Material.RED_MUSHROOM_BLOCK) {
                        block.setType(Material.SMOOTH_BASALT);
                    } else if (material == Material.DIRT || material == Material.GRASS_BLOCK || material == Material.MYCELIUM
                            || material == Material.ROOTED_DIRT || material == Material.PODZOL || material == Material.DIRT_PATH
                            || material == Material.MOSS_BLOCK || material == Material.FARMLAND) {
                        // Coarse dirt matches no rule, so soil changed here stays put on later
                        // ticks.
                        block.setType(Material.COARSE_DIRT);
                    } else if (material.name().contains("POTTED_")) {
                        // A potted plant loses its plant: POTTED_FERN becomes an empty FLOWER_POT.
                        block.setType(Material.FLOWER_POT);
                    } else if (material.name().contains("SAPLING") || material == Material.MANGROVE_PROPAGULE || material == Material.SWEET_BERRY_BUSH
                            || material == Material.AZALEA || material == Material.FLOWERING_AZALEA) {
                        block.setType(Material.DEAD_BUSH);
                    } else if ((Tag.REPLACEABLE_BY_TREES.isTagged(material) && material != Material.DEAD_BUSH)
                            || Tag.SMALL_FLOWERS.isTagged(material) || Tag.FLOWERS.isTagged(material)
                            || Tag.CROPS.isTagged(material) || Tag.LEAVES.isTagged(material) || material.name().contains("FUNGUS")
                            || material.name().contains("VINE") || material == Material.MANGROVE_ROOTS || material == Material.MOSS_CARPET
                            || material == Material.SEA_PICKLE || material == Material.BAMBOO || material == Material.SUGAR_CANE
                            || material == Material.SPORE_BLOSSOM || material.name().contains("DRIPLEAF")
                            || material == Material.LILY_PAD
                    ) {
                        // Leaving DEAD_BUSH out of the tree-replaceable test keeps the bushes made
                        // by the sapling rule from vanishing on the next tick.
                        block.setType(Material.AIR);
                    } else if (Tag.UNDERWATER_BONEMEALS.isTagged(material)) {
                        // Underwater bonemeal growths are replaced by water rather than air, which
                        // keeps the water filled in.
                        block.setType(Material.WATER);
                    } else if (material == Material.MUDDY_MANGROVE_ROOTS || material == Material.MUD) {
                        block.setType(Material.PACKED_MUD);
                    } else if (material.name().contains("MOSSY_")) {
                        // Drops the prefix, so MOSSY_COBBLESTONE becomes COBBLESTONE; the result
                        // must name an existing Material, since Enum.valueOf throws otherwise.
                        block.setType(Material.valueOf(material.name().replace("MOSSY_", "")));
                    } else if (material.name().contains("CORAL") && !material.name().contains("DEAD_")) {
                        // BRAIN_CORAL_BLOCK becomes DEAD_BRAIN_CORAL_BLOCK; the DEAD_ check keeps
                        // already dead coral from turning into DEAD_DEAD_ names.
                        block.setType(Material.valueOf("DEAD_" + material.name()));
                    } else if (material.name().contains("NYLIUM")) {
                        block.setType(Material.NETHERRACK);
                    }
                }
            }
        }
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        // Raw cost 90, which the menu annotation shows as 9.
        return 90;
    }
}
