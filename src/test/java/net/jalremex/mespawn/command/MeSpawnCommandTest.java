/*
 * Types /mespawn subcommands into the host's command dispatcher as an operator or as the plain
 * player Bilbo, and checks both the text players are told and the resulting config or world state.
 * Every test boots a fresh host with a hostile cap of 0, on a world holding two settlement
 * soldiers beside Meduseld, one wild soldier, three zombies (one named Gorbag) and a mordor area
 * east of the origin. Section and trait extensions are registered inside individual tests, where
 * the commands then treat their keys like built-in ones.
 */
package net.jalremex.mespawn.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.jalremex.mespawn.TestHost;
import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.NpcTraitProvider;
import net.jalremex.mespawn.api.SettingsSection;
import net.jalremex.mespawn.client.MeSpawnConfigScreen;
import net.jalremex.mespawn.config.Presets;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /mespawn as a player types it, through the dispatcher the host registers. */
class MeSpawnCommandTest {
    private static final String WORLD = """
            {"players": [{"name": "Aragorn", "pos": [0.5, 65, 0.5], "op": 4}, {"name": "Bilbo", "pos": [0.5, 65, 2.5]}],
             "biomes": {"default": "middle-earth:rohan", "areas": [{"from": [300, -50], "to": [400, 50], "biome": "middle-earth:mordor"}]},
             "npcTypes": {"middle-earth:rohan.soldier": {"race": "man", "faction": "rohan", "baseExperience": 5}},
             "wildSpawns": {"middle-earth:rohan": [{"npc": "middle-earth:rohan.soldier", "weight": 5, "min": 1, "max": 2}]},
             "structureManagers": [{"pos": [10, 65, 10], "name": "Meduseld"}],
             "entities": [
               {"type": "middle-earth:npc", "npc": "middle-earth:rohan.soldier", "pos": [5.5, 65, 5.5], "home": [10, 65, 10]},
               {"type": "middle-earth:npc", "npc": "middle-earth:rohan.soldier", "pos": [6.5, 65, 5.5], "home": [10, 65, 10]},
               {"type": "middle-earth:npc", "npc": "middle-earth:rohan.soldier", "pos": [-20.5, 65, 0.5]},
               {"type": "minecraft:zombie", "pos": [3.5, 65, 0.5]}, {"type": "minecraft:zombie", "pos": [40.5, 65, 0.5]},
               {"type": "minecraft:zombie", "pos": [50.5, 65, 0.5], "name": "Gorbag"}]}
            """;

    @TempDir
    Path game;

    private TestHost boot() throws Exception {
        // A hostile cap of 0 makes every unprotected hostile beyond the too-close range an excess
        // for the cull tests.
        return new TestHost(game, "{\"cull\": {\"maxHostilePerPlayer\": 0}}", WORLD);
    }

    @Test
    void setWritesTablesAndAnswersWhyItRefuses() throws Exception {
        TestHost t = boot();
        // The map value is parsed from "key = number" pairs and echoed back with the numbers as
        // doubles.
        assertEquals("wanderers.weightByFamily = brigand = 2.0, mordor = 1.5\n",
                t.run("/mespawn set wanderers.weightByFamily brigand = 2, mordor = 1.5"));
        assertEquals(1.5, SpawnConfig.get().wanderers.weightByFamily.get("mordor"));
        assertEquals("mespawn: wanderers.nope - unknown setting\n", t.run("/mespawn set wanderers.nope 3"));
        assertEquals("mespawn: wanderers.maxNearPlayer - expected int\n", t.run("/mespawn set wanderers.maxNearPlayer many"));
        // The rejected value leaves maxNearPlayer at its default of 32.
        assertEquals(32, SpawnConfig.get().wanderers.maxNearPlayer);
    }

    @Test
    void setAndPresetLoadOnALentKeyWriteThroughItsOwnerAndSaveIt() throws Exception {
        TestHost t = boot();
        AtomicReference<String> level = new AtomicReference<>("1");
        AtomicInteger saves = new AtomicInteger();
        MeSpawnExtensions.addSettings(new SettingsSection() {
            public String id() {
                return "addon";
            }

            public List<Setting> settings() {
                return List.of(new Setting("addon.level", "int", level::get, level::set));
            }

            public void save() {
                saves.incrementAndGet();
            }
        });
        // Setting a lent key calls the owner's setter with the raw text and then its save once.
        assertEquals("addon.level = 7\n", t.run("/mespawn set addon.level 7"));
        assertEquals("7", level.get());
        assertEquals(1, saves.get());
        assertNull(Presets.saveAs("seven"));
        t.run("/mespawn set addon.level 9");
        // Loading the preset writes 7 back through the setter and saves again, making three saves
        // in all.
        assertNull(Presets.load("seven", null));
        assertEquals("7", level.get());
        assertEquals(3, saves.get());
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        TestHost t = boot();
        // The file is overwritten behind the mod's back, so only reload can pick up the 5.
        Files.writeString(game.resolve("config/mespawn.json"), "{\"wanderers\": {\"maxNearPlayer\": 5}}");
        assertTrue(t.run("/mespawn reload").contains("reloaded"));
        assertEquals(5, SpawnConfig.get().wanderers.maxNearPlayer);
    }

