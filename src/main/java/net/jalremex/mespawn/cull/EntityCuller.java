package net.jalremex.mespawn.cull;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.jalremex.mespawn.analysis.NpcAnalyzer;
import net.jalremex.mespawn.config.SpawnConfig;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1429;
import net.minecraft.class_1496;
import net.minecraft.class_1569;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

/**
 * Keeps entity populations per player under control.
 *
 * <p>Mobs around each player are sorted into buckets (wild NPCs, settlement residents,
 * hostiles, animals), and whatever a bucket has over its configured limit is removed,
 * farthest first, sparing protected entities and anything close to the player.
 */
public final class EntityCuller {

    /**
     * What an entity counts as, or is sorted into.
     *
     * <p>{@link #SETTLEMENT} is not a kind of NPC but an NPC with a structure-manager home.
     * {@link #NPC} is every other {@code NpcEntity}.
     */
    public enum Bucket { NPC, SETTLEMENT, HOSTILE, ANIMAL }

    /**
     * Why an entity is spared, or {@link #NONE} if nothing spares it.
     */
    public enum Protection {
        /** Nothing stops this entity being removed. */
        NONE,
        /** The vanilla persistence flag (not checked for NPCs). */
        PERSISTENT,
        /** Carries a custom name. */
        CUSTOM_NAME,
        /** Being ridden or carrying a passenger. */
        RIDDEN,
        /** Leashed. */
        LEASHED,
        /** Tamed. */
        TAMED
    }

    /** Removal counts per bucket, returned so a command or test can report them. */
    public record Result(Map<Bucket, Integer> removed) {
        /**
         * Buckets that removed nothing are absent from the map and read as 0 here.
         */
        public int of(Bucket bucket) {
            return removed.getOrDefault(bucket, 0);
        }

