// Stand-in for Minecraft's SpawnSettings: spawn entries per group, spawn costs, creature probability.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5483 {
    public final Map<class_1311, List<class_6010<class_1964>>> spawners = new EnumMap<>(class_1311.class);
    /** Per type: {charge, energy budget}. */
    public final Map<class_1299<?>, double[]> spawnCosts = new LinkedHashMap<>();
    public float creatureSpawnProbability = 0.1f;

    /** getSpawnEntries(group) */
    public class_6012<class_1964> method_31004(class_1311 group) {
        return new class_6012<>(spawners.getOrDefault(group, new ArrayList<>()));
    }

    /** SpawnSettings.SpawnEntry */
    public record class_1964(class_1299<?> comp_3488, int comp_3489, int comp_3490) {
    }
}
