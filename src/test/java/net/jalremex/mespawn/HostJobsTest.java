/*
 * Boots a test host on the JSON world below, with a config chosen per test, and checks the mod's
 * world jobs end to end: the startup log and written config, structure-set spacing, nest
 * repopulation, biome spawn-table tuning, the timed cull and the one-time spawner report. Each
 * test builds a fresh host through boot, drives it with command or tick lines via TestHost.run,
 * and reads results straight from the host's registries and entity list. The shared world puts one
 * operator at the origin, five zombies in a row east of him from x 30.5 to 70.5, one nest with a
 * 9-to-1 pool, and three rohan spawn entries for the biome tuner to rewrite.
 */
package net.jalremex.mespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.jalremex.mespawn.analysis.WandererProbe;
import net.minecraft.class_1297;
import net.minecraft.class_1311;
import net.minecraft.class_2960;
import net.minecraft.class_5483;
import net.minecraft.class_6010;
import net.minecraft.class_6872;
import net.minecraft.class_7924;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.world.spawners.SpawnerNPCs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's world jobs as the host runs them: at start, on commands and on server ticks. */
class HostJobsTest {
    private static final String WORLD = """
            {"players": [{"name": "Aragorn", "pos": [0.5, 65, 0.5], "op": 4}],
             "biomes": {"default": "middle-earth:rohan"},
             "spawns": {"middle-earth:rohan": [
               {"group": "monster", "type": "minecraft:zombie", "weight": 100, "min": 4, "max": 4},
               {"group": "monster", "type": "middle-earth:npc", "weight": 40, "min": 1, "max": 2},
               {"group": "creature", "type": "minecraft:cow", "weight": 10, "min": 2, "max": 4}]},
             "structureSets": [{"id": "middle-earth:rohan", "spacing": 21, "separation": 8},
               {"id": "minecraft:villages", "spacing": 34, "separation": 8}],
             "structureManagers": [{"pos": [10, 65, 10], "name": "Hall", "nests": [
               {"id": "middle-earth:rohan_village_nests", "pos": [12, 65, 12], "pools": [
                 {"weight": 9, "npcs": ["middle-earth:rohan.soldier"]},
                 {"weight": 1, "npcs": ["middle-earth:rohan.farmer"]}]}]}],
             "entities": [{"type": "minecraft:zombie", "pos": [30.5, 65, 0.5]}, {"type": "minecraft:zombie", "pos": [70.5, 65, 0.5]},
               {"type": "minecraft:zombie", "pos": [40.5, 65, 0.5]}, {"type": "minecraft:zombie", "pos": [60.5, 65, 0.5]},
               {"type": "minecraft:zombie", "pos": [50.5, 65, 0.5]}]}
            """;

    @TempDir
    Path game;

    /**
     * A null config writes no config file, so the mod starts from its own defaults and writes the
     * file itself.
     */
    private TestHost boot(String config) throws Exception {
        return new TestHost(game, config, WORLD);
    }

    /**
     * Looks up the named structure set's placement and renders its two numbers as "a/b", which the
     * tests compare with the world's spacing and separation.
     */
    private static String spacing(TestHost t, String set) {
        var placement = (class_6872) t.host.server().method_30611().method_30530(class_7924.field_41248)
                .method_63535(class_2960.method_60654(set)).comp_511();
        return placement.method_41632() + "/" + placement.method_41633();
    }

    @Test
    void modStartsWritesItsConfigAndLogsAtServerStart() throws Exception {
        String text = TestHost.logOf(() -> boot(null));
        // The tuner's counters add up over every host this JVM booted, so only their presence is checked.
        assertTrue(text.indexOf("initialized") < text.indexOf("Biome spawn tuning: biomes processed: "), text);
        assertTrue(text.contains("npc entries removed from biome spawning: "), text);
        assertTrue(text.contains("[settlements] spacing left as Middle-earth wrote it"), text);
        assertTrue(Files.readString(game.resolve("config/mespawn.json")).contains("\"_help\""));
    }

    @Test
    void settlementSpacingFromConfigThenAfterSet() throws Exception {
        // With a 0.5 multiplier, rohan's spacing 21 becomes 11 and its separation 8 becomes 4,
        // while minecraft:villages keeps its 34/8.
        TestHost t = boot("{\"settlements\": {\"spacingMultiplier\": 0.5}}");
        assertEquals("11/4", spacing(t, "middle-earth:rohan"));
        assertEquals("34/8", spacing(t, "minecraft:villages"));
        // An explicit per-set value overrides the multiplied one; setting rohan to 14 moves the
        // separation to 5 along with it.
        t.run("/mespawn set settlements.spacing.rohan 14");
        assertEquals("14/5", spacing(t, "middle-earth:rohan"));
    }

