/*
 * Loads the spawn config, then registers the biome tuner, the command, the entity culler,
 * settlement density, the wanderer spawner and the server side of the config network, and queues a
 * log of the biome tuning summary for when the server starts.
 */
package net.jalremex.mespawn;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.jalremex.mespawn.biome.BiomeSpawnTuner;
import net.jalremex.mespawn.command.MeSpawnCommand;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.cull.EntityCuller;
import net.jalremex.mespawn.network.MeSpawnConfigNetwork;
import net.jalremex.mespawn.settlement.SettlementDensity;
import net.jalremex.mespawn.wanderer.WandererSpawner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Middle-earth Spawn Balance entry point.
 */
public class MeSpawnMod implements ModInitializer {
    /**
     * Also names the logger below.
     */
    public static final String MOD_ID = "mespawn";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Loaded first, so the config is in place before any of the registrations below run.
        SpawnConfig.load();
        BiomeSpawnTuner.register();
        MeSpawnCommand.register();
        EntityCuller.register();
        SettlementDensity.register();
        WandererSpawner.register();
        MeSpawnConfigNetwork.registerServer();

        // Logged once the server has started.
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                LOGGER.info("Biome spawn tuning: {}", BiomeSpawnTuner.summary()));

        LOGGER.info("Middle-earth Spawn Balance initialized");
    }
}
