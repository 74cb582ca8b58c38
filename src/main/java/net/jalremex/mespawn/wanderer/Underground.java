package net.jalremex.mespawn.wanderer;

import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.world.dimension.ModDimensions;

/** What counts as underground for wanderers. */
public final class Underground {
    private Underground() {
    }

    /**
     * At least underground.surfaceMargin blocks below the column's surface, so a player under a
     * tree or their own roof is not underground.
     */
    public static boolean isUnder(class_3218 world, class_2338 pos) {
        // Middle-earth's height function is what the surface spawning stands on, so both agree
        // on where the surface is.
        int surface = ModDimensions.getDimensionHeight(pos.method_10263(), pos.method_10260()).y;
        return surface - pos.method_10264() >= SpawnConfig.get().underground.surfaceMargin;
    }
}
