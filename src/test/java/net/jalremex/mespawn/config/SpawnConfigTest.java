/*
 * Tests SpawnConfig.load against config/mespawn.json in a temporary game folder. A missing, empty
 * or partial file is filled out with defaults and written back, while a file that fails to parse
 * leaves the defaults live and the file as it was. The load helper also checks that load returns
 * the instance get() serves afterwards. It also checks that the _help texts are always rewritten
 * from a new SpawnConfig, whatever the file held.
 */
package net.jalremex.mespawn.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.NullSource;
import org.junit.jupiter.params.provider.ValueSource;

class SpawnConfigTest {
    @TempDir
    Path game;

    /** Loads with the given file text (null: no file) and returns what was written back. */
    private SpawnConfig load(String text) throws Exception {
        FabricLoader.setGameDir(game);
        Path file = game.resolve("config/mespawn.json");
        if (text != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        }
        SpawnConfig loaded = SpawnConfig.load();
        assertSame(loaded, SpawnConfig.get());
        // Plain Gson reads the saved file, so the test sees exactly what load wrote, apart from
        // load's own parsing.
        SpawnConfig written = new Gson().fromJson(Files.readString(file), SpawnConfig.class);
        SpawnConfig fresh = new SpawnConfig();
        // The help texts travel with the file, whatever the file held before.
        assertEquals(fresh._help, written._help);
        assertEquals(fresh.wanderers._help, written.wanderers._help);
        assertEquals(fresh.biome._help, written.biome._help);
        return written;
    }

    @ParameterizedTest
    @NullSource
    @ValueSource(strings = "")
    void missingOrEmptyFileGivesDefaults(String text) throws Exception {
        // Null stands for no file at all and "" for an empty one, and both must leave a complete
        // default file on disk.
        SpawnConfig written = load(text);
        assertEquals(96.0, SpawnConfig.get().wanderers.countRadius);
        assertEquals(4, written.underground.bands.size());
        assertEquals(1.0, written.biome.weightMultiplier.get("monster"));
        assertEquals(-1.0, written.biome.creatureSpawnProbability);
    }

    @Test
    void brokenFileGivesDefaultsAndIsLeftForTheUserToMend() throws Exception {
        FabricLoader.setGameDir(game);
        Path file = game.resolve("config/mespawn.json");
        Files.createDirectories(file.getParent());
        // The doubled comma makes this invalid JSON, so load keeps the default maxNearPlayer of 32
        // instead of the 9 written here.
        String text = "{ \"wanderers\": { \"maxNearPlayer\": 9,, } }";
        Files.writeString(file, text);
        SpawnConfig.load();
        assertEquals(32, SpawnConfig.get().wanderers.maxNearPlayer);
        assertEquals(text, Files.readString(file));
    }

    @Test
    void partialFileKeepsItsValuesAndFillsGaps() throws Exception {
        // Explicit nulls for a whole section (biome) and for single fields (bands, baseConditions,
        // sunShyRaces) are replaced by defaults. The values that are given survive, and the old
        // _help texts are replaced.
        SpawnConfig written = load("{\"_help\": \"old\", \"biome\": null, \"debug\": {\"logWanderers\": true},"
                + " \"underground\": {\"bands\": null, \"perilByBiome\": {\"x\": 2.0}},"
                + " \"wanderers\": {\"_help\": \"old\", \"maxDistance\": 120, \"countRadius\": 50,"
                + " \"baseConditions\": null, \"sunShyRaces\": null}}");
        SpawnConfig live = SpawnConfig.get();
        // countRadius comes in as 50 but ends up as 120, the maxDistance given, both in the live
        // config and in the saved file.
        assertEquals(120.0, live.wanderers.countRadius);
        assertEquals(120.0, written.wanderers.countRadius);
        assertEquals(List.of("orc", "goblin", "snaga"), live.wanderers.sunShyRaces);
        assertTrue(live.wanderers.baseConditions.structureClearance);
        assertTrue(written.debug.logWanderers);
        // bands: null brings back the four default bands, while perilByBiome from the same section
        // is kept.
        assertEquals(4, written.underground.bands.size());
        assertEquals(2.0, written.underground.perilByBiome.get("x"));
        assertEquals(1.0, live.biome.groupSizeMultiplier.get("ambient"));
    }
}
