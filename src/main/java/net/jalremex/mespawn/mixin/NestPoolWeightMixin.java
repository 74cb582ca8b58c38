/*
 * Runs at the head of getRandomPool and, when there are pools, answers in place of the original by
 * setting the return value, which cancels it. Weights are summed once, then a roll is matched
 * against a running sum over the same list in the same order, so each pool owns a band of rolls as
 * wide as its clamped weight.
 */
package net.jalremex.mespawn.mixin;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.sevenstars.jalremex.resources.datas.structure_manager_datas.SpawnNestNodeData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureSpawnNestPool;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Picks a nest pool in proportion to its weight, counting every pool as at least weight 1.
 */
@Mixin(SpawnNestNodeData.class)
public abstract class NestPoolWeightMixin {

    @Shadow(remap = false)
    @Final
    private List<StructureSpawnNestPool> structureSpawnNestPools;

    @Inject(method = "getRandomPool", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void mespawn$weightedPool(CallbackInfoReturnable<StructureSpawnNestPool> cir) {
        // With no pools it returns without an answer, so the original method decides.
        if (structureSpawnNestPools == null || structureSpawnNestPools.isEmpty()) {
            return;
        }
        int total = 0;
        for (StructureSpawnNestPool pool : structureSpawnNestPools) {
            total += Math.max(1, pool.getWeight());
        }
        if (total <= 0) {
            return;
        }
        // The roll runs from 1 to total so it can be compared to the running sum with >=.
        int roll = ThreadLocalRandom.current().nextInt(total) + 1;
        int running = 0;
        for (StructureSpawnNestPool pool : structureSpawnNestPools) {
            running += Math.max(1, pool.getWeight());
            // Example: weights 3, 0, 2 clamp to 3, 1, 2, total 6; a roll of 4 passes running 3 and
            // stops at 4, picking the second pool.
            if (running >= roll) {
                cir.setReturnValue(pool);
                return;
            }
        }
    }
}
