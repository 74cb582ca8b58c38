package net.jalremex.mespawn.wanderer;

import java.util.Map;

/**
 * Per-family spawn weights, turned into a chance that a wanderer of a family is accepted.
 *
 * Pure, so it can be asked without a world.
 */
public final class FamilyWeights {
    private FamilyWeights() {
    }

    /** The family of a canonical npc id (middle-earth:plague.hostile -> plague); null when unparseable. */
    public static String familyOf(String npcDataId) {
        if (npcDataId == null) {
            return null;
        }
        int colon = npcDataId.indexOf(':');
        String path = colon < 0 ? npcDataId : npcDataId.substring(colon + 1);
        if (path.isEmpty()) {
            return null;
        }
        // Cut at the first dot, so "a.b.c" gives "a". BiomeWildFaction.factionOf cuts at the last
        // dot instead.
        int dot = path.indexOf('.');
        return dot < 0 ? path : path.substring(0, dot);
    }

    /**
     * Chance 0-1 that this family passes. A family's effective weight is its weight, at night also
     * multiplied by its night weight; families that are not named count as 1.0.
     *
     * The chance is the family's effective weight divided by the heaviest effective weight of any
     * named family (never less than 1.0), so the heaviest family always passes.
     */
    public static double acceptChance(String family, boolean night, Map<String, Double> weights,
                                      Map<String, Double> nightWeights) {
        // The cap starts at 1.0. If every named weight is below 1, families that are not named
        // always pass.
        double cap = 1.0;
        if (weights != null) {
            for (String named : weights.keySet()) {
                cap = Math.max(cap, effective(named, night, weights, nightWeights));
            }
        }
        // A family named only in nightWeights raises the cap only at night.
        if (night && nightWeights != null) {
            for (String named : nightWeights.keySet()) {
                cap = Math.max(cap, effective(named, night, weights, nightWeights));
            }
        }
        double w = family == null ? 1.0 : effective(family, night, weights, nightWeights);
        // By day with weights {a:4, b:2}: the cap is 4, so a passes with 1, b with 0.5, and an
        // unnamed family with 0.25.
        return Math.max(0, Math.min(1, w / cap));
    }

    private static double effective(String family, boolean night, Map<String, Double> weights,
                                    Map<String, Double> nightWeights) {
        double w = weight(weights, family);
        if (night) {
            w *= weight(nightWeights, family);
        }
        // A negative effective weight counts as 0, so that family never passes.
        return Math.max(0, w);
    }

    private static double weight(Map<String, Double> weights, String family) {
        if (weights == null) {
            return 1.0;
        }
        Double w = weights.get(family);
        return w == null ? 1.0 : w;
    }
}
