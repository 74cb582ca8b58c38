// Stand-in for Minecraft's World: blocks, light, biomes, time, entities and the random source.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.jalremex.stubhost.Terrain;

public abstract class class_1937 implements class_1922 {
    protected final Terrain terrain;
    private final class_5321<class_1937> key;
    private final class_5455 registries;
    private final class_5819 random;
    protected final List<class_1297> entities = new ArrayList<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected long timeOfDay;
    protected long time;

    protected class_1937(class_5321<class_1937> key, Terrain terrain, class_5455 registries, long seed) {
        this.key = key;
        this.terrain = terrain;
        this.registries = registries;
        this.random = new class_5819(seed);
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** getRegistryManager */
    public class_5455 method_30349() {
        return registries;
    }

    /** getRandom */
    public class_5819 method_8409() {
        return random;
    }

    /** getTime: game ticks since the world began. */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** setTimeOfDay */
    public void method_29199(long time) {
        timeOfDay = time;
    }

    /** isDay: the sun is up for the first 13000 ticks of each 24000. */
    public boolean method_8530() {
        // Only the time of day counts here, while the game uses its computed sky darkness, which
        // weather also raises.
        return Math.floorMod(timeOfDay, 24000L) < 13000L;
    }

    /** isNight */
    public boolean method_23886() {
        return !method_8530();
    }

    /** getBlockState */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return terrain.blockAt(pos);
    }

    /** isAir */
    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    /** isSkyVisible: nothing but air above, i.e. at or over the column's ground. */
    public boolean method_8311(class_2338 pos) {
        return pos.method_10264() >= terrain.surfaceY(pos.method_10263(), pos.method_10260());
    }

    /** getLightLevel(type, pos) */
    public int method_8314(class_1944 type, class_2338 pos) {
        // Sky light is only 15 or 0 here; the game's also fades under overhangs.
        if (type == class_1944.field_9284) return method_8311(pos) ? 15 : 0;
        return terrain.blockLight(pos);
    }

    /** getBiome(pos) */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return terrain.biomeAt(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        // Always succeeds here; the game can refuse an entity, for example one whose UUID the
        // world already holds.
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    /** Every entity still in the world. */
    public List<class_1297> entities() {
        entities.removeIf(class_1297::method_31481);
        return entities;
    }

    /** getOtherEntities(except, box, predicate) */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities()) {
            // Only the entity's position is tested here; the game matches entities whose bounding
            // box intersects the box.
            if (e != except && box.method_1008(e.method_19538()) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    /** getBlockEntity, or null */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** getPlayers */
    public abstract List<? extends class_1297> method_18456();
}
