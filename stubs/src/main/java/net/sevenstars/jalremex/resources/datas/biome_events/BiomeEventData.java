// Stand-in for the Middle-earth mod's biome event data: a biome's wild-spawn table.
package net.sevenstars.jalremex.resources.datas.biome_events;

import java.util.List;

import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

public class BiomeEventData {
    // Read through BiomeEventWildSpawnsAccessor, which names it as written here.
    private final List<WildSpawnEventData> wildSpawnEventDatas;

    public BiomeEventData(List<WildSpawnEventData> wildSpawnEventDatas) {
        this.wildSpawnEventDatas = wildSpawnEventDatas;
    }
}
