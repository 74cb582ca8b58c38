// Stand-in host: the world file (JSON, read with Gson) and the terrain it describes.
package net.jalremex.stubhost;

import com.google.gson.annotations.SerializedName;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

/**
 * The world file. Every key may be left out. Block positions are [x, y, z], entity positions may be
 * fractional; a rectangle is "from" and "to" [x, z], a box "from" and "to" [x, y, z], both corners inclusive.
 * <pre>
 * seed, timeOfDay                          the world's random seed; the time of day in ticks
 * players: [{name, pos, yaw, pitch, op}]   op: operator level 0 to 4; the client plays as the first player
 * ground: {height, areas: [{from, to, height}]}   y of the top (grass) block; stone below it, air above
 * blocks: [{block, from, to}]              boxes of one block (air, water, lava, oak_log, stone...; "to"
 *                                          defaults to "from"); later boxes win; air boxes underground are caves
 * lights: [{pos, level}]                   block light: level minus the distance in blocks (Manhattan), brightest wins
 * biomes: {default, areas: [{from, to, minY, maxY, biome}]}   the first area holding the point wins
 * spawns: {biome: [{group, type, weight, min, max}]}      vanilla spawn entries; group "monster", "creature"...
 * structureSets: [{id, spacing, separation}]              random-spread placements, in chunks
 * structureManagers: [{pos, name, nests: [{id, pos, respawnDelay, triggerTick, pools: [{weight, npcs}]}]}]
 * entities: [{type, pos, yaw, npc, home, nest, name, tamed, leashed, persistent, rides}]
 *     type: entity type id ("middle-earth:npc", "minecraft:wolf"...); npc: its npc type; home: the position of
 *     its structure manager; nest: the id of that manager's nest it is a resident of; name: a custom name;
 *     leashed: to the first player; rides: the index (in this list) of an earlier entity it rides
 * npcTypes: {npc type: {race, faction, baseExperience, randomAddition}}
 * wildSpawns: {biome: [{npc, weight, min, max, conditions: {minLight, maxLight, requireNight, minHeight,
 *     maxHeight, environment, maxNearby, crowdingRadius, structureClearance, minimumSpace}}]}
 * </pre>
 */
public final class WorldFile implements Terrain {
    public long seed;
    public long timeOfDay;
    public List<Player> players = List.of();
    public Ground ground = new Ground();
    public List<Box> blocks = List.of();
    public List<Light> lights = List.of();
    public Biomes biomes = new Biomes();
    public Map<String, List<SpawnEntry>> spawns = Map.of();
    public List<StructureSet> structureSets = List.of();
    public List<Manager> structureManagers = List.of();
    public List<Entity> entities = List.of();
    public Map<String, NpcType> npcTypes = Map.of();
    public Map<String, List<Wild>> wildSpawns = Map.of();

    /** The biome registry's entries by id, set by the host once it has built them. */
    transient Map<String, class_6880<class_1959>> biomeEntries;

    public static final class Player {
        public String name;
        public double[] pos;
        public float yaw, pitch;
        public int op;
    }

    public static final class Ground {
        public int height = 64;
        public List<Area> areas = List.of();
    }

    public static final class Area {
        public int[] from, to;
        public int height;
        public Integer minY, maxY;
        public String biome;

        boolean holds(int x, int z) {
            return x >= Math.min(from[0], to[0]) && x <= Math.max(from[0], to[0])
                    && z >= Math.min(from[1], to[1]) && z <= Math.max(from[1], to[1]);
        }
    }

    public static final class Box {
        public String block;
        public int[] from, to;

        int[] to() {
            return to == null ? from : to;
        }

        boolean holds(int x, int z) {
            return x >= Math.min(from[0], to()[0]) && x <= Math.max(from[0], to()[0])
                    && z >= Math.min(from[2], to()[2]) && z <= Math.max(from[2], to()[2]);
        }

        boolean holds(int x, int y, int z) {
            return holds(x, z) && y >= Math.min(from[1], to()[1]) && y <= Math.max(from[1], to()[1]);
        }
    }

