// Stand-in for the Middle-earth mod's entity types.
package net.sevenstars.jalremex.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_2960;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

public final class EntitiesME {
    public static final class_1299<NpcEntity> NPC = class_1299.register(
            class_2960.method_60655("middle-earth", "npc"), NpcEntity::new);
    public static final class_1299<class_1588> SHELOBITE_SCUTTLER = class_1299.register(
            class_2960.method_60655("middle-earth", "shelobite_scuttler"), class_1588::new);
    public static final class_1299<class_1588> CAVE_TROLL = class_1299.register(
            class_2960.method_60655("middle-earth", "cave_troll"), class_1588::new);

    private EntitiesME() {}
}
