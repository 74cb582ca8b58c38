package net.jalremex.mespawn.wanderer;

import java.util.Map;

/**
 * Per-biome tables (densityByBiome, dayCeilingByBiome, perilByBiome): the full biome id first,
 * then the first key, in table order, that the id starts with, so "middle-earth:mordor" covers
 * every Mordor biome.
 */
public final class RegionDensity {
    private RegionDensity() {
    }

    /** The biome's row, or 1.0 (unchanged) when it has none. */
    public static double multiplierFor(Map<String, Double> table, String biomeId) {
        Double row = rowFor(table, biomeId);
        return row == null ? 1.0 : row;
    }

    /** The biome's row, or null when it has none, for tables whose fallback is another setting. */
    public static Double rowFor(Map<String, Double> table, String biomeId) {
        if (biomeId == null) {
            return null;
        }
        Double exact = table.get(biomeId);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Double> row : table.entrySet()) {
            if (biomeId.startsWith(row.getKey())) {
                return row.getValue();
            }
        }
        return null;
    }
}
