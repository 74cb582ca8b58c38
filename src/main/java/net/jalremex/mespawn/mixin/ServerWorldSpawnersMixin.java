package net.jalremex.mespawn.mixin;

import java.util.List;

import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.analysis.WandererProbe;
import net.minecraft.class_3218;
import net.minecraft.class_5304;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Logs the world's spawner list whenever {@link WandererProbe} asks for a report.
 */
@Mixin(class_3218.class)
public abstract class ServerWorldSpawnersMixin {

    /**
     * The world's spawner list; it is only read here.
     */
    @Shadow
    @Final
    private List<class_5304> field_25141;

    /**
     * Logs every spawner on the list and hands each one to {@link WandererProbe#remember}.
     *
     * <p>This fires on every spawner tick; {@link WandererProbe#shouldReport} decides whether
     * anything is done.
     */
    @Inject(method = "tickSpawners", at = @At("HEAD"))
    private void mespawn$reportSpawners(boolean spawnMonsters, boolean spawnAnimals, CallbackInfo ci) {
        // The double cast lets this mixin class treat itself as the target world.
        class_3218 world = (class_3218) (Object) this;
        // Checked first, so ticks that report nothing do no string work.
        if (!WandererProbe.shouldReport(world)) {
            return;
        }
        StringBuilder names = new StringBuilder();
        // Every spawner is remembered, in list order, on each reporting tick.
        for (class_5304 spawner : field_25141) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(spawner.getClass().getSimpleName());
            WandererProbe.remember(world, spawner);
        }
        // An empty list logs "none" instead of an empty name list.
        MeSpawnMod.LOGGER.info("[spawners] {} has {}: {}",
                world.method_27983().method_29177(), field_25141.size(),
                names.length() == 0 ? "none" : names.toString());
    }
}
