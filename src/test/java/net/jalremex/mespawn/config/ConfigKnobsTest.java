/*
 * Tests the text path used to change settings: ConfigKnobs.apply takes a dotted setting path and a
 * string, returns null on success or an error message, and saves the config. find(...).read()
 * turns a setting back into text. Each test starts from a fresh temporary game folder and the
 * default config.
 */
package net.jalremex.mespawn.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigKnobsTest {
    @TempDir
    Path game;

    @BeforeEach
    void defaults() {
        FabricLoader.setGameDir(game);
        SpawnConfig.resetToDefaults();
    }

    private static SpawnConfig.Wanderers wanderers() {
        return SpawnConfig.get().wanderers;
    }

    @Test
    void tableAndListAreParsedAndSaved() {
        // Spaces around keys, '=' and commas are trimmed, and the whole number 2 becomes the
        // decimal 2.0. The read-back at the end keeps the order the entries were given in.
        assertNull(ConfigKnobs.apply("wanderers.weightByFamily", " brigand = 2, mordor = 1.5 "));
        assertNull(ConfigKnobs.apply("wanderers.sunShyRaces", "orc, goblin"));
        // Loading the saved file back proves apply wrote it.
        SpawnConfig.load();
        assertEquals(Map.of("brigand", 2.0, "mordor", 1.5), wanderers().weightByFamily);
        assertEquals(List.of("orc", "goblin"), wanderers().sunShyRaces);
        assertEquals("brigand = 2.0, mordor = 1.5", ConfigKnobs.find("wanderers.weightByFamily").read().get());
    }

    @Test
    void blankValueEmptiesTableOrList() {
        assertNull(ConfigKnobs.apply("wanderers.sunShyRaces", " "));
        assertNull(ConfigKnobs.apply("underground.perilByBiome", ""));
        assertEquals(List.of(), wanderers().sunShyRaces);
        assertEquals(Map.of(), SpawnConfig.get().underground.perilByBiome);
    }

    @Test
    void badValuesAreRefusedAndLeaveTheSetting() {
        // The error quotes the first piece that is not key = value. A value that is not a number
        // gives only the expected kind, with no quoted piece.
        assertEquals("expected map:decimal, got 'xyz'", ConfigKnobs.apply("wanderers.densityByBiome", "a = 1, xyz"));
        assertEquals("expected map:decimal", ConfigKnobs.apply("wanderers.densityByBiome", "mordor = lots"));
        assertEquals("expected bool", ConfigKnobs.apply("wanderers.enabled", "ture"));
        // Neither refused value changed the map, and enabled keeps its default of true.
        assertEquals(Map.of(), wanderers().densityByBiome);
        assertTrue(wanderers().enabled);
    }
}
