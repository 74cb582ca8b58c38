// Stand-in for the Middle-earth mod's spawn nest: its residents, and when and how it repopulates.
package net.sevenstars.jalremex.block.special.structureManager.features;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.sevenstars.jalremex.entity.EntitiesME;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.SpawnNestNodeData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureManagerData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureSpawnNestPool;

public class SpawnNestManager {
    // Shadowed by the mod's nest mixins under these names.
    private ArrayList<UUID> entities = new ArrayList<>();
    private long respawnEventTriggerTick;
    private int respawnTickDelay;
    private class_2960 id;
    private class_2338 originPos;

    public SpawnNestManager(class_2960 id, class_2338 originPos, int respawnTickDelay, long respawnEventTriggerTick) {
        this.id = id;
        this.originPos = originPos;
        this.respawnTickDelay = respawnTickDelay;
        this.respawnEventTriggerTick = respawnEventTriggerTick;
    }

    public class_2960 getId() {
        return id;
    }

    /** Host-side: a resident the world file places in the nest. */
    public void addResident(UUID resident) {
        entities.add(resident);
    }

    /** Ready once every resident is gone and the delay since the trigger tick has passed. */
    public boolean canRespawn(long time) {
        return entities.isEmpty() && time > respawnEventTriggerTick + respawnTickDelay;
    }

    /** One nest tick: residents that are gone leave the list, and an empty nest's wait starts then. */
    public void tick(StructureManagerData data, class_3218 world, class_2338 managerPos) {
        long time = world.method_8510();
        if (!entities.isEmpty()) {
            Set<UUID> alive = new HashSet<>();
            for (class_1297 e : world.entities()) alive.add(e.method_5667());
            entities.removeIf(uuid -> !alive.contains(uuid));
            if (entities.isEmpty()) respawnEventTriggerTick = time;
        }
        if (canRespawn(time)) {
            respawnEventTriggerTick = time;
            respawnAll(data, world, managerPos);
        }
    }

    /** Spawns one pool's residents at the nest, homed at the structure manager. */
    private void respawnAll(StructureManagerData data, class_3218 world, class_2338 pos) {
        SpawnNestNodeData node = data.getSpawnNest(id);
        StructureSpawnNestPool pool = node == null ? null : node.getRandomPool();
        if (pool == null) return;
        for (class_2960 npcData : pool.getNpcDatas()) {
            NpcEntity npc = EntitiesME.NPC.method_5883(world, class_3730.field_16474);
            npc.setNpcDataId(npcData);
            npc.setStructureManagerHostPos(pos);
            npc.method_5808(originPos.method_10263() + 0.5, originPos.method_10264(), originPos.method_10260() + 0.5, 0, 0);
            world.method_8649(npc);
            entities.add(npc.method_5667());
        }
    }
}