    @Test
    void guiOpensTheScreenForAnOperatorOnly() throws Exception {
        TestHost t = boot();
        assertEquals("mespawn settings are for operators only\n", t.run("as Bilbo /mespawn gui"));
        t.run("/mespawn gui");
        assertTrue(class_310.method_1551().field_1755 instanceof MeSpawnConfigScreen);
    }

    @Test
    void operatorSubcommandsAreUnknownToOthers() throws Exception {
        TestHost t = boot();
        assertEquals("Unknown or incomplete command\n", t.run("as Bilbo /mespawn cull"));
        // The world still holds all six entities, so the refused cull removed nothing.
        assertEquals(6, t.host.world().entities().size());
    }

    @Test
    void cullRemovesTheFarthestAndCheckReportsEachBucket() throws Exception {
        TestHost t = boot();
        // Each line reads count/limit; the hostile line counts the three zombies against the cap
        // of 0, spares Gorbag for its custom name and the zombie at 3.5 as too close, leaving the
        // one at 40.5 to remove.
        assertEquals("""
                npc: 1/20, protected 0, too close 1, would remove 0
                settlement: 2/60, protected 0, too close 2, would remove 0
                hostile: 3/0, protected 1 [custom_name 1], too close 1, would remove 1
                """, t.run("/mespawn cull check"));
        assertEquals("mespawn: culled 1, npc 0, settlement 0, hostile 1, animal 0\n", t.run("/mespawn cull"));
        // Only the zombie at x 40.5 is gone, matching the check's forecast.
        assertTrue(t.host.world().entities().stream().noneMatch(e -> e.method_23317() == 40.5));
    }

    @Test
    void npcsCountsBuildingsWandererTypesAndAddonTraits() throws Exception {
        TestHost t = boot();
        MeSpawnExtensions.addTrait(new NpcTraitProvider() {
            public String id() {
                return "ranks";
            }

            // Labels by x, so the wild soldier at -20.5 is a scout and the two settlement soldiers
            // are guards.
            public String labelOf(class_1297 npc) {
                return ((NpcEntity) npc).method_23317() < 0 ? "scout" : "guard";
            }
        });
        // All three soldiers lie within 64 blocks of Aragorn; the two with a home at Meduseld
        // count as its residents and the third as wild.
        assertEquals("""
                NPCs within 64: 3 (wild 1, settlement 2)
                  Meduseld: 2 residents, 14 blocks, {middle-earth:rohan.soldier=2}
                wild: {middle-earth:rohan.soldier=1}
                ranks: {guard=2, scout=1}
                """, t.run("/mespawn npcs"));
    }

    @Test
    void probeReportsTheBiomeOutcomesAndMiddleEarthsSpawner() throws Exception {
        TestHost t = boot();
        // One tick runs first so that Middle-earth's spawner is on the world before the probe
        // reports it.
        t.run("tick 1");
        String told = t.run("/mespawn probe 50");
        // The faction rohan comes from the soldier's npcTypes entry, the biome's wild spawn.
        assertTrue(told.startsWith("probe in middle-earth:rohan (faction rohan), 50 attempts\n"), told);
        assertTrue(told.endsWith("Middle-earth's own spawner is on this world\n"), told);
    }

    @Test
    void locateFindsTheNearestSampleOrSaysNone() throws Exception {
        TestHost t = boot();
        // From Aragorn at 0.5 65 0.5 to the sample at 320 100 -32 the offsets are 319.5, 35 and
        // 32.5, whose straight-line length rounds to 323.
        assertEquals("middle-earth:mordor at 320 100 -32, 323 blocks away, 440 samples\n",
                t.run("/mespawn locate middle-earth:mordor 1000 32"));
        // The world has no shire area, so the search of 500 blocks reports none.
        assertEquals("mespawn: no middle-earth:shire within 500 blocks\n", t.run("/mespawn locate middle-earth:shire 500"));
    }
}
