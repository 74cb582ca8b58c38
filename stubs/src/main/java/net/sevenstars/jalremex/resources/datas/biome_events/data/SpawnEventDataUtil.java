// Stand-in for the Middle-earth mod's spawn condition checks of a wild-spawn entry.
package net.sevenstars.jalremex.resources.datas.biome_events.data;

import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.sevenstars.jalremex.block.special.structureManager.StructureManagerBlockEntity;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

public final class SpawnEventDataUtil {
    private SpawnEventDataUtil() {}

    /** Fewer than maxNearby NPCs of the entry's type within its crowding radius. */
    private static boolean meetEntityThresholdRequirements(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        if (entry.maxNearby <= 0) return true;
        double side = entry.crowdingRadius * 2.0;
        long same = world.method_8333(null, class_238.method_30048(class_243.method_24953(pos), side, side, side),
                e -> e instanceof NpcEntity npc && entry.npcData.equals(npc.getNpcDataId())).size();
        return same < entry.maxNearby;
    }

    /** No structure manager within the entry's clearance. */
    private static boolean meetsStructureManagerClearance(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        if (entry.structureClearance <= 0) return true;
        int r = entry.structureClearance;
        for (int dx = -r; dx <= r; dx += 1) {
            for (int dz = -r; dz <= r; dz += 1) {
                for (int dy = -r; dy <= r; dy += 1) {
                    if (world.method_8321(pos.method_10069(dx, dy, dz)) instanceof StructureManagerBlockEntity) return false;
                }
            }
        }
        return true;
    }

    private static boolean meetLightLevelRequirement(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        int light = world.method_8314(class_1944.field_9282, pos);
        return light >= entry.minLight && light <= entry.maxLight;
    }

    private static boolean meetWorldHeightRequirement(WildSpawnEventData entry, class_2338 pos) {
        return pos.method_10264() >= entry.minHeight && pos.method_10264() <= entry.maxHeight;
    }

    private static boolean meetEnvironmentRequirements(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        return switch (entry.environment) {
            case "sky" -> world.method_8311(pos);
            case "underground" -> !world.method_8311(pos);
            default -> true;
        };
    }

    private static boolean meetNightTimeRequirement(WildSpawnEventData entry, class_1937 world) {
        return !entry.requireNight || world.method_23886();
    }

    private static boolean meetMinimumSpaceRequirement(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        for (int dy = 0; dy < entry.minimumSpace; dy++) {
            if (world.method_8320(pos.method_10069(0, dy, 0)).method_51366()) return false;
        }
        return true;
    }
}
