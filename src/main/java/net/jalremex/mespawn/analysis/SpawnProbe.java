/*
 * Estimates how wanderer spawns would fare around a player by rolling random spots on the
 * configured ring and sorting each into an Outcome. run reads the centre biome and its wild
 * faction once, then calls attempt the given number of times and tallies the outcomes in an
 * EnumMap. attempt applies its checks in a fixed order and returns at the first that fails, so
 * each spot counts toward exactly one outcome. floorUnder is the ground part of those checks.
 */
package net.jalremex.mespawn.analysis;

import java.util.EnumMap;
import java.util.Map;

import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.wanderer.BiomeWildFaction;
import net.jalremex.mespawn.wanderer.SpawnPlacement;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_5819;
import net.sevenstars.jalremex.entity.EntitiesME;
import net.sevenstars.jalremex.world.dimension.ModDimensions;

import org.joml.Vector3i;

/**
 * Read-only survey of wanderer spawn placement around a player.
 *
 * <p>Rolls placement attempts on the configured ring ({@link SpawnPlacement})
 * and counts the check each one stops at; nothing is spawned or changed.
 */
public final class SpawnProbe {

    /**
     * Where an attempt stopped, in the order the checks run.
     */
    public enum Outcome {
        /**
         * Declared in check order; a spot failing several checks is counted only under the
         * earliest.
         */
        OK, NO_BIOME, NO_TABLE, IN_VIEW, NOT_TICKING, WATER, LAVA, LOGS, NOT_SPAWNABLE, LIT
    }

    public record Result(String biome, String faction, int attempts, Map<Outcome, Integer> counts) {
        public int of(Outcome o) {
            // Outcomes that never occurred have no map entry, so they read as 0.
            return counts.getOrDefault(o, 0);
        }

        public int percent(Outcome o) {
            // Rounded share of attempts, e.g. 1 of 3 gives 33.33, which rounds to 33; zero
            // attempts gives 0 instead of dividing by zero.
            return attempts == 0 ? 0 : Math.round(of(o) * 100f / attempts);
        }
    }

    private SpawnProbe() {}

    public static Result run(class_3222 player, int attempts) {
        class_3218 world = player.method_51469();
        class_5819 rng = world.method_8409();
        class_2338 centre = player.method_24515();
        // Offsets inside the player's view cone are counted as IN_VIEW.
        class_243 look = player.method_5828(1f);
        SpawnConfig.Wanderers c = SpawnConfig.get().wanderers;

        Map<Outcome, Integer> counts = new EnumMap<>(Outcome.class);
        String biome = world.method_23753(centre).method_40230()
                .map(k -> k.method_29177().toString()).orElse("?");
        // Null when the centre biome has no key or no wild faction, shown as "nobody" in the
        // result.
        String faction = BiomeWildFaction.of(world,
                world.method_23753(centre).method_40230().orElse(null));

        for (int i = 0; i < attempts; i++) {
            // Each attempt adds exactly one count, so the counts sum to attempts.
            counts.merge(attempt(world, rng, centre, look, c), 1, Integer::sum);
        }
        return new Result(biome, faction == null ? "nobody" : faction, attempts, counts);
    }

    private static Outcome attempt(class_3218 world, class_5819 rng, class_2338 centre,
                                   class_243 look, SpawnConfig.Wanderers c) {
        // Passes a random angle in [0, 2π) and a second random fraction, with the configured min
        // and max distance.
        SpawnPlacement.Offset off = SpawnPlacement.offsetOnRing(
                rng.method_43058() * Math.PI * 2, c.minDistance, c.maxDistance, rng.method_43058());
        // Only the look vector's x and z parts are used, so looking up or down does not change the
        // test.
        if (!SpawnPlacement.isAcceptable(off.x(), off.z(),
                look.field_1352, look.field_1350, c.avoidViewWithin, c.viewConeDegrees)) {
            return Outcome.IN_VIEW;
        }
        int x = centre.method_10263() + off.x();
        int z = centre.method_10260() + off.z();
        // The column's y comes from the dimension height at x, z, not from the player's height.
        Vector3i top = ModDimensions.getDimensionHeight(x, z);
        class_2338 surface = new class_2338(x, top.y, z);
        var key = world.method_23753(surface).method_40230().orElse(null);
        if (key == null) {
            return Outcome.NO_BIOME;
        }
        if (BiomeWildFaction.of(world, key) == null) {
            return Outcome.NO_TABLE;
        }
        // A spot the world does not report as ticking fails before the floor is read.
        if (!world.method_67506(surface)) {
            return Outcome.NOT_TICKING;
        }
        // Any non-OK floor outcome is passed through unchanged.
        Outcome ground = floorUnder(world, surface);
        if (ground != Outcome.OK) {
            return ground;
        }
        // A negative riffRaffMaxLight turns this check off. With a limit of 7, light 7 passes and
        // light 8 counts as LIT.
        if (c.riffRaffMaxLight >= 0 && world.method_8314(class_1944.field_9282, surface) > c.riffRaffMaxLight) {
            return Outcome.LIT;
        }
        return Outcome.OK;
    }

    /**
     * The floor under a standing block: OK, or the first of water, lava, logs and not spawnable
     * it is. The wanderer spawner checks its spots with this too.
     */
    public static Outcome floorUnder(class_3218 world, class_2338 standing) {
        class_2338 below = standing.method_10074();
        class_2680 floor = world.method_8320(below);
        // Water and lava are checked before the log tag and the spawn test, so a fluid floor
        // reports its fluid.
        if (floor.method_27852(class_2246.field_10382)) {
            return Outcome.WATER;
        }
        if (floor.method_27852(class_2246.field_10164)) {
            return Outcome.LAVA;
        }
        if (floor.method_26164(class_3481.field_15475)) {
            return Outcome.LOGS;
        }
        // Whatever floor is left must still allow the mod's NPC entity type to spawn on it.
        if (!floor.method_26170(world, below, EntitiesME.NPC)) {
            return Outcome.NOT_SPAWNABLE;
        }
        return Outcome.OK;
    }
}
