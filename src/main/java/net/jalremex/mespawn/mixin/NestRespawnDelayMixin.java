package net.jalremex.mespawn.mixin;

import java.util.ArrayList;
import java.util.UUID;

import net.jalremex.mespawn.config.SpawnConfig;
import net.sevenstars.jalremex.block.special.structureManager.features.SpawnNestManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the settlement repopulation delay with the configured one, when that is not negative.
 *
 * <p>The nest still only repopulates once every resident is gone ({@code entities.isEmpty()});
 * only the delay changes.
 */
@Mixin(SpawnNestManager.class)
public abstract class NestRespawnDelayMixin {

    @Shadow(remap = false)
    private ArrayList<UUID> entities;

    @Shadow(remap = false)
    private long respawnEventTriggerTick;

    @Inject(method = "canRespawn", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void mespawn$overrideDelay(long time, CallbackInfoReturnable<Boolean> cir) {
        int override = SpawnConfig.get().settlements.respawnDelayTicks;
        // A negative value leaves the original canRespawn in charge; 0 means ready on the first
        // tick after the trigger tick.
        if (override < 0) {
            return;
        }
        // Strictly later: with trigger tick 1000 and delay 200 the nest is ready from tick 1201. A
        // null resident list never counts as ready.
        boolean ready = entities != null && entities.isEmpty() && time > respawnEventTriggerTick + override;
        cir.setReturnValue(ready);
    }
}