    public static final class Light {
        public int[] pos;
        public int level;
    }

    public static final class Biomes {
        @SerializedName("default")
        public String defaultBiome = "minecraft:plains";
        public List<Area> areas = List.of();
    }

    public static final class SpawnEntry {
        public String group, type;
        public int weight, min, max;
    }

    public static final class StructureSet {
        public String id;
        public int spacing, separation;
    }

    public static final class Manager {
        public int[] pos;
        public String name;
        public List<Nest> nests = List.of();
    }

    public static final class Nest {
        public String id;
        public int[] pos;
        public int respawnDelay = 72000;
        public long triggerTick;
        public List<Pool> pools = List.of();
    }

    public static final class Pool {
        public int weight = 1;
        public List<String> npcs = List.of();
    }

    public static final class Entity {
        public String type, npc, nest, name;
        public double[] pos;
        public float yaw;
        public int[] home;
        public boolean tamed, leashed, persistent;
        public Integer rides;
    }

    public static final class NpcType {
        public String race, faction;
        public Integer baseExperience, randomAddition;
    }

    public static final class Wild {
        public String npc;
        public int weight, min, max;
        public Conditions conditions;

        WildSpawnEventData data() {
            WildSpawnEventData entry = new WildSpawnEventData(class_2960.method_60654(npc), weight, min, max);
            if (conditions == null) return entry;
            Conditions c = conditions;
            return entry.conditions(c.minLight, c.maxLight, c.requireNight, c.minHeight, c.maxHeight, c.environment,
                    c.maxNearby, c.crowdingRadius, c.structureClearance, c.minimumSpace);
        }
    }

    /** The defaults are Middle-earth's, as WildSpawnEventData starts with them. */
    public static final class Conditions {
        public int minLight = 0, maxLight = 15;
        public boolean requireNight;
        public int minHeight = -64, maxHeight = 320;
        public String environment = "any";
        public int maxNearby, crowdingRadius = 256, structureClearance, minimumSpace = 2;
    }

    /** Every biome id the file names, the default first. */
    Set<String> biomeIds() {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(biomes.defaultBiome);
        for (Area area : biomes.areas) ids.add(area.biome);
        ids.addAll(spawns.keySet());
        ids.addAll(wildSpawns.keySet());
        return ids;
    }

    private int groundHeight(int x, int z) {
        for (Area area : ground.areas) {
            if (area.holds(x, z)) return area.height;
        }
        return ground.height;
    }

    /** The first air block above the highest block that is not air (trees and water count). */
    @Override
    public int surfaceY(int x, int z) {
        int y = groundHeight(x, z);
        for (Box box : blocks) {
            if (box.holds(x, z)) y = Math.max(y, Math.max(box.from[1], box.to()[1]));
        }
        while (y > -64 && blockAt(new class_2338(x, y, z)).method_26215()) y--;
        return y + 1;
    }

    @Override
    public class_2680 blockAt(class_2338 pos) {
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        for (int i = blocks.size() - 1; i >= 0; i--) {
            Box box = blocks.get(i);
            if (box.holds(x, y, z)) return class_2246.BY_NAME.get(box.block).method_9564();
        }
        int ground = groundHeight(x, z);
        return (y > ground ? class_2246.field_10124 : y == ground ? class_2246.field_10219 : class_2246.field_10340)
                .method_9564();
    }

    @Override
    public int blockLight(class_2338 pos) {
        int light = 0;
        for (Light source : lights) {
            int distance = Math.abs(pos.method_10263() - source.pos[0]) + Math.abs(pos.method_10264() - source.pos[1])
                    + Math.abs(pos.method_10260() - source.pos[2]);
            light = Math.max(light, Math.min(15, source.level) - distance);
        }
        return light;
    }

    @Override
    public class_6880<class_1959> biomeAt(int x, int y, int z) {
        for (Area area : biomes.areas) {
            if (area.holds(x, z) && (area.minY == null || y >= area.minY) && (area.maxY == null || y <= area.maxY)) {
                return biomeEntries.get(area.biome);
            }
        }
        return biomeEntries.get(biomes.defaultBiome);
    }
}
