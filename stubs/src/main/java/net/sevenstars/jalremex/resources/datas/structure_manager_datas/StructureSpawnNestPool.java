// Stand-in for the Middle-earth mod's nest pool: the npc types a nest spawns together, and a weight.
package net.sevenstars.jalremex.resources.datas.structure_manager_datas;

import java.util.List;

import net.minecraft.class_2960;

public class StructureSpawnNestPool {
    private final int weight;
    private final List<class_2960> npcDatas;

    public StructureSpawnNestPool(int weight, List<class_2960> npcDatas) {
        this.weight = weight;
        this.npcDatas = npcDatas;
    }

    public int getWeight() {
        return weight;
    }

    public List<class_2960> getNpcDatas() {
        return npcDatas;
    }
}
