// Stand-in for the Middle-earth mod's nest data: the pools a nest draws from.
package net.sevenstars.jalremex.resources.datas.structure_manager_datas;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class SpawnNestNodeData {
    // Shadowed by NestPoolWeightMixin under this name.
    private final List<StructureSpawnNestPool> structureSpawnNestPools;

    public SpawnNestNodeData(List<StructureSpawnNestPool> pools) {
        this.structureSpawnNestPools = pools;
    }

    /** Any pool, each as likely as the others; null without pools. */
    public StructureSpawnNestPool getRandomPool() {
        if (structureSpawnNestPools.isEmpty()) return null;
        return structureSpawnNestPools.get(ThreadLocalRandom.current().nextInt(structureSpawnNestPools.size()));
    }
}
