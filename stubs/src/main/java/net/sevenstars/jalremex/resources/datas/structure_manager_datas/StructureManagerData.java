// Stand-in for the Middle-earth mod's structure manager data: nest data by nest id.
package net.sevenstars.jalremex.resources.datas.structure_manager_datas;

import java.util.Map;

import net.minecraft.class_2960;

public class StructureManagerData {
    private final Map<class_2960, SpawnNestNodeData> nests;

    public StructureManagerData(Map<class_2960, SpawnNestNodeData> nests) {
        this.nests = nests;
    }

    public SpawnNestNodeData getSpawnNest(class_2960 id) {
        return nests.get(id);
    }
}
