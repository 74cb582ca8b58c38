package net.jalremex.mespawn.wanderer;

import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.mixin.SpawnConditionsInvoker;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

/**
 * Middle-earth's own spawn conditions, asked through an invoker mixin. Each check can be switched
 * on or off in wanderers.baseConditions; a false from any check that is switched on is a refusal.
 */
public final class BaseConditions {

    private BaseConditions() {
    }

    /** Set once the warning about unreachable conditions has been logged. */
    private static volatile boolean complained;

    /**
     * @return the reason the entry is barred, or null when the spot passes. When the mixin did not
     *         apply, a warning is logged once and the spot passes; a check that throws also passes.
     */
    public static String refusedBy(WildSpawnEventData entry, class_1937 world, class_2338 pos) {
        // Without an entry or a config section there is nothing to refuse with.
        if (entry == null) {
            return null;
        }
        SpawnConfig.BaseConditions cfg = SpawnConfig.get().wanderers.baseConditions;
        if (cfg == null) {
            return null;
        }
        // The checks run in this order and stop at the first refusal. Only that reason is
        // returned, and later checks are not called.
        try {
            if (cfg.lightLevel && !SpawnConditionsInvoker.mespawn$lightLevel(entry, world, pos)) {
                return "base light level";
            }
            if (cfg.nightTime && !SpawnConditionsInvoker.mespawn$nightTime(entry, world)) {
                return "base night only";
            }
            if (cfg.environment && !SpawnConditionsInvoker.mespawn$environment(entry, world, pos)) {
                return "base sky or underground";
            }
            if (cfg.worldHeight && !SpawnConditionsInvoker.mespawn$worldHeight(entry, pos)) {
                return "base world height";
            }
            if (cfg.minimumSpace && !SpawnConditionsInvoker.mespawn$minimumSpace(entry, world, pos)) {
                return "base minimum space";
            }
            if (cfg.structureClearance && !SpawnConditionsInvoker.mespawn$structureClearance(entry, world, pos)) {
                return "base settlement clearance";
            }
            if (cfg.crowdingLimits && !SpawnConditionsInvoker.mespawn$crowding(entry, world, pos)) {
                return "base crowding cap";
            }
            return null;
        } catch (AssertionError unreachable) {
            complainOnce(unreachable);
            return null;
        } catch (RuntimeException theirCodeObjected) {
            // A check that cannot answer is a check that cannot refuse.
            return null;
        }
    }

    private static void complainOnce(Throwable why) {
        if (complained) {
            return;
        }
        complained = true;
        MeSpawnMod.LOGGER.warn(
                "[wanderers] Middle-earth's own spawn conditions are unreachable, so "
                        + "wanderers.baseConditions does nothing this session ({})", why.toString());
    }
}
