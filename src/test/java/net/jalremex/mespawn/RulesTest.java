/*
 * Calls the pure rule helpers behind the jobs directly, without booting a host: cull selection,
 * family accept chances, depth bands, light and placement checks, region density lookups, nest
 * pass counts, the extension settings registry and preset files. Each test feeds small hand-made
 * inputs and asserts the exact result, so every expected value below can be traced by hand from
 * its arguments. Only the preset test touches disk, pointing FabricLoader at a temporary game
 * directory before loading the config.
 */
package net.jalremex.mespawn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.SettingsSection;
import net.jalremex.mespawn.config.Presets;
import net.jalremex.mespawn.config.SettlementSizes;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.cull.CullMath;
import net.jalremex.mespawn.wanderer.BiomeWildFaction;
import net.jalremex.mespawn.wanderer.DepthBands;
import net.jalremex.mespawn.wanderer.FamilyWeights;
import net.jalremex.mespawn.wanderer.LightRule;
import net.jalremex.mespawn.wanderer.RegionDensity;
import net.jalremex.mespawn.wanderer.SpawnPlacement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, asked directly. */
class RulesTest {

    @Test
    void cullSparesProtectedAndCloseOnesAndTakesTheFarthestExcess() {
        // Each candidate is built from an id, a distance and a protected flag.
        var near = new CullMath.Candidate(1, 10, false);
        var edge = new CullMath.Candidate(2, 24, false);
        var guarded = new CullMath.Candidate(3, 90, true);
        var far = new CullMath.Candidate(4, 60, false);
        // With a limit of 1 and a too-close distance of 24, the guarded one and the one at 10 are
        // spared, yet the close one still counts toward the limit; edge at exactly 24 is
        // removable, and the excess goes farthest first, far before edge.
        assertEquals(List.of(far, edge), CullMath.selectForRemoval(List.of(near, edge, guarded, far), 1, 24));
        // Two candidates under a limit of 2 leave no excess, so nothing is returned.
        assertEquals(List.of(), CullMath.selectForRemoval(List.of(near, far), 2, 24));
        // A negative limit still spares the close candidate and removes only the farther one.
        assertEquals(List.of(far), CullMath.selectForRemoval(List.of(near, far), -3, 24));
    }

    @Test
    void familyWeightsScaleAgainstTheHeaviestFamily() {
        Map<String, Double> day = Map.of("a", 4.0, "b", 2.0);
        // A family's chance is its weight over the heaviest weight, so a at 4 gets 1.0 and b at 2
        // gets 0.5.
        assertEquals(1.0, FamilyWeights.acceptChance("a", false, day, Map.of()));
        assertEquals(0.5, FamilyWeights.acceptChance("b", false, day, Map.of()));
        // A family missing from the table still gets a chance, here 0.25 against the heaviest
        // weight of 4.
        assertEquals(0.25, FamilyWeights.acceptChance("c", false, day, Map.of()));
        // A night weight counts only at night, on top of the day weight.
        assertEquals(0.125, FamilyWeights.acceptChance("c", true, day, Map.of("b", 4.0)));
        // The same night table passed by day leaves c's chance at 0.25, unchanged.
        assertEquals(0.25, FamilyWeights.acceptChance("c", false, day, Map.of("b", 4.0)));
        // The family is the first dotted part of the id's path, while the faction below keeps the
        // first two parts.
        assertEquals("wild_goblins", FamilyWeights.familyOf("middle-earth:wild_goblins.brute.elite"));
        assertEquals("wild_goblins.brute", BiomeWildFaction.factionOf("middle-earth:wild_goblins.brute.elite"));
        // An id path without a dot has no wild faction and yields null.
        assertNull(BiomeWildFaction.factionOf("middle-earth:troll"));
    }

    @Test
    void depthBandsPickTheShallowestBandBelowAndScaleByPeril() {
        // Each band has a name, a top height, a map, a peril value and a final count used by
        // groupBonus.
        var upper = new SpawnConfig.DepthBand("deeps", 0, Map.of(), 0.3, 3);
        var lower = new SpawnConfig.DepthBand("nameless", -40, Map.of(), 0.9, 1);
        List<SpawnConfig.DepthBand> bands = List.of(upper, lower);
        // A height of -10 lies below the upper band's top of 0 but above the lower's -40, so the
        // shallowest band containing it is chosen.
        assertEquals(upper, DepthBands.bandFor(bands, -10));
        assertEquals(lower, DepthBands.bandFor(bands, -50));
        // A height above every band's top matches none and gives null.
        assertNull(DepthBands.bandFor(bands, 5));
        // Upper's peril 0.3 with 2 gives 0.6, while the lower band's larger result stops at 1.0.
        assertEquals(0.6, DepthBands.tierBias(upper, 2), 1e-9);
        assertEquals(1.0, DepthBands.tierBias(lower, 5));
        assertEquals(2, DepthBands.groupBonus(upper, 0.5));
        // A negative argument gives no group bonus instead of a negative one.
        assertEquals(0, DepthBands.groupBonus(upper, -1));
    }

