// Stand-in for Fabric API's BiomeModificationContext: editing one biome's spawn settings.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_5483;
import net.minecraft.class_6010;

public interface BiomeModificationContext {
    SpawnSettingsContext getSpawnSettings();

    interface SpawnSettingsContext {
        /** The group's current entries, as a copy. */
        List<class_6010<class_5483.class_1964>> getSpawnEntries(class_1311 group);

        void addSpawn(class_1311 group, class_5483.class_1964 entry, int weight);

        boolean removeSpawns(BiPredicate<class_1311, class_5483.class_1964> predicate);

        void setSpawnCost(class_1299<?> type, double charge, double budget);

        void setCreatureSpawnProbability(float probability);
    }
}
