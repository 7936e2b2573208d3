/*
 * Serves as the Bukkit entry point. It detects optional plugins, registers serializable types,
 * creates the config controller and data files, wires commands, managers and listeners, then
 * starts optional integrations and bStats charts. onEnable runs these steps in a fixed order,
 * because later steps read state set by earlier ones: the SkinsRestorer handle decides which
 * classes are registered and which files exist, and the config controller must exist before the
 * Discord check reads its channel. On shutdown it stops all holders, then persists holders, custom
 * entities and, when SkinsRestorer is present, skins. The static instance, SKIN_API and
 * DISCORD_SRV_FOUND give the rest of the plugin global access to this state.
 */
package me.FenroRa.GlitchTalePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.FenroRa.GlitchTalePlugin.Debug.DebugCommand;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.AdvancementListener;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomDamage.CustomDamageManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.CustomEntityManager;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateBlob;
import me.FenroRa.GlitchTalePlugin.Logic.EntityDrops.CustomLootManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderPreferences;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.PowerDataContainer;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.TeleportationPOI;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.TeleportationPoiData;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Extra.MagicReserves;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.GlowUtil;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.BeteNoireCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.DualTraitCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.MagicLossCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.MonsterCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SingleTraitCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SkinCondition;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Discord.DiscordAPIController;
import me.FenroRa.GlitchTalePlugin.SoftDepend.GTSkin;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinAPIController;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinManager;
import me.FenroRa.GlitchTalePlugin.UI.Commands.GTSkinCommand;
import me.FenroRa.GlitchTalePlugin.UI.Commands.GlitchtaleResourcePack;
import me.FenroRa.GlitchTalePlugin.UI.Commands.NextLifeCommand;
import me.FenroRa.GlitchTalePlugin.UI.Commands.PowerSelection;
import me.FenroRa.GlitchTalePlugin.UI.Commands.RegenerateSoul;
import me.FenroRa.GlitchTalePlugin.UI.Commands.SetHate;
import me.FenroRa.GlitchTalePlugin.UI.Commands.SetInverted;
import me.FenroRa.GlitchTalePlugin.UI.Commands.SetLove;
import me.FenroRa.GlitchTalePlugin.UI.Commands.ShowSoulCommand;
import me.FenroRa.GlitchTalePlugin.UI.Commands.SoulDescription;
import me.FenroRa.GlitchTalePlugin.UI.Commands.UseMagic;
import org.bstats.bukkit.Metrics;
import org.bstats.charts.AdvancedPie;
import org.bstats.charts.DrilldownPie;

