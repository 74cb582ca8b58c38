// Stand-in for the Middle-earth mod's NPC entity: its npc type and its structure-manager home.
package net.sevenstars.jalremex.entity.npcs;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

public class NpcEntity extends class_1308 {
    private class_2960 npcDataId;
    private class_2338 structureManagerHostPos;

    public NpcEntity(class_1299<? extends NpcEntity> type, class_1937 world) {
        super(type, world);
    }

    /** The npc type (an id of the npc data registry), or null before one is set. */
    public class_2960 getNpcDataId() {
        return npcDataId;
    }

    public void setNpcDataId(class_2960 id) {
        this.npcDataId = id;
    }

    /** The structure manager this NPC lives at; null or the origin for none. */
    public class_2338 getStructureManagerHostPos() {
        return structureManagerHostPos;
    }

    public void setStructureManagerHostPos(class_2338 pos) {
        this.structureManagerHostPos = pos;
    }
}
