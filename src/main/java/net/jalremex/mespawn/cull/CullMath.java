package net.jalremex.mespawn.cull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The pure part of {@link EntityCuller}: given one bucket of entities near a player,
 * knowing how many to keep and how close keeps you safe, which ones go?
 *
 * <p>Kept free of any Minecraft types.
 * The rule, in the order it is applied:
 * <ol>
 *   <li>Never touch anything the caller marks as protected. Deciding <em>what</em> counts
 *       as protected needs the live entity, so it stays out of here; here we only act on
 *       the answer.</li>
 *   <li>Never touch anything closer than {@code minKeep}, however far over the limit the
 *       area is.</li>
 *   <li>Of what remains, remove the farthest first.</li>
 * </ol>
 */
public final class CullMath {

    /** One candidate: a live entity reduced to the three facts the rule needs. */
    public record Candidate(int id, double distance, boolean protectedEntity) {
    }

    private CullMath() {
    }

    /**
     * Choose which candidates to remove.
     *
     * @param candidates every entity of one bucket near one player
     * @param limit      how many that bucket may have; only the excess is removed
     * @param minKeep    distance below which an entity is never removed
     * @return the candidates to remove, farthest first; never more than the excess
     */
    public static List<Candidate> selectForRemoval(List<Candidate> candidates, int limit, double minKeep) {
        // A negative limit counts as zero, so every candidate is excess. Example: 10 candidates
        // with limit 6 gives excess 4, and with limit -3 gives excess 10.
        int excess = candidates.size() - Math.max(0, limit);
        // An empty list, or a bucket at or under its limit, removes nothing.
        if (excess <= 0) {
            return List.of();
        }
        List<Candidate> eligible = new ArrayList<>();
        for (Candidate candidate : candidates) {
            // A distance exactly equal to minKeep is eligible; only strictly closer entities are
            // kept.
            if (!candidate.protectedEntity() && candidate.distance() >= minKeep) {
                eligible.add(candidate);
            }
        }
        // Farthest first; List.sort is stable, so equal distances keep their input order.
        eligible.sort(Comparator.comparingDouble(Candidate::distance).reversed());
        // There may be fewer eligible than the excess; only what is far enough away
        // and unprotected can be removed.
        return eligible.subList(0, Math.min(excess, eligible.size()));
    }
}