        /**
         * Sum over every bucket; 0 when nothing was removed.
         */
        public int total() {
            return removed.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    /**
     * What the culler found near one player, read-only.
     *
     * @param tooClose unprotected entities closer than {@code minKeepDistance}, which may
     *                 not be removed however many there are
     * @param wouldRemove how many a run right now would take
     */
    public record Diagnostic(Bucket bucket, int total, int limit,
                             Map<Protection, Integer> reasons, int tooClose, int wouldRemove) {

        /** Entities that will NOT be removed, whichever of the reasons covers them. */
        public int protectedCount() {
            // protectionOf gives each entity one reason, the first that matches, so this sum never
            // counts an entity twice.
            return reasons.entrySet().stream()
                    .filter(entry -> entry.getKey() != Protection.NONE)
                    .mapToInt(Map.Entry::getValue)
                    .sum();
        }
    }

    /**
     * Ticks since the last run; only the tick callback in register reads or resets it.
     */
    private static int tickCounter;

    private EntityCuller() {
    }

    /** Schedule periodic culling on the server tick. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            SpawnConfig.Cull config = SpawnConfig.get().cull;
            // While disabled the counter is left as it is, so counting resumes from that value
            // once re-enabled.
            if (!config.enabled) {
                return;
            }
            // Seconds to ticks at 20 per second, with anything below 1 raised to 1. Example: 0 or
            // -5 gives 20 ticks, 15 gives 300.
            int interval = Math.max(1, config.intervalSeconds) * 20;
            // Pre-increment: the run happens on the interval-th tick, then the count starts again
            // from zero.
            if (++tickCounter < interval) {
                return;
            }
            tickCounter = 0;
            run(server);
        });
    }

    /** Cull around every player, and report what was removed. */
    public static Result run(MinecraftServer server) {
        SpawnConfig.Cull config = SpawnConfig.get().cull;
        // A plain HashMap, so buckets with no removals stay absent and Result.of reports them as
        // 0.
        Map<Bucket, Integer> removed = new HashMap<>();
        // Each entity may be removed at most once however many players are near it.
        Set<Integer> alreadyRemoved = new HashSet<>();
        // Players are handled in list order; an entity near several players can only be removed by
        // the first pass that selects it.
        for (class_3222 player : server.method_3760().method_14571()) {
            cullAround(player, config, removed, alreadyRemoved);
        }
        return new Result(removed);
    }

    /**
     * Report, for one player, what is near them and how it is sorted — without removing
     * anything.
     */
    public static List<Diagnostic> diagnose(class_3222 player) {
        SpawnConfig.Cull config = SpawnConfig.get().cull;
        Map<Bucket, List<CullMath.Candidate>> buckets = new EnumMap<>(Bucket.class);
        Map<Bucket, Map<Protection, Integer>> reasons = new EnumMap<>(Bucket.class);
        survey(player, config, (bucket, entity, candidate) -> {
            buckets.computeIfAbsent(bucket, b -> new ArrayList<>()).add(candidate);
            reasons.computeIfAbsent(bucket, b -> new EnumMap<>(Protection.class))
                    .merge(protectionOf(entity), 1, Integer::sum);
        });
        List<Diagnostic> out = new ArrayList<>();
        // Output follows Bucket declaration order and leaves out buckets with nothing nearby.
        for (Bucket bucket : Bucket.values()) {
            List<CullMath.Candidate> candidates = buckets.getOrDefault(bucket, List.of());
            if (candidates.isEmpty()) {
                continue;
            }
            // cullSettlementResidents is not checked here, so SETTLEMENT can show a nonzero
            // wouldRemove even though run skips that bucket.
            int limit = limitFor(bucket, config);
            // Protected entities are left out, so an entity counts towards at most one of
            // protectedCount and tooClose.
            int tooClose = (int) candidates.stream()
                    .filter(c -> !c.protectedEntity() && c.distance() < config.minKeepDistance)
                    .count();
            int wouldRemove = CullMath.selectForRemoval(candidates, limit, config.minKeepDistance).size();
            out.add(new Diagnostic(bucket, candidates.size(), limit,
                    reasons.getOrDefault(bucket, Map.of()), tooClose, wouldRemove));
        }
        return out;
    }

    /** Walk the bucketed mobs within the configured radius around one player. */
    private static void survey(class_3222 player, SpawnConfig.Cull config, Visitor visitor) {
        class_3218 world = player.method_51469();
        class_243 centre = player.method_19538();
        // A radius below 1 is raised to 1.
        double radius = Math.max(1, config.radius);
        // Each side of the box is twice the radius. Example: radius 48 gives a 96-block cube.
        class_238 box = class_238.method_30048(centre, radius * 2, radius * 2, radius * 2);
        // Only class_1308 instances are visited; bucketOf narrows them further.
        for (class_1297 entity : world.method_8333(player, box,
                e -> e instanceof class_1308)) {
            Bucket bucket = bucketOf(entity);
            if (bucket == null) {
                continue;
            }
            visitor.accept(bucket, entity, new CullMath.Candidate(
                    entity.method_5628(), Math.sqrt(entity.method_5707(centre)),
                    protectionOf(entity) != Protection.NONE));
        }
    }

    /** Called once per counted entity, so {@link #run} and {@link #diagnose} can share the counting. */
    private interface Visitor {
        void accept(Bucket bucket, class_1297 entity, CullMath.Candidate candidate);
    }

    private static void cullAround(class_3222 player, SpawnConfig.Cull config,
                                   Map<Bucket, Integer> removed, Set<Integer> alreadyRemoved) {
        Map<Bucket, List<CullMath.Candidate>> buckets = new EnumMap<>(Bucket.class);
        Map<Integer, class_1297> byId = new HashMap<>();
        survey(player, config, (bucket, entity, candidate) -> {
            // Entities removed during an earlier player's pass neither count towards this player's
            // buckets nor get removed a second time.
            if (alreadyRemoved.contains(entity.method_5628())) {
                return;
            }
            // Candidates carry only an id, so this map leads the chosen ones back to their live
            // entities.
            byId.put(entity.method_5628(), entity);
            buckets.computeIfAbsent(bucket, b -> new ArrayList<>()).add(candidate);
        });
        for (Map.Entry<Bucket, List<CullMath.Candidate>> entry : buckets.entrySet()) {
            Bucket bucket = entry.getKey();
            // Settlement residents are still surveyed but never removed while this option is off.
            if (bucket == Bucket.SETTLEMENT && !config.cullSettlementResidents) {
                continue;
            }
            int limit = limitFor(bucket, config);
            for (CullMath.Candidate candidate : CullMath.selectForRemoval(entry.getValue(), limit, config.minKeepDistance)) {
                class_1297 entity = byId.get(candidate.id());
                if (entity == null) {
                    continue;
                }
                // Discarded rather than killed: the entity is removed without dying.
                entity.method_31472();
                // Recorded so later players' passes skip this entity.
                alreadyRemoved.add(candidate.id());
                removed.merge(bucket, 1, Integer::sum);
            }
        }
    }

    /**
     * Which bucket an entity counts towards, or {@code null} if this leaves it alone.
     */
    private static Bucket bucketOf(class_1297 entity) {
        // Checked first, so an NpcEntity always lands in NPC or SETTLEMENT even if it also matches
        // the hostile or animal checks.
        if (entity instanceof NpcEntity npc) {
            class_2338 home = npc.getStructureManagerHostPos();
            // A null home and the NO_HOME marker both count as having no home.
            boolean settlement = home != null && !NpcAnalyzer.NO_HOME.equals(home);
            return settlement ? Bucket.SETTLEMENT : Bucket.NPC;
        }
        if (entity instanceof class_1569) {
            return Bucket.HOSTILE;
        }
        if (entity instanceof class_1429) {
            return Bucket.ANIMAL;
        }
        // Anything else within the radius is neither counted nor removed.
        return null;
    }

    private static int limitFor(Bucket bucket, SpawnConfig.Cull config) {
        // The switch covers every constant, so a new Bucket fails to compile until it has a limit.
        return switch (bucket) {
            case NPC -> config.maxNpcPerPlayer;
            case SETTLEMENT -> config.maxSettlementResidentsPerPlayer;
            case HOSTILE -> config.maxHostilePerPlayer;
            case ANIMAL -> config.maxAnimalPerPlayer;
        };
    }

    /**
     * Why {@code entity} is spared, or {@link Protection#NONE} if nothing stops its removal.
     */
    private static Protection protectionOf(class_1297 entity) {
        // The vanilla persistence flag is not taken as protection for NPCs.
        if (!(entity instanceof NpcEntity) && entity instanceof class_1308 mob
                && mob.method_5947()) {
            return Protection.PERSISTENT;
        }
        // The first match wins, so checks after it only decide which reason is reported. Example:
        // a leashed, custom-named entity reports LEASHED.
        if (entity instanceof class_1308 mob && mob.method_60955() != null) {
            return Protection.LEASHED;
        }
        if (entity.method_5782() || entity.method_5765()) {
            return Protection.RIDDEN;
        }
        if (entity instanceof class_1321 tameable && tameable.method_6181()) {
            return Protection.TAMED;
        }
        // class_1496 instances get their own check and also report TAMED.
        if (entity instanceof class_1496 horse && horse.method_6727()) {
            return Protection.TAMED;
        }
        if (entity.method_16914()) {
            return Protection.CUSTOM_NAME;
        }
        return Protection.NONE;
    }
}
