package net.jalremex.mespawn.wanderer;

/**
 * Where on the ring around a player a wanderer may appear. Pure, so the probe and the spawner ask
 * the same rule without a world.
 */
public final class SpawnPlacement {

    /** A horizontal offset from the player, in blocks. */
    public record Offset(int x, int z) {
    }

    private SpawnPlacement() {
    }

    /**
     * The point at distance min + roll × (max − min) in direction angle (radians). Cut toward the
     * player, not rounded, so no point lies past max and so past the count circle.
     */
    public static Offset offsetOnRing(double angle, int min, int max, double roll) {
        double distance = min + roll * (max - min);
        return new Offset((int) (Math.cos(angle) * distance), (int) (Math.sin(angle) * distance));
    }

    /**
     * False when the point is closer than avoidWithin and within coneDegrees of the horizontal
     * look direction, so nobody pops up before the player's eyes. The cone is measured from the
     * look line to either side: the default 60 covers the width of the screen.
     */
    public static boolean isAcceptable(int x, int z, double lookX, double lookZ, int avoidWithin, int coneDegrees) {
        double distance = Math.hypot(x, z);
        if (distance >= avoidWithin) {
            return true;
        }
        double cos = (x * lookX + z * lookZ) / (distance * Math.hypot(lookX, lookZ));
        // Even straight up or down the look keeps a tiny horizontal part, and the cone follows it.
        return !(cos >= Math.cos(Math.toRadians(coneDegrees)));
    }
}
