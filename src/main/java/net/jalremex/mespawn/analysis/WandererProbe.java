package net.jalremex.mespawn.analysis;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3218;
import net.minecraft.class_5304;
import net.sevenstars.jalremex.world.spawners.SpawnerNPCs;

/**
 * Remembers each world's NPC spawner for the wanderer diagnostics.
 */
public final class WandererProbe {
    private static final Map<class_3218, SpawnerNPCs> FOUND = new ConcurrentHashMap<>();
    private static final Set<class_3218> REPORTED = ConcurrentHashMap.newKeySet();

    private WandererProbe() {}

    /** {@code true} exactly once per world. */
    public static boolean shouldReport(class_3218 world) {
        // Set.add on the concurrent set returns true for only one caller per world, even if calls
        // race.
        return REPORTED.add(world);
    }

    /**
     * Records the spawner for the world if it is an {@link SpawnerNPCs}.
     */
    public static void remember(class_3218 world, class_5304 spawner) {
        // Other spawner types are ignored and leave any earlier entry in place; a later
        // SpawnerNPCs replaces the earlier one.
        if (spawner instanceof SpawnerNPCs npcSpawner) {
            FOUND.put(world, npcSpawner);
        }
    }

    /**
     * Returns null for a world with no remembered spawner.
     */
    public static SpawnerNPCs of(class_3218 world) {
        return FOUND.get(world);
    }

}
