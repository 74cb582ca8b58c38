// Stand-in for the Middle-earth mod's data-driven registries: biome events and npc types.
package net.sevenstars.jalremex.registries;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.sevenstars.jalremex.resources.datas.biome_events.BiomeEventData;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcData;

public final class DynamicRegistriesME {
    public static final class_5321<class_2378<BiomeEventData>> BIOME_EVENT =
            class_5321.method_29180(class_2960.method_60655("middle-earth", "biome_event"));
    public static final class_5321<class_2378<NpcData>> NPC_DATA =
            class_5321.method_29180(class_2960.method_60655("middle-earth", "npc_data"));

    private DynamicRegistriesME() {}
}
