package net.jalremex.mespawn.wanderer;

import java.util.List;

import net.jalremex.mespawn.config.SpawnConfig;

/**
 * How a depth turns into its band, and a band and a peril multiplier into a tier bias and a
 * group bonus. Pure, so it can be asked without a world.
 */
public final class DepthBands {
    private DepthBands() {
    }

    /**
     * The band that owns this depth, or null when this depth has none.
     *
     * Of every band whose belowY is at or above this depth, the one with the smallest belowY.
     */
    public static SpawnConfig.DepthBand bandFor(List<SpawnConfig.DepthBand> bands, int y) {
        if (bands == null || bands.isEmpty()) {
            return null;
        }
        SpawnConfig.DepthBand best = null;
        for (SpawnConfig.DepthBand band : bands) {
            // Bands at belowY 0 and -40: y -10 gets the 0 band, y -50 gets the -40 band, and y 5
            // gets none. On equal belowY, the band listed first is kept.
            if (band != null && y <= band.belowY && (best == null || band.belowY < best.belowY)) {
                best = band;
            }
        }
        return best;
    }

    /** The band's tier bias scaled by the peril multiplier and clamped to 0-1. */
    public static double tierBias(SpawnConfig.DepthBand band, double peril) {
        if (band == null) {
            return 0;
        }
        // A negative peril counts as 0. Bias 0.3 with peril 2 gives 0.6; with peril 5 it is capped
        // at 1.
        return Math.max(0, Math.min(1, band.tierBias * Math.max(0, peril)));
    }

    /** The band's group bonus scaled by the peril multiplier, rounded and never negative. */
    public static int groupBonus(SpawnConfig.DepthBand band, double peril) {
        if (band == null) {
            return 0;
        }
        // Bonus 3 with peril 0.5 gives 1.5, which rounds to 2.
        return Math.max(0, (int) Math.round(band.groupBonus * Math.max(0, peril)));
    }
}
