package net.jalremex.mespawn.mixin;

import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.wanderer.CrowdingBypass;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.sevenstars.jalremex.resources.datas.biome_events.data.SpawnEventDataUtil;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets this mod's wanderer spawns pass the entity-threshold (crowding) check while the
 * bypass is active and crowding limits are turned off in the config.
 */
@Mixin(SpawnEventDataUtil.class)
public class CrowdingCapMixin {

    /**
     * With require = 0 a missing target leaves this injection inactive instead of failing. A value
     * set at HEAD replaces the whole original check.
     */
    @Inject(method = "meetEntityThresholdRequirements", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void mespawn$letOurWanderersThrough(WildSpawnEventData entry, class_1937 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // Both conditions must hold; otherwise the original crowding check runs unchanged.
        if (CrowdingBypass.active() && !SpawnConfig.get().wanderers.baseConditions.crowdingLimits) {
            cir.setReturnValue(true);
        }
    }
}
