package net.jalremex.mespawn.mixin;

import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.config.SettlementSizes;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.block.special.structureManager.features.SpawnNestManager;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureManagerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fills a nest with more than one call's worth of residents.
 *
 * <p>After {@code respawnAll} runs, it is called again until the number of passes is reached.
 * The passes are rolled from the nest's size range in {@link SettlementSizes}, scaled by the
 * configured population multiplier. Every pass goes through the engine's own spawn call.
 *
 * <p>A thread-local flag keeps the repeated calls from repeating themselves in turn.
 */
@Mixin(SpawnNestManager.class)
public abstract class SpawnNestPopulationMixin {

    /**
     * Per thread, so repeating on one thread never suppresses a nest populating on another.
     */
    private static final ThreadLocal<Boolean> MESPAWN$REPEATING =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Shadow(remap = false)
    private class_2960 id;

    @Shadow(remap = false)
    private void respawnAll(StructureManagerData data, class_3218 world, class_2338 pos) {
        throw new AssertionError("shadow");
    }

    @Inject(method = "respawnAll", at = @At("TAIL"), require = 0, remap = false)
    private void mespawn$repeatPopulation(StructureManagerData data, class_3218 world, class_2338 pos, CallbackInfo ci) {
        // Set while the extra passes run, so their own TAIL callbacks return here instead of
        // starting more passes.
        if (MESPAWN$REPEATING.get()) {
            return;
        }
        double multiplier = SpawnConfig.get().settlements.populationMultiplier;
        int[] range = SettlementSizes.passesForNest(id == null ? null : id.toString());
        // Rounded after scaling. Example: range 2 to 5 with multiplier 1.5 gives 3 to 8, since 7.5
        // rounds up.
        int min = (int) Math.round(range[0] * multiplier);
        int max = (int) Math.round(range[1] * multiplier);
        // Uniform from min to max inclusive; an equal or inverted range uses min.
        int passes = max > min
                ? min + world.method_8409().method_43048(max - min + 1)
                : min;
        // The call that just finished is the first pass, so the loop adds passes minus 1 calls,
        // and 1 or fewer adds none.
        if (passes <= 1) {
            return;
        }
        MESPAWN$REPEATING.set(true);
        try {
            for (int i = 1; i < passes; i++) {
                this.respawnAll(data, world, pos);
            }
        } finally {
            // Cleared in finally, so a failing pass cannot leave this thread stuck at a single
            // pass.
            MESPAWN$REPEATING.set(false);
        }
        if (SpawnConfig.get().debug.logSettlements) {
            MeSpawnMod.LOGGER.info("[settlement] nest {} at {} populated in {} passes", id, pos, passes);
        }
    }
}
