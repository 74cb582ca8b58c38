package net.jalremex.mespawn.analysis;

import net.minecraft.class_1966;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6544;

/**
 * Searches outward from a point for a biome by sampling the chunk generator's
 * biome source directly, column by column.
 */
public final class BiomeLocator {

    /**
     * samples counts the columns tried, including the one that matched.
     */
    public record Found(class_2338 pos, double distance, int samples) {}

    private BiomeLocator() {}

    /**
     * Spiral outward from {@code from}, returning the first point whose biome is
     * {@code biome}, or {@code null} if nothing lies within {@code radius} blocks
     * or the sample budget runs out.
     *
     * @param step distance between samples
     */
    public static Found find(class_3218 world, class_2960 biome, class_2338 from, int radius, int step) {
        class_2794 generator = world.method_14178().method_12129();
        class_1966 source = generator.method_12098();
        class_6544.class_6552 sampler = world.method_14178().method_41248().method_42371();

        int samples = 0;
        // Rings stop once ring * step exceeds radius, so with radius 100 and step 16 the last ring
        // sits 96 blocks out along the axes. A step of zero or less never passes radius, so only
        // the sample budget ends the search.
        for (int ring = 0; ring * step <= radius; ring++) {
            int d = ring * step;
            for (int i = -ring; i <= ring; i++) {
                int a = i * step;
                // Only the ring - the interior was covered by earlier rings.
                for (class_2338 candidate : new class_2338[] {
                        from.method_10069(a, 0, -d), from.method_10069(a, 0, d),
                        from.method_10069(-d, 0, a), from.method_10069(d, 0, a)}) {
                    // The budget counts columns, and each column may cost up to three biome
                    // lookups.
                    if (samples >= MAX_SAMPLES) {
                        return null;   // search budget exhausted; treat as not found
                    }
                    samples++;
                    class_2338 hit = matchColumn(source, sampler, biome, candidate);
                    if (hit != null) {
                        // This is the first match in sampling order, not always the nearest. A
                        // corner at d times the square root of 2 can come before a side point at
                        // d, or before a closer point on the next ring.
                        return new Found(hit, Math.sqrt(hit.method_10262(from)), samples);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks each sample height on the column, returning the first position whose
     * biome matches, or {@code null}.
     */
    private static class_2338 matchColumn(class_1966 source, class_6544.class_6552 sampler,
                                          class_2960 wanted, class_2338 column) {
        // The first matching height wins, so the returned y is always 100, 20 or -40, tried in
        // that order.
        for (int y : HEIGHTS) {
            if (matches(source, sampler, wanted, column.method_10263(), y, column.method_10260())) {
                return column.method_33096(y);
            }
        }
        return null;
    }

    // Heights sampled on each column, in order.
    private static final int[] HEIGHTS = {100, 20, -40};

    /**
     * {@code >> 2} converts block coords to the 4-block biome grid the source is
     * probed on.
     */
    private static boolean matches(class_1966 source, class_6544.class_6552 sampler,
                                   class_2960 wanted, int x, int y, int z) {
        // The arithmetic shift floors negative coordinates, so blocks -4 to -1 all map to cell -1.
        var entry = source.method_38109(x >> 2, y >> 2, z >> 2, sampler);
        // Entries without a registry key never match.
        return entry.method_40230().map(k -> k.method_29177().equals(wanted)).orElse(false);
    }

    // Upper bound on columns sampled per search.
    private static final int MAX_SAMPLES = 400_000;
}
