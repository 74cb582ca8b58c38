package net.jalremex.mespawn.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How many growth passes each kind of nested settlement gets, looked up by the kind
 * part of its nest id.
 */
public final class SettlementSizes {

    private SettlementSizes() {}

    /**
     * This array and those in PASSES are returned as they are, shared by every caller, so callers
     * must not modify them.
     */
    private static final int[] DEFAULT_PASSES = {4, 6};

    /** kind keys ("mordor_camp") to growth passes — keys, not full nest ids. */
    private static final Map<String, int[]> PASSES = build();

    /**
     * Growth passes for a nested settlement, keyed by its nest id
     * ("middle-earth:mordor_camp_nests"). Unknown kinds and ids without "_nests" get
     * the default passes.
     */
    public static int[] passesForNest(String nestId) {
        if (nestId == null) return DEFAULT_PASSES;
        // Only the first "_nests" counts.
        int marker = nestId.indexOf("_nests");
        if (marker < 0) return DEFAULT_PASSES;
        // The kind sits between the namespace colon and "_nests".
        int colon = nestId.indexOf(':');
        // For "middle-earth:mordor_camp_nests", colon is 12 and marker is 24, giving
        // "mordor_camp". With no colon, indexOf returns -1 and the kind starts at index 0. A colon
        // placed after "_nests" makes substring throw.
        String kind = nestId.substring(colon + 1, marker);
        // Kinds that are not listed fall back to DEFAULT_PASSES.
        return PASSES.getOrDefault(kind, DEFAULT_PASSES);
    }

    private static Map<String, int[]> build() {
        Map<String, int[]> map = new LinkedHashMap<>();
        // Fortresses and camps.
        map.put("mordor_camp", new int[]{4, 5});
        map.put("gundabad_camp", new int[]{4, 5});
        map.put("moria_hall", new int[]{4, 5});
        map.put("isengard_camp", new int[]{3, 4});
        // Settled realms.
        map.put("shire_village", new int[]{2, 3});
        map.put("gondor_village", new int[]{3, 4});
        map.put("gondor_lord", new int[]{3, 4});
        map.put("dale_village", new int[]{3, 4});
        map.put("dale_keep", new int[]{2, 3});
        map.put("rohan_village", new int[]{2, 3});
        map.put("rohan_military", new int[]{3, 4});
        map.put("erebor_generic", new int[]{2, 3});
        map.put("lothlorien_hamlet", new int[]{3, 4});
        map.put("woodland_realm_hamlet", new int[]{4, 5});
        map.put("woodland_realm_hall", new int[]{2, 3});
        map.put("brigand_dungeon", new int[]{2, 4});
        return map;
    }
}
