// Stand-in for Fabric API's BiomeModifications: registered modifications, run by the host over the
// world's biomes when the world loads, phase by phase.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5483;
import net.minecraft.class_6010;

public final class BiomeModifications {
    private record Step(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                        Consumer<BiomeModificationContext> modifier) {}

    private static final List<Step> STEPS = new ArrayList<>();

    private BiomeModifications() {}

    /**
     * The id is ignored here, whereas Fabric API keeps it with the returned modification.
     */
    public static BiomeModification create(class_2960 id) {
        return new BiomeModification();
    }

    public static final class BiomeModification {
        public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                                     Consumer<BiomeModificationContext> modifier) {
            STEPS.add(new Step(phase, selector, modifier));
            return this;
        }
    }

    /** Host-side: forgets every modification, so a test can start a fresh host. */
    public static void clear() {
        STEPS.clear();
    }

    /** Host-side: runs every registered modification over the biomes, phase by phase. */
    public static void applyAll(Map<class_5321<class_1959>, class_1959> biomes) {
        List<Step> ordered = new ArrayList<>(STEPS);
        ordered.sort(Comparator.comparing(Step::phase));
        for (Step step : ordered) {
            for (var biome : biomes.entrySet()) {
                BiomeSelectionContext selection = new BiomeSelectionContext() {
                    @Override
                    public class_5321<class_1959> getBiomeKey() {
                        return biome.getKey();
                    }

                    @Override
                    public class_1959 getBiome() {
                        return biome.getValue();
                    }
                };
                if (step.selector().test(selection)) {
                    step.modifier().accept(() -> spawnContext(biome.getValue().method_30966()));
                }
            }
        }
    }

    private static BiomeModificationContext.SpawnSettingsContext spawnContext(class_5483 settings) {
        return new BiomeModificationContext.SpawnSettingsContext() {
            @Override
            public List<class_6010<class_5483.class_1964>> getSpawnEntries(class_1311 group) {
                return new ArrayList<>(settings.spawners.getOrDefault(group, List.of()));
            }

            @Override
            public void addSpawn(class_1311 group, class_5483.class_1964 entry, int weight) {
                settings.spawners.computeIfAbsent(group, g -> new ArrayList<>()).add(new class_6010<>(entry, weight));
            }

            @Override
            public boolean removeSpawns(BiPredicate<class_1311, class_5483.class_1964> predicate) {
                boolean any = false;
                for (var group : settings.spawners.entrySet()) {
                    any |= group.getValue().removeIf(w -> predicate.test(group.getKey(), w.comp_2542()));
                }
                return any;
            }

            @Override
            public void setSpawnCost(class_1299<?> type, double charge, double budget) {
                settings.spawnCosts.put(type, new double[]{charge, budget});
            }

            @Override
            public void setCreatureSpawnProbability(float probability) {
                settings.creatureSpawnProbability = probability;
            }
        };
    }
}
