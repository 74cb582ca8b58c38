package net.jalremex.mespawn.mixin;

import java.util.ArrayList;
import java.util.UUID;

import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.sevenstars.jalremex.block.special.structureManager.features.SpawnNestManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a nest populate at once the first time it is asked (config-gated).
 *
 * <p>{@code respawnEventTriggerTick} is treated as zero until the nest's first population,
 * so zero marks a nest that has never been populated. Every later call still goes through
 * the normal respawn check.
 */
// Applied before NestRespawnDelayMixin, whose HEAD answer would otherwise make a new nest wait out
// the delay override.
@Mixin(value = SpawnNestManager.class, priority = 900)
public abstract class SpawnNestFirstSpawnMixin {

    @Shadow(remap = false)
    private long respawnEventTriggerTick;

    @Shadow(remap = false)
    private int respawnTickDelay;

    @Shadow(remap = false)
    private ArrayList<UUID> entities;

    @Shadow(remap = false)
    private class_2960 id;

    @Shadow(remap = false)
    private class_2338 originPos;

    @Inject(method = "canRespawn", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void mespawn$allowFirstSpawn(long time, CallbackInfoReturnable<Boolean> cir) {
        // With the option off, canRespawn runs unchanged.
        if (!SpawnConfig.get().settlements.instantFirstSpawn) {
            return;
        }
        // Only the first population skips the wait; later ones keep the respawn delay.
        if (respawnEventTriggerTick == 0L) {
            mespawn$explain("first population, letting it through");
            // Setting the value at HEAD cancels the rest of canRespawn for this call.
            cir.setReturnValue(true);
        }
    }

    /**
     * Logs why a nest is or is not populating, when settlement debugging is on.
     */
    @Inject(method = "canRespawn", at = @At("RETURN"), require = 0, remap = false)
    private void mespawn$explainDecision(long time, CallbackInfoReturnable<Boolean> cir) {
        if (!SpawnConfig.get().debug.logSettlements) {
            return;
        }
        // Boolean.TRUE.equals treats a null return value as declined instead of failing on
        // unboxing.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            mespawn$explain("populating now");
            return;
        }
        // Living residents are reported before the timer, so a nest that is occupied and also
        // still waiting only reports its residents.
        if (!entities.isEmpty()) {
            mespawn$explain("declined: " + entities.size() + " residents still alive");
        } else {
            // Uses the nest's own respawnTickDelay, not the configured override. Example: trigger
            // tick 1000, delay 600 and time 1300 leave 300 ticks.
            long waitLeft = (respawnEventTriggerTick + respawnTickDelay) - time;
            mespawn$explain("declined: empty but " + waitLeft + " ticks left to wait");
        }
    }

    /**
     * Checks the flag itself, so calls from the HEAD injection log only with settlement debugging
     * on.
     */
    private void mespawn$explain(String reason) {
        if (SpawnConfig.get().debug.logSettlements) {
            MeSpawnMod.LOGGER.info("[settlement] nest {} at {}: {}", id, originPos, reason);
        }
    }
}
