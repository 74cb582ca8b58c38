package net.jalremex.mespawn.analysis;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.NpcTraitProvider;
import net.jalremex.mespawn.wanderer.MeNpcApi;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.sevenstars.jalremex.block.special.structureManager.StructureManagerBlockEntity;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/**
 * Snapshot survey of the {@code NpcEntity} population around a player: who is
 * living in which structure manager's buildings, and who is out wandering.
 */
public final class NpcAnalyzer {

    /** Host position that marks an NPC without a home. */
    public static final class_2338 NO_HOME = class_2338.field_10980;

    /**
     * A structure-manager building that hosts at least one NPC.
     *
     * @param managerBlockPresent whether a block entity is loaded at {@code pos}
     */
    public record Building(class_2338 pos, String name, int residents, double distance,
                           boolean managerBlockPresent, Map<String, Integer> types,
                           Map<String, Map<String, Integer>> traits) {}

    /** Survey result; {@code traits} counts addon trait labels across every NPC found. */
    public record Report(int npcTotal, int wild, int settlement, List<Building> buildings,
                         Map<String, Integer> wildTypes, Map<String, Integer> allTypes,
                         Map<String, Map<String, Integer>> traits) {}

    private NpcAnalyzer() {}

    /**
     * @param player the survey's centre (where the command was issued)
     * @param radius half-side of the box scanned, in blocks
     */
    public static Report analyze(class_3222 player, int radius) {
        class_3218 world = player.method_51469();
        class_243 centre = player.method_19538();
        // Each side is radius * 2, which gives the half-side described above, and this holds
        // vertically as well.
        class_238 box = class_238.method_30048(centre, radius * 2.0, radius * 2.0, radius * 2.0);

        // Insertion order keeps hosts in first-seen order. The stable sort below preserves that
        // order among buildings with equal resident counts.
        Map<class_2338, List<NpcEntity>> byHost = new LinkedHashMap<>();
        Map<String, Integer> wildTypes = new LinkedHashMap<>();
        Map<String, Integer> allTypes = new LinkedHashMap<>();
        // Addon trait labels, counted over every NPC in the box.
        Map<String, Map<String, Integer>> allTraits = new LinkedHashMap<>();
        int wild = 0;
        int settlement = 0;

        for (class_1297 en : world.method_8333(null, box, e -> e instanceof NpcEntity)) {
            NpcEntity npc = (NpcEntity) en;
            String type = typeOf(npc);
            allTypes.merge(type, 1, Integer::sum);
            countTraits(allTraits, npc);

            class_2338 host = npc.getStructureManagerHostPos();
            // Both a null host and NO_HOME count as wild.
            if (host == null || NO_HOME.equals(host)) {
                wild++;
                wildTypes.merge(type, 1, Integer::sum);
            } else {
                settlement++;
                // NPCs are grouped only by host position, so a building is listed even when no
                // block entity is loaded there.
                byHost.computeIfAbsent(host, p -> new ArrayList<>()).add(npc);
            }
        }

        List<Building> buildings = new ArrayList<>();
        for (var entry : byHost.entrySet()) {
            class_2338 pos = entry.getKey();
            Map<String, Integer> types = new LinkedHashMap<>();
            Map<String, Map<String, Integer>> traits = new LinkedHashMap<>();
            for (NpcEntity npc : entry.getValue()) {
                types.merge(typeOf(npc), 1, Integer::sum);
                countTraits(traits, npc);
            }
            // The building's name comes from its structure manager block entity, if loaded.
            class_2586 be = world.method_8321(pos);
            // residents counts only NPCs inside the box, so a building with residents outside it
            // reports fewer.
            buildings.add(new Building(pos, nameOf(be), entry.getValue().size(),
                    Math.sqrt(centre.method_1025(class_243.method_24953(pos))), be != null,
                    sortDesc(types), traits));
        }
        buildings.sort(Comparator.comparingInt(Building::residents).reversed());

        // npcTotal always equals the number of NPCs found, since each one is counted as either
        // wild or settlement.
        return new Report(wild + settlement, wild, settlement, buildings,
                sortDesc(wildTypes), sortDesc(allTypes), allTraits);
    }

    /**
     * Tallies every registered {@link NpcTraitProvider}'s label for one NPC.
     * Providers that throw are skipped.
     */
    private static void countTraits(Map<String, Map<String, Integer>> into, NpcEntity npc) {
        for (NpcTraitProvider provider : MeSpawnExtensions.traits()) {
            String label;
            try {
                label = provider.labelOf(npc);
            } catch (Throwable t) {
                // Throwable also catches Errors, so a failing provider only loses its label for
                // this NPC.
                continue;
            }
            // A null label is skipped; labels are grouped under the provider's id.
            if (label != null) {
                into.computeIfAbsent(provider.id(), k -> new LinkedHashMap<>()).merge(label, 1, Integer::sum);
            }
        }
    }

    private static String nameOf(class_2586 be) {
        if (be instanceof StructureManagerBlockEntity sm) {
            return sm.method_5476().getString();
        }
        // Empty when nothing is loaded there or when the block entity is another kind, so
        // managerBlockPresent can be true while the name is empty.
        return "";
    }

    private static String typeOf(NpcEntity npc) {
        // Prefer the type name from the NPC API; fall back to the entity type id.
        String keyed = MeNpcApi.typeNameOf(npc);
        if (keyed != null) {
            return keyed;
        }
        return class_7923.field_41177.method_10221(npc.method_5864()).toString();
    }

    /**
     * Returns a new map and leaves the input unchanged. The sorted stream is stable, so equal
     * counts keep their insertion order.
     */
    private static Map<String, Integer> sortDesc(Map<String, Integer> map) {
        Map<String, Integer> out = new LinkedHashMap<>();
        map.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }
}
