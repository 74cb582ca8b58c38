package net.jalremex.mespawn.wanderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import net.sevenstars.jalremex.resources.datas.biome_events.BiomeEventData;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

/**
 * Which faction a biome's own wild-spawn list points at: the faction whose wild entries carry the
 * largest summed spawn weight in that biome's event data.
 *
 * Answers are cached per biome, including the empty answer for a biome without data, so each
 * biome is looked up once; clearCache() drops them.
 */
public final class BiomeWildFaction {
    private BiomeWildFaction() {
    }

    /**
     * Concurrent because lookups may come from more than one thread. NONE caches "no faction",
     * since a null from computeIfAbsent would not be stored and the biome would be looked up
     * again.
     */
    private static final Map<class_2960, String> CACHE = new ConcurrentHashMap<>();
    private static final String NONE = "";

    public static void clearCache() {
        CACHE.clear();
    }

    /** The biome's heaviest wild faction, or null when it has none. */
    public static String of(class_3218 world, class_5321<class_1959> biome) {
        if (biome == null) {
            return null;
        }
        // lookUp runs only on the first request for a biome id. After that, the world passed in is
        // not consulted for it.
        String faction = CACHE.computeIfAbsent(biome.method_29177(), id -> lookUp(world, id));
        return NONE.equals(faction) ? null : faction;
    }

    private static String lookUp(class_3218 world, class_2960 biome) {
        Optional<class_2378<BiomeEventData>> registry = world.method_30349()
                .method_46759(DynamicRegistriesME.BIOME_EVENT);
        // A missing registry is cached as NONE too, until clearCache().
        if (registry.isEmpty()) {
            return NONE;
        }
        BiomeEventData data = registry.get().method_63535(biome);
        List<WildSpawnEventData> entries = MeNpcApi.wildEntriesOf(data);
        if (entries.isEmpty()) {
            return NONE;
        }
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (WildSpawnEventData entry : entries) {
            class_2960 type = MeNpcApi.typeIdOf(entry);
            // A type id whose path has no dot yields no faction and casts no vote.
            String faction = factionOf(type == null ? null : type.toString());
            if (faction != null) {
                votes.merge(faction, MeNpcApi.weightOf(entry), Integer::sum);
            }
        }
        String best = NONE;
        // Starting at 0 with a strict comparison means a faction totalling 0 or less never wins.
        // If all factions do, the result is NONE.
        int bestWeight = 0;
        // Strict greater: on a tie the faction counted first wins.
        for (Map.Entry<String, Integer> vote : votes.entrySet()) {
            if (vote.getValue() > bestWeight) {
                bestWeight = vote.getValue();
                best = vote.getKey();
            }
        }
        return best;
    }

    /** "middle-earth:elven_warrior.welcoming" -> "elven_warrior"; null when there is no family to vote. */
    public static String factionOf(String npcDataId) {
        if (npcDataId == null) {
            return null;
        }
        int colon = npcDataId.indexOf(':');
        String path = colon < 0 ? npcDataId : npcDataId.substring(colon + 1);
        int lastDot = path.lastIndexOf('.');
        // Also rejects a path that starts with its only dot, such as ".x".
        if (lastDot <= 0) {
            return null;
        }
        // Everything before the last dot, so "a.b.c" gives "a.b". FamilyWeights.familyOf cuts at
        // the first dot instead.
        return path.substring(0, lastDot);
    }
}
