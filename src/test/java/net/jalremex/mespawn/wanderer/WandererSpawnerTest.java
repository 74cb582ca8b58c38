/*
 * Runs whole spawn cycles on a simulated server built by TestHost from a JSON world description
 * plus the mod's config. Results are checked through the /mespawn npcs report, the log text
 * returned by logged(...) and WandererProbe's count of Middle-earth's own spawner passes. Each
 * boot gives a flat world at y 64 with the single player Eomer, and each test supplies the wild
 * table. Time moves on with "tick N". The cases cover the population ceiling, the daytime share
 * for outlaws, switching wanderers off, light refusing riff-raff, underground depth bands with
 * warbands, and the crowding bypass around Middle-earth's spawn conditions.
 */
package net.jalremex.mespawn.wanderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalremex.mespawn.TestHost;
import net.jalremex.mespawn.analysis.WandererProbe;
import net.jalremex.mespawn.mixin.SpawnConditionsInvoker;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class WandererSpawnerTest {
    @TempDir
    Path game;

    /** Loot experience of the underground types; moria lives only in deeper bands than the player's. */
    private static final Map<String, Integer> POWER = Map.of("goblin_town.snaga", 2, "goblin_town.warrior", 5,
            "goblin_town.captain", 12, "wild_goblins.scout", 3, "wild_goblins.brute", 7, "moria.deep_orc", 9);

    /** A flat world at y 64, by day, whose one player stands at y; the biome's wild table holds the given entries. */
    private TestHost boot(String config, String biome, double y, String wild, String more) throws Exception {
        // A man of Rohan and a brigand, plus one goblin type per POWER entry whose baseExperience
        // is its power, so that group members can be ranked from the log.
        StringBuilder types = new StringBuilder("\"middle-earth:rohan.rider\": {\"race\": \"man\", \"faction\": \"rohan\"},"
                + "\"middle-earth:brigand.bandit\": {\"race\": \"man\", \"faction\": \"brigand\"}");
        POWER.forEach((type, xp) -> types.append(",\"middle-earth:").append(type).append("\": {\"race\": \"goblin\", "
                + "\"faction\": \"x\", \"baseExperience\": ").append(xp).append("}"));
        // Wanderer logging is on in every boot because several tests read placements from the log.
        // The same wild entries fill both the rohan and misty_caves tables, so the biome argument
        // decides which one applies, and more adds further top-level world keys.
        return new TestHost(game, "{\"debug\": {\"logWanderers\": true}, " + config + "}", """
                {"players": [{"name": "Eomer", "pos": [0.5, %s, 0.5], "op": 4}],
                 "biomes": {"default": "%s"}, "npcTypes": {%s},
                 "wildSpawns": {"middle-earth:rohan": [%s], "middle-earth:misty_caves": [%s]}, %s}
                """.formatted(y, biome, types, wild, wild, more));
    }

    /**
     * Takes the first number after "wild " in the npcs report, and fails the test if the report
     * has none.
     */
    private static int wild(TestHost host) {
        Matcher m = Pattern.compile("wild (\\d+)").matcher(host.run("/mespawn npcs 100"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static final String RIDER = "{\"npc\": \"middle-earth:rohan.rider\", \"weight\": 1}";

    @Test
    void wanderersArriveFromTheWildTableAndStopAtTheCeiling() throws Exception {
        // A settlement resident close by does not take a wanderer's place.
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1}", "middle-earth:rohan", 65, RIDER,
                "\"entities\": [{\"type\": \"middle-earth:npc\", \"npc\": \"middle-earth:rohan.rider\","
                        + " \"pos\": [5.5, 65, 5.5], \"home\": [9, 65, 9]}]");
        // 600 ticks are 30 seconds at 20 ticks per second, far more one-second intervals than a
        // ceiling of 6 needs.
        host.run("tick 600");
        // Rohan's lore ceiling by day is 6 wanderers; the settlement's Middle-earth spawner stays silent.
        assertTrue(host.run("/mespawn npcs 100").contains("wild: {middle-earth:rohan.rider=6}"));
        // Zero passes here shows the default settings keep Middle-earth's own spawner silent while
        // wanderers are on.
        assertEquals(0, WandererProbe.of(host.host.world()).passes());
    }

    @Test
    void aCountRadiusSetBelowMaxDistanceStillHoldsTheCeiling() throws Exception {
        // Spawn spots lie 16 to 24 blocks out. The count radius is then cut to 5 by command, yet
        // the total must still stop at 6 instead of growing unchecked.
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1, \"minDistance\": 16, \"maxDistance\": 24}",
                "middle-earth:rohan", 65, RIDER, "\"lights\": []");
        host.run("/mespawn set wanderers.countRadius 5", "tick 600");
        assertEquals(6, wild(host));
    }

    /** Cycles that placed a group of outlaws, over 100 cycles from the given time of day. */
    private int outlawCyclesPlaced(long timeOfDay) throws Exception {
        // maxNearPlayer and densityMultiplier are so large that only the daylight share of 0.2 and
        // the time of day hold back outlaw placement.
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1, \"maxNearPlayer\": 100000,"
                        + " \"densityMultiplier\": 10000, \"riffRaffDaylightShare\": 0.2}",
                "middle-earth:rohan", 65, "{\"npc\": \"middle-earth:brigand.bandit\", \"weight\": 1}",
                "\"timeOfDay\": " + timeOfDay);
        // Split with limit -1 keeps a trailing empty piece, so pieces minus one is the count of
        // matches even when the log ends on one; two matches give three pieces.
        return host.logged("tick 2000").split("Eomer: placed", -1).length - 1;
    }

    @Test
    void byDayOutlawsComeInAboutTheDayShareOfCycles() throws Exception {
        // In a 24000-tick day 14000 is night and 1000 is day, and 2000 ticks make 100 one-second
        // cycles.
        int night = outlawCyclesPlaced(14000);
        assertTrue(night > 50, "night " + night);
        int day = outlawCyclesPlaced(1000);
        // The bound asks only for under half the night count, which leaves room for chance with a
        // share of 0.2.
        assertTrue(day < night / 2, "day " + day + ", night " + night);
    }

    @ParameterizedTest
    @CsvSource({"'\"enabled\": false, \"silenceBaseSpawner\": false', middle-earth:rohan",
            "'\"intervalSeconds\": 1', middle-earth:shire"})
    void nobodyComesWhenDisabledOrWithoutAWildTable(String wanderers, String biome) throws Exception {
        TestHost host = boot("\"wanderers\": {" + wanderers + "}", biome, 65, RIDER, "\"lights\": []");
        host.run("tick 400");
        assertEquals(0, wild(host));
        // With the setting off, Middle-earth's own spawner has its passes back.
        assertEquals(biome.endsWith("rohan"), WandererProbe.of(host.host.world()).passes() > 0);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void riffRaffIsRefusedAtALitSpot(boolean outlaw) throws Exception {
        // A torch every 22.5 degrees of a ring 40 blocks out: every spot there has light.
        StringBuilder lights = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // a steps by pi/8; for i = 4, 40·cos rounds to 0 and 40·sin to 40, so that torch sits
            // at 0, 65, 40.
            double a = Math.PI * i / 8;
            lights.append(i == 0 ? "" : ",").append("{\"pos\": [").append(Math.round(40 * Math.cos(a)))
                    .append(", 65, ").append(Math.round(40 * Math.sin(a))).append("], \"level\": 15}");
        }
        // With minDistance and maxDistance both 40, every candidate spot is on the torch ring, and
        // riffRaffMaxLight 0 refuses any lit spot. brigand is listed as an outlaw faction only in
        // the true case.
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1, \"minDistance\": 40, \"maxDistance\": 40,"
                        + " \"riffRaffMaxLight\": 0, \"outlawFactions\": [" + (outlaw ? "\"brigand\"" : "") + "]}",
                "middle-earth:rohan", 65, "{\"npc\": \"middle-earth:brigand.bandit\", \"weight\": 1}",
                "\"timeOfDay\": 18000, \"lights\": [" + lights + "]");
        // Time 18000 is night, so only the torches can light a spot.
        String log = host.logged("tick 100");
        // Brigands are riff-raff only as outlaws; as plain men the light does not stop them.
        assertEquals(outlaw, wild(host) == 0);
        // The refusal reason "light or daylight" appears in the log only when brigands count as
        // riff-raff.
        assertEquals(outlaw, log.contains("light or daylight"));
    }

    @ParameterizedTest
    @ValueSource(doubles = {0.9, 1.0})
    void undergroundDrawsTheDepthBandsFamiliesAndWarbandsFollowTheirLeader(double leaderTierBias) throws Exception {
        // A cave at y 10-12 under ground at 64: the delvings band (wild_goblins, goblin_town).
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1}, \"warbands\": {\"chance\": 1.0,"
                        + " \"leaderTierBias\": " + leaderTierBias + "}",
                "middle-earth:misty_caves", 10, "{\"npc\": \"middle-earth:wild_goblins.scout\", \"weight\": 1}",
                "\"timeOfDay\": 18000, \"blocks\": [{\"block\": \"air\", \"from\": [-100, 10, -100], \"to\": [100, 12, 100]}]");
        String log = host.logged("tick 400");
        // Each match is one placed group, listed as "middle-earth:type at x y z" members joined by
        // ", ", with the first member read as the leader.
        Matcher group = Pattern.compile("placed \\[(.*)]").matcher(log);
        int groups = 0;
        while (group.find()) {
            groups++;
            String[] members = group.group(1).split(", ");
            int leader = -1;
            for (String member : members) {
                Matcher m = Pattern.compile("middle-earth:(\\S+) at -?\\d+ (-?\\d+) -?\\d+").matcher(member);
                assertTrue(m.matches(), member);
                assertEquals("10", m.group(2));
                // Only the two delvings families may appear, so moria.deep_orc from the deeper
                // bands fails here.
                assertTrue(m.group(1).startsWith("goblin_town.") || m.group(1).startsWith("wild_goblins."), member);
                int power = POWER.get(m.group(1));
                // No member may outrank the leader: a captain at 12 may lead snagas at 2 and
                // warriors at 5, but a snaga may not lead a warrior.
                assertTrue(leader < 0 || power <= leader, group.group(1));
                // Reaching all the way up, every leader is its family's top rank.
                assertTrue(leader >= 0 || leaderTierBias < 1 || power == 12 || power == 7, group.group(1));
                // The first member sets the leader's power for the rest of the group.
                leader = leader < 0 ? power : leader;
            }
            assertTrue(members.length > 1);
        }
        // More than one group over 400 ticks, so the ranking checks covered several draws.
        assertTrue(groups > 1);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void theCrowdingBypassLetsOurEntriesThroughWhileCrowdingLimitsAreOff(boolean limits) throws Exception {
        // Middle-earth allows one rider within 256 blocks, and one is already wandering here.
        TestHost host = boot("\"wanderers\": {\"intervalSeconds\": 1, \"baseConditions\": {\"crowdingLimits\": " + limits + "}}",
                "middle-earth:rohan", 65, "{\"npc\": \"middle-earth:rohan.rider\", \"weight\": 1, \"conditions\": {\"maxNearby\": 1}}",
                "\"entities\": [{\"type\": \"middle-earth:npc\", \"npc\": \"middle-earth:rohan.rider\", \"pos\": [3.5, 65, 3.5]}]");
        host.run("tick 200");
        // With limits on, the existing rider blocks new ones and wild stays at 1. With limits off,
        // more riders arrive.
        assertEquals(limits, wild(host) == 1);
        class_3218 world = host.host.world();
        // Rohan's first wild entry, taken through MeNpcApi from the biome event registered as
        // middle-earth:rohan, so the crowding check can be called directly.
        var entry = MeNpcApi.wildEntriesOf(world.method_30349().method_30530(DynamicRegistriesME.BIOME_EVENT)
                .method_63535(class_2960.method_60654("middle-earth:rohan"))).get(0);
        // try/finally ends the bypass even when the assertion throws, so the next check runs
        // without it.
        CrowdingBypass.enter();
        try {
            // Inside the bypass, the crowding check lets the entry through exactly when
            // crowdingLimits is off.
            assertEquals(!limits, SpawnConditionsInvoker.mespawn$crowding(entry, world, new class_2338(40, 65, 0)));
        } finally {
            CrowdingBypass.leave();
        }
        // Outside the bypass, Middle-earth's own check refuses this spot with either setting.
        assertFalse(SpawnConditionsInvoker.mespawn$crowding(entry, world, new class_2338(40, 65, 0)));
    }
}
