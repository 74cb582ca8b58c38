package net.jalremex.mespawn.wanderer;

import java.util.List;

import net.jalremex.mespawn.mixin.BiomeEventWildSpawnsAccessor;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import net.sevenstars.jalremex.resources.datas.biome_events.BiomeEventData;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcData;

/**
 * The few things mespawn reads from Middle-earth's NPCs and data, in one place, so a change in
 * their API is mended here alone.
 */
public final class MeNpcApi {
    private MeNpcApi() {
    }

    /** The NPC's npc type id as text ("middle-earth:wild_goblins.brute"), or null before it has one. */
    public static String typeNameOf(NpcEntity npc) {
        class_2960 id = npc.getNpcDataId();
        return id == null ? null : id.toString();
    }

    /** A biome's wild-spawn entries; a biome without event data has none. */
    public static List<WildSpawnEventData> wildEntriesOf(BiomeEventData data) {
        if (data == null) {
            return List.of();
        }
        // The field is private in Middle-earth's class, hence the accessor mixin.
        return ((BiomeEventWildSpawnsAccessor) (Object) data).mespawn$wildSpawns();
    }

    public static class_2960 typeIdOf(WildSpawnEventData entry) {
        return entry.getNpcData();
    }

    public static int weightOf(WildSpawnEventData entry) {
        return entry.getWeight();
    }

    /** An npc type's data (race, faction, loot), or null when the world has no such type. */
    public static NpcData dataOf(class_3218 world, class_2960 type) {
        return world.method_30349().method_46759(DynamicRegistriesME.NPC_DATA)
                .map(registry -> registry.method_63535(type)).orElse(null);
    }
}
