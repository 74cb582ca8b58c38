package net.jalremex.mespawn.wanderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.analysis.NpcAnalyzer;
import net.jalremex.mespawn.analysis.SpawnProbe;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.sevenstars.jalremex.entity.EntitiesME;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcData;
import net.sevenstars.jalremex.world.dimension.ModDimensions;

/**
 * mespawn's own wanderer spawning: every wanderers.intervalSeconds, each player gets at most one
 * group from the ring around them, up to the ceiling of their biome. Middle-earth's tables decide
 * who comes; the settings decide how many and where.
 */
public final class WandererSpawner {

    /** Faction to {wanderers near a player, group size}; factions not listed get this row. */
    private static final int[] DEFAULT_LORE = {6, 2};
    private static final Map<String, int[]> LORE = lore();

    /** Ticks since the last cycle; only the tick callback reads or resets it. */
    private static int tickCounter;

    private WandererSpawner() {
    }

    private static Map<String, int[]> lore() {
        Map<String, int[]> map = new LinkedHashMap<>();
        // The dark lands are crowded, and orcs go in bands.
        map.put("mordor", new int[]{12, 4});
        map.put("gundabad", new int[]{10, 4});
        map.put("moria", new int[]{10, 4});
        map.put("goblin_town", new int[]{10, 4});
        map.put("isengard", new int[]{10, 3});
        map.put("wild_goblins", new int[]{8, 3});
        map.put("brigand", new int[]{6, 3});
        // Men ride in pairs, dwarves travel in small companies.
        map.put("gondor", new int[]{6, 2});
        map.put("rohan", new int[]{6, 2});
        map.put("dale", new int[]{5, 2});
        map.put("longbeards", new int[]{4, 2});
        // Elves and hobbits are seldom met and go alone.
        map.put("lothlorien", new int[]{3, 1});
        map.put("woodland_realm", new int[]{3, 1});
        map.put("shire", new int[]{4, 1});
        return map;
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While disabled the counter stands still, as the culler's does.
            if (!SpawnConfig.get().wanderers.enabled) {
                return;
            }
            if (++tickCounter < Math.max(1, SpawnConfig.get().wanderers.intervalSeconds) * 20) {
                return;
            }
            tickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                String outcome = cycle(player);
                if (SpawnConfig.get().debug.logWanderers) {
                    MeSpawnMod.LOGGER.info("[wanderers] {}: {}", player.method_5477().getString(), outcome);
                }
            }
        });
    }

    /** One cycle for one player: what it placed, or why it placed nobody. */
    private static String cycle(class_3222 player) {
        SpawnConfig.Wanderers cfg = SpawnConfig.get().wanderers;
        class_3218 world = player.method_51469();
        class_2338 centre = player.method_24515();
        var key = world.method_23753(centre).method_40230().orElse(null);
        String faction = BiomeWildFaction.of(world, key);
        if (faction == null) {
            return "nobody: no wild table in this biome";
        }
        int[] lore = LORE.getOrDefault(faction, DEFAULT_LORE);
        double ceiling = lore[0] * cfg.densityMultiplier
                * RegionDensity.multiplierFor(cfg.densityByBiome, key.method_29177().toString())
                * (world.method_23886() ? cfg.nightCeilingMultiplier : 1);
        int cap = Math.min(cfg.maxNearPlayer, (int) Math.round(ceiling));
        int room = cap - wanderersNear(world, centre, countRadius(cfg));
        if (room <= 0) {
            return "nobody: ceiling " + cap + " reached";
        }
        boolean under = SpawnConfig.get().underground.enabled && Underground.isUnder(world, centre);
        Map<String, Integer> misses = new TreeMap<>();
        List<String> placed = new ArrayList<>();
        // The lead's daylight draw is one per cycle, so by day a group comes in about the day
        // share of cycles whatever the number of placement attempts.
        double dayRoll = world.method_8409().method_43058();
        CrowdingBypass.enter();
        try {
            for (int i = 0; i < cfg.placementAttempts; i++) {
                String miss = attempt(world, player, centre, under, lore[1], room, dayRoll, placed);
                if (miss == null) {
                    return "placed " + placed;
                }
                misses.merge(miss, 1, Integer::sum);
            }
        } finally {
            CrowdingBypass.leave();
        }
        return "nobody: " + misses;
    }

    /**
     * Wanderers whose block is within radius of the player's, across, in a box as tall as it is
     * wide. Counted between blocks, as spots and members are placed, so every newcomer counts.
     * Settlement residents have a home and do not count.
     */
    private static int wanderersNear(class_3218 world, class_2338 centre, double radius) {
        double side = radius * 2 + 2;
        class_238 box = class_238.method_30048(class_243.method_24953(centre), side, side, side);
        return world.method_8333(null, box, e -> e instanceof NpcEntity npc
                && (npc.getStructureManagerHostPos() == null || NpcAnalyzer.NO_HOME.equals(npc.getStructureManagerHostPos()))
                && apart(e.method_24515(), centre) <= radius).size();
    }

    /**
     * One spot on the ring and, if it takes, one group there: the lore group size plus the depth
     * band's bonus underground, never more than the room under the ceiling. Returns why the spot
     * failed, or null with the group in placed.
     */
    private static String attempt(class_3218 world, class_3222 player, class_2338 centre, boolean under,
                                  int groupSize, int room, double dayRoll, List<String> placed) {
        SpawnConfig.Wanderers cfg = SpawnConfig.get().wanderers;
        class_5819 random = world.method_8409();
        class_243 look = player.method_5828(1f);
        SpawnPlacement.Offset off = SpawnPlacement.offsetOnRing(
                random.method_43058() * Math.PI * 2, cfg.minDistance, cfg.maxDistance, random.method_43058());
        if (!SpawnPlacement.isAcceptable(off.x(), off.z(),
                look.field_1352, look.field_1350, cfg.avoidViewWithin, cfg.viewConeDegrees)) {
            return "in view";
        }
        class_2338 spot = standingAt(world, centre.method_10263() + off.x(), centre.method_10260() + off.z(),
                centre.method_10264(), under);
        if (spot == null) {
            return "no floor";
        }
        if (!world.method_67506(spot)) {
            return "not ticking";
        }
        String ground = badGround(world, spot);
        if (ground != null) {
            return ground;
        }
        String biome = world.method_23753(spot).method_40230().map(k -> k.method_29177().toString()).orElse(null);
        DeepFolk.Choice choice = null;
        WildSpawnEventData entry = null;
        if (under) {
            choice = DeepFolk.at(world, spot, random);
            if (choice == null) {
                return "no depth-band family";
            }
        } else {
            entry = drawEntry(world, biome, random);
            if (entry == null) {
                return "no wild entry kept";
            }
        }
        boolean warband = DeepFolk.isWarband(world, spot, random);
        class_2960 lead = entry != null ? MeNpcApi.typeIdOf(entry)
                : warband ? DeepFolk.memberOf(world, choice, true, 0, random)
                : NpcRoster.draw(world, choice.family(), choice.tierBias(), random);
        if (lead == null) {
            return "family without npc types";
        }
        if (!lightAllows(world, spot, lead, biome, dayRoll)) {
            return "light or daylight";
        }
        String refused = BaseConditions.refusedBy(entry, world, spot);
        if (refused != null) {
            return refused;
        }
        spawn(world, lead, spot, placed);
        // A surface warband is led by the wild-table entry itself, with followers of its family.
        DeepFolk.Choice band = choice != null ? choice
                : new DeepFolk.Choice(FamilyWeights.familyOf(lead.toString()), 0, 0);
        double leaderPower = NpcRoster.powerOf(world, lead);
        List<class_2338> members = new ArrayList<>(List.of(spot));
        int size = Math.min(room, groupSize + (choice == null ? 0 : choice.groupBonus()));
        for (int i = 1; i < size; i++) {
            // Without a warband the group is several of the same type, as Middle-earth's tables give it.
            class_2960 type = warband ? DeepFolk.memberOf(world, band, false, leaderPower, random) : lead;
            class_2338 at = type == null ? null : scatter(world, centre, spot, type, biome, under, members);
            if (at != null) {
                members.add(at);
                spawn(world, type, at, placed);
            }
        }
        return null;
    }

    /**
     * Where a wanderer stands in column x, z: on the surface, or under it the floor nearest to
     * aroundY within underground.searchUp/searchDown. The search stays surfaceMargin below the
     * surface so it does not climb out of the cave onto the open ground. Null when there is none.
     */
    private static class_2338 standingAt(class_3218 world, int x, int z, int aroundY, boolean under) {
        int surface = ModDimensions.getDimensionHeight(x, z).y;
        if (!under) {
            return new class_2338(x, surface, z);
        }
        SpawnConfig.Underground cfg = SpawnConfig.get().underground;
        int top = Math.min(aroundY + cfg.searchUp, surface - cfg.surfaceMargin);
        for (int d = 0; d <= Math.max(cfg.searchUp, cfg.searchDown); d++) {
            for (int y : new int[]{aroundY - d, aroundY + d}) {
                class_2338 pos = new class_2338(x, y, z);
                if (y >= aroundY - cfg.searchDown && y <= top && world.method_22347(pos)
                        && world.method_22347(pos.method_10084()) && !world.method_22347(pos.method_10074())) {
                    return pos;
                }
            }
        }
        return null;
    }

    /** The floor under a standing block, by SpawnProbe's own check; null when it holds. */
    private static String badGround(class_3218 world, class_2338 at) {
        SpawnProbe.Outcome floor = SpawnProbe.floorUnder(world, at);
        return floor == SpawnProbe.Outcome.OK ? null : floor.name().toLowerCase().replace('_', ' ');
    }

    /** An entry of the biome's wild table drawn by weight, kept with its family's accept chance. */
    private static WildSpawnEventData drawEntry(class_3218 world, String biome, class_5819 random) {
        SpawnConfig.Wanderers cfg = SpawnConfig.get().wanderers;
        List<WildSpawnEventData> entries = world.method_30349().method_46759(DynamicRegistriesME.BIOME_EVENT)
                .map(registry -> MeNpcApi.wildEntriesOf(biome == null ? null
                        : registry.method_63535(class_2960.method_60654(biome))))
                .orElse(List.of());
        int total = 0;
        for (WildSpawnEventData entry : entries) {
            total += Math.max(0, MeNpcApi.weightOf(entry));
        }
        if (total <= 0) {
            return null;
        }
        int pick = random.method_43048(total);
        for (WildSpawnEventData entry : entries) {
            pick -= Math.max(0, MeNpcApi.weightOf(entry));
            if (pick < 0) {
                String family = FamilyWeights.familyOf(MeNpcApi.typeIdOf(entry).toString());
                double keep = FamilyWeights.acceptChance(family, world.method_23886(),
                        cfg.weightByFamily, cfg.nightWeightByFamily);
                return random.method_43058() < keep ? entry : null;
            }
        }
        return null;
    }

    /**
     * The light and daylight gates for this npc type, by its own race and faction: riff-raff keep
     * out of torchlight, the sun-shy and outlaws come by day only at the day share, sun-hardened
     * races ignore the sun, good folk pass both. The daylight roll is the caller's: one per cycle for
     * the lead, one per member.
     */
    private static boolean lightAllows(class_3218 world, class_2338 at, class_2960 type, String biome, double roll) {
        SpawnConfig.Wanderers cfg = SpawnConfig.get().wanderers;
        NpcData data = MeNpcApi.dataOf(world, type);
        String race = data == null ? null : data.getRace();
        String faction = data == null ? null : data.getFaction();
        boolean shy = cfg.sunShyRaces.contains(race) || cfg.outlawFactions.contains(faction);
        if (!shy && !cfg.sunHardenedRaces.contains(race)) {
            return true;
        }
        Double dayRow = RegionDensity.rowFor(cfg.dayCeilingByBiome, biome);
        double share = !shy ? 1.0 : dayRow != null ? dayRow : cfg.riffRaffDaylightShare;
        return LightRule.allows(world.method_8314(class_1944.field_9282, at), world.method_8530(), roll,
                new LightRule.Rules(cfg.riffRaffMaxLight, share));
    }

    /**
     * A point within groupScatter of the spot with ground and light for this member, at least
     * groupSpacing from the others; after scatterAttempts tries without such spacing, the first
     * point that had ground and light. Null when no try had both, and the member stays away.
     * Points past countRadius are refused: a member the next count cannot see would let the
     * crowd grow past the ceiling.
     */
    private static class_2338 scatter(class_3218 world, class_2338 centre, class_2338 spot, class_2960 type,
                                      String biome, boolean under, List<class_2338> members) {
        SpawnConfig.Wanderers cfg = SpawnConfig.get().wanderers;
        class_5819 random = world.method_8409();
        double roll = random.method_43058();
        class_2338 fallback = null;
        for (int t = 0; t < cfg.scatterAttempts; t++) {
            class_2338 at = standingAt(world,
                    spot.method_10263() + random.method_39332(-cfg.groupScatter, cfg.groupScatter),
                    spot.method_10260() + random.method_39332(-cfg.groupScatter, cfg.groupScatter),
                    spot.method_10264(), under);
            if (at == null || apart(at, centre) > countRadius(cfg) || badGround(world, at) != null
                    || !lightAllows(world, at, type, biome, roll)) {
                continue;
            }
            if (members.stream().allMatch(m -> apart(m, at) >= cfg.groupSpacing)) {
                return at;
            }
            if (fallback == null) {
                fallback = at;
            }
        }
        return fallback;
    }

    /**
     * countRadius, but never less than maxDistance: loading the file corrects the pair, a change by
     * command or screen does not, and newcomers past the count circle would escape the ceiling.
     */
    private static double countRadius(SpawnConfig.Wanderers cfg) {
        return Math.max(cfg.countRadius, cfg.maxDistance);
    }

    /** Horizontal distance between two blocks. */
    private static double apart(class_2338 a, class_2338 b) {
        return Math.hypot(a.method_10263() - b.method_10263(), a.method_10260() - b.method_10260());
    }

    /** The NPC gets its npc type and no home, which marks it a wanderer for the count and the survey. */
    private static void spawn(class_3218 world, class_2960 type, class_2338 at, List<String> placed) {
        NpcEntity npc = EntitiesME.NPC.method_5883(world, class_3730.field_16459);
        npc.setNpcDataId(type);
        npc.setStructureManagerHostPos(NpcAnalyzer.NO_HOME);
        npc.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                world.method_8409().method_43057() * 360f, 0f);
        world.method_8649(npc);
        placed.add(type + " at " + at.method_10263() + " " + at.method_10264() + " " + at.method_10260());
    }
}
