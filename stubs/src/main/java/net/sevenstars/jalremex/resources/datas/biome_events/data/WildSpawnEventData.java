// Stand-in for the Middle-earth mod's wild-spawn entry: an npc type, its weight and group size,
// and the conditions SpawnEventDataUtil checks.
package net.sevenstars.jalremex.resources.datas.biome_events.data;

import net.minecraft.class_2960;

public class WildSpawnEventData {
    final class_2960 npcData;
    final int weight;
    final int minCount;
    final int maxCount;
    // Conditions.
    int minLight = 0;
    int maxLight = 15;
    boolean requireNight;
    int minHeight = -64;
    int maxHeight = 320;
    /** "any", "sky" (open sky needed) or "underground" (no sky). */
    String environment = "any";
    /** At most this many of the same npc type within crowdingRadius; 0 for no cap. */
    int maxNearby;
    int crowdingRadius = 256;
    /** No structure manager within this many blocks. */
    int structureClearance;
    /** Free blocks needed above the spot. */
    int minimumSpace = 2;

    public WildSpawnEventData(class_2960 npcData, int weight, int minCount, int maxCount) {
        this.npcData = npcData;
        this.weight = weight;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    /** Host-side: the conditions from the world file. */
    public WildSpawnEventData conditions(int minLight, int maxLight, boolean requireNight, int minHeight, int maxHeight,
                                         String environment, int maxNearby, int crowdingRadius,
                                         int structureClearance, int minimumSpace) {
        this.minLight = minLight;
        this.maxLight = maxLight;
        this.requireNight = requireNight;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.environment = environment;
        this.maxNearby = maxNearby;
        this.crowdingRadius = crowdingRadius;
        this.structureClearance = structureClearance;
        this.minimumSpace = minimumSpace;
        return this;
    }

    public class_2960 getNpcData() {
        return npcData;
    }

    public int getWeight() {
        return weight;
    }
}