import net.skinsrestorer.api.SkinsRestorer;
import net.skinsrestorer.api.SkinsRestorerProvider;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class GlitchTalePlugin extends JavaPlugin {
    /**
     * Set as the first step of onEnable, so getInstance returns null until the plugin has been
     * enabled.
     */
    private static GlitchTalePlugin instance;

    /**
     * Data files are created in setupConfigs; skinFile is only assigned when the SkinsRestorer API
     * was found and otherwise stays null.
     */
    private PluginFile playerFile;
    private PluginFile skinFile;
    private PluginFile entitiesFile;
    private ConfigController configController;

    // Download link of the resource pack.
    public static final String RESOURCE_PACK = "https://files.example/resource-pack.zip";

    /**
     * Stays null unless SkinsRestorer was detected in checkSoftDepends; hasFoundSkinsAPI tests
     * exactly this field.
     */
    public static SkinsRestorer SKIN_API;
    /**
     * Set once during enable when DiscordSRV is loaded; it gates creation of the Discord
     * controller.
     */
    public static boolean DISCORD_SRV_FOUND = false;

    /**
     * checkSoftDepends must run first because setupSerializables, setupConfigs and
     * startSoftDepends all branch on hasFoundSkinsAPI. Serializable types are registered before
     * any manager is obtained, because Bukkit can only rebuild registered classes when stored data
     * is read. startSoftDepends runs after setupConfigs because it reads the config controller.
     */
    @Override
    public void onEnable() {
        instance = this;

        checkSoftDepends();

        setupSerializables();
        setupConfigs();
        setupCommands();
        initializeSerializedAndListeners();

        startSoftDepends();
        startMetrics();

        this.getLogger().info("GlitchTalePlugin has started.");
    }

    /**
     * Holders are shut down before they are saved, so the saved data reflects their state after
     * shutdown.
     */
    @Override
    public void onDisable() {
        HolderManager.getManager().shutdownAllHolders();
        HolderManager.getManager().saveHolders();
        CustomEntityManager.getEntityManager().saveAllEntities();

        if (hasFoundSkinsAPI()) {
            SkinAPIController.getController().saveSkins();
        }

        this.getLogger().info("GlitchTalePlugin has stopped.");
    }

    /**
     * The getManager and getEntityManager return values are discarded; the calls are made so each
     * manager is obtained during enable. GlowUtil's packet listener is initialised here as well.
     */
    private void initializeSerializedAndListeners(){

        CustomAdvancement.initializeAdvancements();
        CustomDamageManager.getManager();
        GlowUtil.initPacketListener();
        HolderManager.getManager();

        Bukkit.getPluginManager().registerEvents(new CustomLootManager(), this);

        DeviceManager.getManager();
        CustomEntityManager.getEntityManager();
        Bukkit.getPluginManager().registerEvents(new AdvancementListener(), this);;
        Bukkit.getPluginManager().registerEvents(new GlobalListener(), this);
    }

    /**
     * Either plugin name counts as SkinsRestorer being present; the API handle is only requested
     * after one of them is found.
     */
    private void checkSoftDepends(){
        if (Bukkit.getPluginManager().getPlugin("SkinsRestorerX") != null || Bukkit.getPluginManager().getPlugin("SkinsRestorer") != null) {
            SKIN_API = SkinsRestorerProvider.get();
            this.getLogger().info("SkinsRestorer found, using it for GlitchTalePlugin.");
        }

        if (Bukkit.getPluginManager().getPlugin("DiscordSRV") != null) {
            DISCORD_SRV_FOUND = true;
            this.getLogger().info("DiscordSRV found, using it for GlitchTalePlugin.");
        }
    }

    /**
     * The Discord controller is only started when DiscordSRV is present and a channel is
     * configured, since "-1" is the getter's default for an unset channel.
     */
    private void startSoftDepends(){
        if (hasFoundSkinsAPI()) SkinAPIController.getController();
        if (DISCORD_SRV_FOUND && !configController.getDiscordChannel().equals("-1")) DiscordAPIController.getController();
    }

    /**
     * Each command name must be declared in plugin.yml, because getCommand returns null for
     * undeclared names.
     */
    private void setupCommands(){
        this.getCommand("usemagic").setExecutor(new UseMagic());
        this.getCommand("souldescription").setExecutor(new SoulDescription());
        this.getCommand("regeneratesoul").setExecutor(new RegenerateSoul());

        this.getCommand("powerselection").setExecutor(new PowerSelection());

        this.getCommand("setlove").setExecutor(new SetLove());
        this.getCommand("nextlife").setExecutor(new NextLifeCommand());
        this.getCommand("glitchtaleresourcepack").setExecutor(new GlitchtaleResourcePack());
        this.getCommand("sethate").setExecutor(new SetHate());
        this.getCommand("setinverted").setExecutor(new SetInverted());
        this.getCommand("gtdebug").setExecutor(new DebugCommand());
        this.getCommand("showsoul").setExecutor(new ShowSoulCommand());
        this.getCommand("gtskin").setExecutor(new GTSkinCommand());
    }

    /**
     * The ConfigController constructor writes and migrates config.yml, so the config is current
     * before any other part reads it.
     */
    private void setupConfigs(){
        configController = new ConfigController(this);

        playerFile = new PluginFile("players");
        entitiesFile = new PluginFile("entities");
        if (hasFoundSkinsAPI()) {
            // The skins file is only created when SkinsRestorer is present, matching the null
            // check in getSkinFile callers and onDisable.
            skinFile = new PluginFile("skins");
        }
    }

    /**
     * The skin and condition classes are registered only when SkinsRestorer was found, so skin
     * data can only be deserialized in that case.
     */
    private void setupSerializables(){
        ConfigurationSerialization.registerClass(Holder.class);
        ConfigurationSerialization.registerClass(AbstractSoul.class);
        ConfigurationSerialization.registerClass(HumanSoul.class);
        ConfigurationSerialization.registerClass(BeteNoireSoul.class);
        ConfigurationSerialization.registerClass(MonsterSoul.class);
        ConfigurationSerialization.registerClass(HateBlob.class);
        ConfigurationSerialization.registerClass(MagicReserves.class);
        ConfigurationSerialization.registerClass(PowerDataContainer.class);
        ConfigurationSerialization.registerClass(TeleportationPoiData.class);
        ConfigurationSerialization.registerClass(TeleportationPOI.class);
        ConfigurationSerialization.registerClass(HolderPreferences.class);

        if (hasFoundSkinsAPI()) {
            ConfigurationSerialization.registerClass(GTSkin.class);
            ConfigurationSerialization.registerClass(SingleTraitCondition.class);
            ConfigurationSerialization.registerClass(DualTraitCondition.class);
            ConfigurationSerialization.registerClass(SkinCondition.class);

            ConfigurationSerialization.registerClass(MagicLossCondition.class);
            ConfigurationSerialization.registerClass(SkinManager.class);

            ConfigurationSerialization.registerClass(BeteNoireCondition.class);

            ConfigurationSerialization.registerClass(MonsterCondition.class);
        }
    }

    /**
     * Each chart's callable runs again whenever bStats collects data, so the values always reflect
     * the holders loaded at that moment.
     */
    private void startMetrics(){
        Metrics metrics = new Metrics(this, 0); // bStats plugin id
        metrics.addCustomChart(new AdvancedPie("trait_distribution", new Callable<Map<String, Integer>>() {
            @Override
            public Map<String, Integer> call(){
                final Map<String, Integer> map = new HashMap<>();
                map.put("Determination", countTraitedPlayers(Trait.DETERMINATION));
                map.put("Bravery", countTraitedPlayers(Trait.BRAVERY));
                map.put("Justice", countTraitedPlayers(Trait.JUSTICE));
                map.put("Kindness", countTraitedPlayers(Trait.KINDNESS));
                map.put("Patience", countTraitedPlayers(Trait.PATIENCE));
                map.put("Integrity", countTraitedPlayers(Trait.INTEGRITY));
                map.put("Perseverance", countTraitedPlayers(Trait.PERSEVERANCE));
                map.put("Traitless", countTraitedPlayers(Trait.TRAITLESS));

                return map;
            }

            // Scans every holder on each call, so building this chart makes eight full passes over
            // the holders, one per trait.
            private int countTraitedPlayers(final Trait trait){
                int count = 0;
                for (Holder holder : HolderManager.getManager().getAllHolders().values()) {
                    if (holder.getSoul() instanceof TraitedSoul traitedSoul && traitedSoul.hasTrait(trait)) {
                        count++;
                    }
                }
                return count;
            }
        }));

        // The two slices split only holders with a TraitedSoul; holders with any other soul type
        // appear in neither count.
        metrics.addCustomChart(new AdvancedPie("dual_trait_percent", () -> {
            final Map<String, Integer> map = new HashMap<>();
            map.put("Dual-Traited", (int) HolderManager.getManager().getAllHolders().values()
                    .stream()
                    .filter(h -> {
                        final AbstractSoul soul = h.getSoul();
                        return soul instanceof TraitedSoul traitedSoul && traitedSoul.isDualTraited();
                    }).count());
            map.put("Non Dual-Traited", (int) HolderManager.getManager().getAllHolders().values()
                    .stream()
                    .filter(h -> {
                        final AbstractSoul soul = h.getSoul();
                        return soul instanceof TraitedSoul traitedSoul && !traitedSoul.isDualTraited();
                    }).count());
            return map;
        }));

        // Same split as the dual-trait chart, using isInverted; non-traited souls are left out of
        // both slices.
        metrics.addCustomChart(new AdvancedPie("inverted_percent", () -> {
            final Map<String, Integer> map = new HashMap<>();
            map.put("Inverted", (int) HolderManager.getManager().getAllHolders().values()
                    .stream()
                    .filter(h -> {
                        final AbstractSoul soul = h.getSoul();
                        return soul instanceof TraitedSoul traitedSoul && traitedSoul.isInverted();
                    }).count());
            map.put("Non Inverted", (int) HolderManager.getManager().getAllHolders().values()
                    .stream()
                    .filter(h -> {
                        final AbstractSoul soul = h.getSoul();
                        return soul instanceof TraitedSoul traitedSoul && !traitedSoul.isInverted();
                    }).count());
            return map;
        }));

        // A drilldown pie maps each outer category ("Humans", "Bête Noires") to its own inner
        // slice counts.
        metrics.addCustomChart(new DrilldownPie("race_distribution", new Callable<Map<String, Map<String, Integer>>>() {
            @Override
            public Map<String, Map<String, Integer>> call(){
                final Map<String, Map<String, Integer>> map = new HashMap<>();
                map.put("Humans", getHumanMap());
                map.put("Bête Noires", getBeteMap());
                return map;
            }

            // Human souls are split by whether they report the TRAITLESS trait; all other soul
            // types are ignored.
            private Map<String, Integer> getHumanMap(){
                final Map<String, Integer> map = new HashMap<>();
                map.put("Traited", (int) HolderManager.getManager().getAllHolders().values()
                        .stream()
                        .filter(h -> {
                            final AbstractSoul soul = h.getSoul();
                            return soul instanceof HumanSoul humanSoul && !humanSoul.hasTrait(Trait.TRAITLESS);
                        }).count());
                map.put("Traitless", (int) HolderManager.getManager().getAllHolders().values()
                        .stream()
                        .filter(h -> {
                            final AbstractSoul soul = h.getSoul();
                            return soul instanceof HumanSoul humanSoul && humanSoul.hasTrait(Trait.TRAITLESS);
                        }).count());
                return map;
            }

            private Map<String, Integer> getBeteMap(){
                final Map<String, Integer> map = new HashMap<>();
                map.put("Fear", countTraitedBetes(Trait.FEAR));
                map.put("Corruption", countTraitedBetes(Trait.CORRUPTION));
                map.put("Cruelty", countTraitedBetes(Trait.CRUELTY));
                // The chart label here differs from the enum name, and changing it changes the
                // category name reported to bStats.
                map.put("Impulsion", countTraitedBetes(Trait.ONSLAUGHT));
                map.put("Deceit", countTraitedBetes(Trait.DECEIT));
                map.put("Apathy", countTraitedBetes(Trait.APATHY));

                return map;
            }

            // Only BeteNoireSoul holders are counted, so a human with the same trait does not add
            // to these slices.
            private int countTraitedBetes(final Trait trait){
                int count = 0;
                for (Holder holder : HolderManager.getManager().getAllHolders().values()) {
                    if (holder.getSoul() instanceof BeteNoireSoul traitedSoul && traitedSoul.hasTrait(trait)) {
                        count++;
                    }
                }
                return count;
            }
        }));
    }

    public static GlitchTalePlugin getInstance() {
        return instance;
    }

    public PluginFile getPlayerFile(){
        return this.playerFile;
    }

    public PluginFile getEntitiesFile() {
        return entitiesFile;
    }

    /**
     * Returns null when SkinsRestorer was not found, because setupConfigs skips creating this
     * file.
     */
    public PluginFile getSkinFile(){
        return skinFile;
    }

    public ConfigController getConfigController() {
        return configController;
    }

    /**
     * Valid only after checkSoftDepends has run in onEnable; before that SKIN_API is always null.
     */
    public boolean hasFoundSkinsAPI(){
        return SKIN_API != null;
    }
}