    /**
     * Counts only NPCs tied to a structure manager, so the zombies and any wild NPCs are left out.
     */
    private static List<NpcEntity> residents(TestHost t) {
        return t.host.world().entities().stream()
                .filter(e -> e instanceof NpcEntity npc && npc.getStructureManagerHostPos() != null)
                .map(e -> (NpcEntity) e).toList();
    }

    @Test
    void nestPopulatesAtOnceInPassesThenAfterTheConfiguredDelayByPoolWeight() throws Exception {
        TestHost t = boot("{\"settlements\": {\"populationMultiplier\": 2, \"respawnDelayTicks\": 3}}");
        // One tick is enough for the nest to fill at once, before any respawn delay applies.
        t.run("tick 1");
        // A rohan_village nest takes 2 to 3 passes, doubled; each pool holds one NPC.
        int first = residents(t).size();
        assertTrue(first >= 4 && first <= 6, first + " residents");
        Map<String, Integer> drawn = new TreeMap<>();
        // Thirty kill-and-refill rounds gather enough draws for the pool-weight check at the end
        // to be stable.
        for (int round = 0; round < 30; round++) {
            for (NpcEntity npc : residents(t)) {
                drawn.merge(npc.getNpcDataId().method_12832(), 1, Integer::sum);
                npc.method_31472();
            }
            // The nest sees them gone on the next tick, then waits 3 ticks instead of Middle-earth's 72000.
            t.run("tick 4");
            // Four ticks after the kill (one to notice, three of delay) the nest must still be
            // empty; only the next tick refills it.
            assertEquals(0, residents(t).size());
            t.run("tick 1");
            assertFalse(residents(t).isEmpty());
        }
        // Weights 9 and 1; pools drawn alike would give the soldier about half.
        int total = drawn.values().stream().mapToInt(Integer::intValue).sum();
        // The 9-to-1 weights predict about 90 percent soldiers, so the 75 percent bar separates
        // weighted draws from the roughly 50 percent of even ones.
        assertTrue(drawn.get("rohan.soldier") > 0.75 * total, drawn.toString());
    }

    /**
     * Renders each weighted entry of the rohan biome's list for one spawn group as "type weight
     * min-max".
     */
    private static String entries(TestHost t, class_1311 group) {
        class_5483 spawns = t.host.server().method_30611().method_30530(class_7924.field_41236)
                .method_63535(class_2960.method_60654("middle-earth:rohan")).method_30966();
        return spawns.method_31004(group).method_34994().stream().map((class_6010<class_5483.class_1964> w) ->
                w.comp_2542().comp_3488() + " " + w.comp_2543() + " " + w.comp_2542().comp_3489() + "-" + w.comp_2542().comp_3490())
                .toList().toString();
    }

    @Test
    void biomeTuningDropsNpcMonstersAndScalesEntries() throws Exception {
        TestHost t = boot("{\"biome\": {\"weightMultiplier\": {\"monster\": 0.5}, \"groupSizeMultiplier\": {\"creature\": 2}}}");
        // The zombie's weight 100 is halved to 50 and its 4-4 group is untouched, and the
        // middle-earth:npc entry is gone from the list.
        assertEquals("[minecraft:zombie 50 4-4]", entries(t, class_1311.field_6302));
        // The cow keeps weight 10 while its 2-4 group size doubles to 4-8.
        assertEquals("[minecraft:cow 10 4-8]", entries(t, class_1311.field_6294));
    }

    @Test
    void automaticCullEveryIntervalTakesTheFarthest() throws Exception {
        TestHost t = boot("{\"cull\": {\"enabled\": true, \"intervalSeconds\": 1, \"maxHostilePerPlayer\": 2}}");
        // Nineteen ticks are one short of the 1-second interval at 20 ticks a second, so all five
        // zombies are still there.
        t.run("tick 19");
        assertEquals(5, t.host.world().entities().stream().filter(e -> !(e instanceof NpcEntity)).count());
        t.run("tick 1");
        // On the twentieth tick the cull keeps the two zombies nearest the player at x 0.5 and
        // removes those at 50.5, 60.5 and 70.5.
        assertEquals(List.of(30.5, 40.5), t.host.world().entities().stream()
                .filter(e -> !(e instanceof NpcEntity)).map(class_1297::method_23317).sorted().toList());
    }

    @Test
    void spawnerListIsReportedOnceAndMiddleEarthsSpawnerRemembered() throws Exception {
        TestHost t = boot(null);
        // Two ticks are run so that a second report, if one were made, would show up in the same
        // captured log.
        String log = t.logged("tick 2");
        assertTrue(log.contains("[spawners] minecraft:overworld has") && log.contains("SpawnerNPCs"), log);
        // The first and last "[spawners]" positions being equal proves the list was logged exactly
        // once.
        assertEquals(log.indexOf("[spawners]"), log.lastIndexOf("[spawners]"), log);
        // The probe must hand back Middle-earth's SpawnerNPCs instance for this world, showing the
        // mod kept a reference to it.
        assertInstanceOf(SpawnerNPCs.class, WandererProbe.of(t.host.world()));
    }
}
