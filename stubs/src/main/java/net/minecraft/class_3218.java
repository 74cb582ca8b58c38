// Stand-in for Minecraft's ServerWorld: the world's spawners, players, chunk manager and tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.jalremex.stubhost.Terrain;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Chunks within this many chunks of a player are ticked, as with the game's simulation distance. */
    public static final int SIMULATION_DISTANCE = 10;

    private final MinecraftServer server;
    /** The world's special spawners (named as ServerWorldSpawnersMixin shadows it). */
    private final List<class_5304> field_25141;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3215 chunkManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Terrain terrain, class_5455 registries,
                      List<class_5304> spawners, long seed) {
        super(key, terrain, registries, seed);
        this.server = server;
        this.field_25141 = spawners;
        this.chunkManager = new class_3215(terrain);
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPlayers */
    @Override
    public List<class_3222> method_18456() {
        return players;
    }

    public void addPlayer(class_3222 player) {
        player.setWorld(this);
        players.add(player);
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = super.method_8333(except, box, predicate);
        for (class_3222 p : players) {
            if (p != except && box.method_1008(p.method_19538()) && predicate.test(p)) out.add(p);
        }
        return out;
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** shouldTickBlockAt: within the simulation distance of a player. */
    public boolean method_67506(class_2338 pos) {
        for (class_3222 p : players) {
            class_2338 at = p.method_24515();
            if (Math.abs((at.method_10263() >> 4) - (pos.method_10263() >> 4)) <= SIMULATION_DISTANCE
                    && Math.abs((at.method_10260() >> 4) - (pos.method_10260() >> 4)) <= SIMULATION_DISTANCE) {
                return true;
            }
        }
        return false;
    }

    /** tickSpawners(spawnMonsters, spawnAnimals): each special spawner in list order. */
    public void tickSpawners(boolean spawnMonsters, boolean spawnAnimals) {
        for (class_5304 spawner : field_25141) {
            spawner.method_6445(this, spawnMonsters, spawnAnimals);
        }
    }

    /** One world tick: spawners, block entities (Middle-earth's structure managers), then time. */
    public void tick() {
        time++;
        tickSpawners(true, true);
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            blockEntity.tick(this);
        }
        timeOfDay++;
    }
}
