/*
 * Hooks a single biome modification into Fabric's replacement phase for every biome and, for each
 * biome that has spawn entries, rebuilds its spawn list with weights and group sizes scaled by the
 * configured biome multipliers. While rebuilding, it drops Middle-earth NPC entries from the
 * field_6302 group. It then scales the energy budget of known spawn costs for mob types found in
 * the biome and can override the creature spawn probability. Three atomic counters accumulate
 * across all processed biomes, are never reset, and are read back by summary(); they stay at zero
 * unless register() has been called so that tune runs.
 */
package net.jalremex.mespawn.biome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2960;
import net.minecraft.class_5483;
import net.minecraft.class_6010;
import net.minecraft.class_7923;

/** Rewrites per-biome mob spawn entries and rates using the configured biome multipliers. */
public final class BiomeSpawnTuner {
    private BiomeSpawnTuner() {}

    /** Entity type id of the Middle-earth NPC. */
    private static final class_2960 NPC_ID = class_2960.method_60655("middle-earth", "npc");

    /**
     * Spawn cost {charge, energy budget} per known mob type; the budget is scaled by the configured
     * multiplier in biomes where the type spawns.
     */
    private static final Map<class_2960, double[]> KNOWN_SPAWN_COSTS = knownSpawnCosts();

    /**
     * Insertion order is kept, and each array holds the charge at index 0 and the budget at index
     * 1; tune relies on that index order.
     */
    private static Map<class_2960, double[]> knownSpawnCosts() {
        Map<class_2960, double[]> map = new LinkedHashMap<>();

        map.put(NPC_ID, new double[]{0.7, 0.3});
        map.put(class_2960.method_60655("middle-earth", "shelobite_scuttler"), new double[]{1.4, 0.1});

        map.put(class_2960.method_60655("middle-earth", "cave_troll"), new double[]{10.0, 0.1});

        return map;
    }

    private static final AtomicInteger BIOMES = new AtomicInteger();
    private static final AtomicInteger REWRITTEN = new AtomicInteger();
    private static final AtomicInteger REMOVED = new AtomicInteger();

    /**
     * Must be called before biomes are built, otherwise tune never runs and summary() reports
     * zeros.
     */
    public static void register() {
        BiomeModifications.create(class_2960.method_60655("mespawn", "spawn_tuning"))
                .add(ModificationPhase.REPLACEMENTS, BiomeSelectors.all(), BiomeSpawnTuner::tune);
    }

    /** Counters of what the tuning has done so far. */
    public static String summary() {
        return "biomes processed: " + BIOMES.get() + ", spawn entries rewritten: " + REWRITTEN.get()
                + ", npc entries removed from biome spawning: " + REMOVED.get();
    }

    private static void tune(BiomeModificationContext context) {
        BIOMES.incrementAndGet();
        SpawnConfig.Biome config = SpawnConfig.get().biome;

        BiomeModificationContext.SpawnSettingsContext spawns = context.getSpawnSettings();
        // The lists are copied because removeSpawns below clears the live entries; without the
        // copies the loop would have nothing to re-add.
        Map<class_1311, List<class_6010<class_5483.class_1964>>> snapshot = new LinkedHashMap<>();
        // Types are gathered before any removal, so a type whose entries are later dropped (such
        // as the NPC) still counts as present when spawn costs are scaled.
        Set<class_2960> presentTypes = new HashSet<>();

        for (class_1311 group : class_1311.values()) {
            List<class_6010<class_5483.class_1964>> entries = spawns.getSpawnEntries(group);
            if (entries.isEmpty()) continue;
            snapshot.put(group, new ArrayList<>(entries));
            for (class_6010<class_5483.class_1964> entry : entries) {
                presentTypes.add(class_7923.field_41177.method_10221(entry.comp_2542().comp_3488()));
            }
        }
        // A biome with no spawn entries in any group is left untouched, so it also skips the spawn
        // cost and creature probability changes below.
        if (snapshot.isEmpty()) return;

        // Every entry in every group is cleared, and the snapshot is then the only source for
        // re-adding.
        spawns.removeSpawns((biomeGroup, spawnEntry) -> true);
        for (Map.Entry<class_1311, List<class_6010<class_5483.class_1964>>> group : snapshot.entrySet()) {
            class_1311 sourceGroup = group.getKey();
            for (class_6010<class_5483.class_1964> weighted : group.getValue()) {
                class_5483.class_1964 entry = weighted.comp_2542();
                boolean isNpc = NPC_ID.equals(class_7923.field_41177.method_10221(entry.comp_3488()));
                // An NPC entry in this group is skipped rather than re-added, so it disappears
                // from the biome and is counted as removed.
                if (isNpc && sourceGroup == class_1311.field_6302) {
                    REMOVED.incrementAndGet();
                    continue;
                }
                // For example, a weight of 10 with multiplier 1.5 becomes 15, and with multiplier
                // 0.01 it becomes max(1, round(0.1)) = 1.
                int weight = scale(weighted.comp_2543(), config.weightFor(sourceGroup));
                // Clamp so max never falls below min after scaling.
                int min = scale(entry.comp_3489(), config.groupSizeFor(sourceGroup));
                int max = Math.max(min, scale(entry.comp_3490(), config.groupSizeFor(sourceGroup)));
                spawns.addSpawn(sourceGroup, new class_5483.class_1964(entry.comp_3488(), min, max), weight);
                REWRITTEN.incrementAndGet();
            }
        }

        // Scale the energy budget of each known spawn cost for mob types present in this biome.
        if (config.spawnCostBudgetMultiplier > 0 && config.spawnCostBudgetMultiplier != 1) {
            // Only a positive multiplier other than 1 takes effect; for example, an NPC budget of
            // 0.3 with multiplier 2 becomes 0.6 while its charge stays 0.7.
            for (Map.Entry<class_2960, double[]> cost : KNOWN_SPAWN_COSTS.entrySet()) {
                if (!presentTypes.contains(cost.getKey())) continue;
                class_1299<?> type = class_7923.field_41177.method_63535(cost.getKey());
                spawns.setSpawnCost(type, cost.getValue()[0], cost.getValue()[1] * config.spawnCostBudgetMultiplier);
            }
        }

        // A negative configured value leaves the biome's own creature spawn probability in place.
        if (config.creatureSpawnProbability >= 0) {
            spawns.setCreatureSpawnProbability((float) config.creatureSpawnProbability);
        }
    }

    /**
     * Rounds to the nearest integer and floors positive inputs at 1, so value 3 with multiplier
     * 0.1 gives 1 rather than 0, and even a zero multiplier keeps a positive value at 1.
     */
    private static int scale(int value, double multiplier) {
        if (value <= 0) return value; // preserve "spawning disabled" weights
        return Math.max(1, (int) Math.round(value * multiplier));
    }
}
