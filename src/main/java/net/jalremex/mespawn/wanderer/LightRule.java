package net.jalremex.mespawn.wanderer;

/**
 * The light and daylight gates for wanderers, kept free of the world so the policy can be asked
 * directly.
 *
 * Maximum light is a hard ceiling (a negative value turns it off); the daylight share is the chance
 * that a daytime roll passes.
 */
public final class LightRule {
    public record Rules(int maxLight, double daylightShare) {
    }

    private LightRule() {
    }

    /**
     * @param blockLight the light level at the spot; daylight whether it is day;
     *                   roll the daytime draw in 0-1; rules the limits to apply
     * @return whether the wanderer may show here
     */
    public static boolean allows(int blockLight, boolean daylight, double roll, Rules rules) {
        // With maxLight 7, light 8 is refused and 7 is allowed. A negative maxLight lets any light
        // through.
        if (rules.maxLight() >= 0 && blockLight > rules.maxLight()) {
            return false;
        }
        // By day only the configured share of rolls pass.
        return !daylight || roll < rules.daylightShare();
    }
}
