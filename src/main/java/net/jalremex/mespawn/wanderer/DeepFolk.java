package net.jalremex.mespawn.wanderer;

import java.util.Map;

import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

/**
 * Underground wanderers chosen by depth band.
 *
 * A band's families are drawn by weight; the arithmetic that turns a band and the biome's peril
 * into a tier bias and a group bonus lives in DepthBands.
 */
public final class DeepFolk {

    /** A drawn family with the tier bias and group bonus of the band it came from. */
    public record Choice(String family, double tierBias, int groupBonus) {
    }

    private DeepFolk() {
    }

    /**
     * The family drawn for this spot, or null when underground spawning is off, the spot is not
     * underground, its depth band has no families, or no family could be drawn.
     */
    public static Choice at(class_3218 world, class_2338 at, class_5819 random) {
        SpawnConfig.Underground cfg = SpawnConfig.get().underground;
        if (!cfg.enabled || !Underground.isUnder(world, at)) {
            return null;
        }
        SpawnConfig.DepthBand band = DepthBands.bandFor(cfg.bands, at.method_10264());
        if (band == null || band.families == null || band.families.isEmpty()) {
            return null;
        }
        String biome = world.method_23753(at).method_40230()
                .map(key -> key.method_29177().toString()).orElse(null);
        // The biome's peril multiplier, which scales the band's tier bias and group bonus below.
        double peril = RegionDensity.multiplierFor(cfg.perilByBiome, biome);
        String family = drawFamily(band.families, random);
        if (family == null) {
            // No family in the band has a positive weight.
            return null;
        }
        return new Choice(family, DepthBands.tierBias(band, peril), DepthBands.groupBonus(band, peril));
    }

    /**
     * Weighted draw. Weights 2 and 1 give the first family two thirds of the draws.
     */
    private static String drawFamily(Map<String, Double> families, class_5819 random) {
        double total = 0;
        for (Double weight : families.values()) {
            if (weight != null && weight > 0) {
                total += weight;
            }
        }
        if (total <= 0) {
            return null;
        }
        // pick is in [0, total). Each positive family owns the slice [cursor, cursor + weight) in
        // map iteration order.
        double pick = random.method_43058() * total;
        double cursor = 0;
        for (Map.Entry<String, Double> entry : families.entrySet()) {
            // Families without a positive weight are never drawn.
            if (entry.getValue() == null || entry.getValue() <= 0) {
                continue;
            }
            cursor += entry.getValue();
            if (cursor > pick) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** One member of a band: the leader, a follower, or a lone wanderer when warbands are off. */
    public static class_2960 memberOf(class_3218 world, Choice choice, boolean leader, double leaderPower,
                                      class_5819 random) {
        SpawnConfig.Warbands cfg = SpawnConfig.get().warbands;
        if (!cfg.enabled) {
            // With warbands off, every member is a lone draw at the band's bias, and leader and
            // leaderPower are ignored.
            return NpcRoster.draw(world, choice.family(), choice.tierBias(), random);
        }
        if (leader) {
            // The leader draws with the larger of the band's tier bias and leaderTierBias.
            double bias = Math.max(choice.tierBias(), cfg.leaderTierBias);
            return NpcRoster.draw(world, choice.family(), bias, random);
        }
        // Followers draw against the leader's power with followerTierBias. The band's own tier
        // bias is not used for them.
        return NpcRoster.drawFollower(world, choice.family(), leaderPower, cfg.followerTierBias, random);
    }

    /**
     * Whether this spot gets a warband: the underground chance below ground, the surface chance
     * above it, clamped to 0-1.
     */
    public static boolean isWarband(class_3218 world, class_2338 at, class_5819 random) {
        SpawnConfig.Warbands cfg = SpawnConfig.get().warbands;
        if (!cfg.enabled) {
            return false;
        }
        double chance = Underground.isUnder(world, at) ? cfg.chance : cfg.surfaceChance;
        // A chance of 0 or less never passes, and 1 or more always passes.
        return random.method_43058() < Math.max(0, Math.min(1, chance));
    }
}
