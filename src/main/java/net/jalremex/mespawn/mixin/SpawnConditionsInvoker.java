/*
 * Mixin turns each static stub into a direct call to the same-named check in SpawnEventDataUtil,
 * so one condition at a time can be tested for an entry at a world position. Argument lists follow
 * each target: the height check takes no world, and the night check takes no position.
 */
package net.jalremex.mespawn.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.sevenstars.jalremex.resources.datas.biome_events.data.SpawnEventDataUtil;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the individual spawn-condition checks of {@code SpawnEventDataUtil} for a single
 * wild-spawn entry.
 */
@Mixin(SpawnEventDataUtil.class)
public interface SpawnConditionsInvoker {

    /**
     * This reaches the same method CrowdingCapMixin answers at its head, so while the bypass is
     * active and crowding limits are off it returns true here too.
     */
    @Invoker(value = "meetEntityThresholdRequirements", remap = false)
    static boolean mespawn$crowding(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        // Mixin replaces this body with the call to the target, so the error is thrown only if the
        // invoker failed to apply.
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetsStructureManagerClearance", remap = false)
    static boolean mespawn$structureClearance(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetLightLevelRequirement", remap = false)
    static boolean mespawn$lightLevel(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetWorldHeightRequirement", remap = false)
    static boolean mespawn$worldHeight(WildSpawnEventData entry, class_2338 pos) {
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetEnvironmentRequirements", remap = false)
    static boolean mespawn$environment(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetNightTimeRequirement", remap = false)
    static boolean mespawn$nightTime(WildSpawnEventData entry, class_1937 world) {
        throw new AssertionError("mixin did not apply");
    }

    @Invoker(value = "meetMinimumSpaceRequirement", remap = false)
    static boolean mespawn$minimumSpace(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        throw new AssertionError("mixin did not apply");
    }
}
