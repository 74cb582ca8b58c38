package net.jalremex.mespawn.wanderer;

/**
 * A per-thread switch that marks mespawn's own spawns while they run, so the crowding check can
 * let them through.
 */
public final class CrowdingBypass {
    private CrowdingBypass() {
    }

    /** Per thread, so a spawn running on another thread is not affected. */
    private static final ThreadLocal<Boolean> OURS = ThreadLocal.withInitial(() -> false);

    /** Whether the current thread is between enter() and leave(). */
    public static boolean active() {
        return OURS.get();
    }

    /**
     * leave() sets false rather than restoring, so nesting is not supported. Pair enter() with
     * leave() in a finally block, or a thrown spawn leaves the thread marked.
     */
    public static void enter() {
        OURS.set(true);
    }

    public static void leave() {
        OURS.set(false);
    }
}