    @Test
    void lightPlacementAndBiomeTableRules() {
        // The first value is the light limit and the second a threshold used when the flag
        // argument is set.
        var rules = new LightRule.Rules(7, 0.3);
        assertTrue(LightRule.allows(7, false, 0.9, rules));
        // A light of 8 is above the limit of 7 and is refused whatever the last value.
        assertFalse(LightRule.allows(8, false, 0.0, rules));
        // A limit of -1 switches the light check off, so even 15 passes.
        assertTrue(LightRule.allows(15, false, 0.9, new LightRule.Rules(-1, 0.3)));
        assertFalse(LightRule.allows(0, true, 0.3, rules));
        // With the flag set, 0.3 is refused and 0.29 passes, so the threshold itself is excluded.
        assertTrue(LightRule.allows(0, true, 0.29, rules));

        // Looking along +z: close points ahead are refused, close ones behind and far ones are not.
        assertFalse(SpawnPlacement.isAcceptable(5, 40, 0, 1, 64, 60));
        assertTrue(SpawnPlacement.isAcceptable(0, -40, 0, 1, 64, 60));
        assertTrue(SpawnPlacement.isAcceptable(0, 70, 0, 1, 64, 60));
        // At angle 0 the point sits on the x axis, half way across the ring from 40 to 96: 40 +
        // 0.5 × 56 = 68.
        SpawnPlacement.Offset off = SpawnPlacement.offsetOnRing(0, 40, 96, 0.5);
        assertEquals(new SpawnPlacement.Offset(68, 0), off);

        // Insertion order matters to the lookups, so a LinkedHashMap is used.
        Map<String, Double> table = new LinkedHashMap<>();
        table.put("middle-earth:mordor", 1.5);
        table.put("middle-earth:mordor_", 9.0);
        table.put("middle-earth:mordor_udun", 2.0);
        // An exact biome key wins over the shorter mordor prefix.
        assertEquals(2.0, RegionDensity.multiplierFor(table, "middle-earth:mordor_udun"));
        // The 9.0 entry, although mordor_gorgoroth begins with its text, is not the one applied;
        // the 1.5 mordor entry is.
        assertEquals(1.5, RegionDensity.multiplierFor(table, "middle-earth:mordor_gorgoroth"));
        // A biome matching no entry gets the neutral multiplier 1.0.
        assertEquals(1.0, RegionDensity.multiplierFor(table, "middle-earth:shire"));
    }

    @Test
    void nestPassesComeFromTheKindOfTheNestId() {
        // The nest id's kind (mordor_camp) selects its own pass range, 4 to 5.
        assertArrayEquals(new int[]{4, 5}, SettlementSizes.passesForNest("middle-earth:mordor_camp_nests"));
        assertArrayEquals(new int[]{4, 6}, SettlementSizes.passesForNest("middle-earth:unknown_nests"));
        // An id lacking the _nests ending falls back to the same 4-to-6 default as an unknown
        // kind.
        assertArrayEquals(new int[]{4, 6}, SettlementSizes.passesForNest("middle-earth:mordor_camp"));
    }

    @Test
    void extensionSectionsKeepTheirPlaceAndTheFirstOwnerOfAKey() {
        // The registry is static, so these sections stay registered for the rest of the JVM's
        // tests.
        SettingsSection first = section("first", "shared.key");
        MeSpawnExtensions.addSettings(first);
        MeSpawnExtensions.addSettings(section("second", "shared.key"));
        // A blank section id is dropped along with its keys.
        MeSpawnExtensions.addSettings(section(" ", "ignored.key"));
        SettingsSection again = section("first", "shared.key");
        MeSpawnExtensions.addSettings(again);
        // Re-adding "first" neither duplicates it nor moves it behind "second".
        assertEquals(List.of("first", "second"), MeSpawnExtensions.sections().stream().map(SettingsSection::id).toList());
        // The shared key stays with the "first" id despite "second" claiming it later, and lookup
        // returns the newest section registered under that id.
        assertEquals(again, MeSpawnExtensions.sectionOf("shared.key"));
        assertFalse(MeSpawnExtensions.settingsByKey().containsKey("ignored.key"));
    }

    /**
     * Builds a section with one int setting whose getter reports the section id and whose setter
     * and save do nothing.
     */
    private static SettingsSection section(String id, String key) {
        return new SettingsSection() {
            public String id() {
                return id;
            }

            public List<Setting> settings() {
                return List.of(new Setting(key, "int", () -> id, v -> { }));
            }

            public void save() {
            }
        };
    }

    @Test
    void presetsRefuseBadNamesAndUnreadableFilesAndSkipStaleEntries(@TempDir Path game) throws Exception {
        FabricLoader.setGameDir(game);
        // Loading the config first creates config/, which the preset file written below depends
        // on.
        SpawnConfig.load();
        assertEquals("bad name", Presets.saveAs("   "));
        assertEquals("no such preset", Presets.load("nope", null));
        assertEquals("no such preset", Presets.delete("nope"));
        Files.writeString(game.resolve("config/mespawn-presets.json"), "{\"old\": {\"gone.key\": \"1\","
                + " \"wanderers.maxNearPlayer\": \"5\", \"wanderers.enabled\": \"maybe\"}}");
        // Lookup trims the name; the unknown key is skipped, the valid int is applied and "maybe"
        // is ignored instead of failing the load, and null means success.
        assertNull(Presets.load(" old ", null));
        assertEquals(5, SpawnConfig.get().wanderers.maxNearPlayer);
        assertTrue(SpawnConfig.get().wanderers.enabled);
        String broken = "{\"old\": {\"wanderers.maxNearPlayer\": \"5\"}, \"oops";
        Files.writeString(game.resolve("config/mespawn-presets.json"), broken);
        // An unparsable presets file stops saveAs before anything is written, leaving the file
        // byte for byte as it was.
        assertEquals("presets file unreadable", Presets.saveAs("new"));
        assertEquals(broken, Files.readString(game.resolve("config/mespawn-presets.json")));
    }
}
