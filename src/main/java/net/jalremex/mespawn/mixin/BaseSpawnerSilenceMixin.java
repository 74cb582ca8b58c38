package net.jalremex.mespawn.mixin;

import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.world.spawners.SpawnerNPCs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps Middle-earth's own NPC spawner quiet while wanderers.silenceBaseSpawner is on, so only
 * mespawn's spawner places wanderers; switching it off gives that spawner its pass back.
 */
@Mixin(SpawnerNPCs.class)
public abstract class BaseSpawnerSilenceMixin {

    /**
     * remap = false: the intermediary name is the name in the jar, and there is no refmap to
     * translate it.
     */
    @Inject(method = "method_6445(Lnet/minecraft/class_3218;ZZ)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void mespawn$silence(class_3218 world, boolean spawnMonsters, boolean spawnAnimals, CallbackInfo ci) {
        if (SpawnConfig.get().wanderers.silenceBaseSpawner) {
            ci.cancel();
        }
    }
}
