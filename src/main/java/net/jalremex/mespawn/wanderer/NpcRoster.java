package net.jalremex.mespawn.wanderer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.jalremex.mespawn.mixin.NpcLootAccessor;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcData;

/**
 * A family's npc types ranked by power, for drawing band members by tier. Middle-earth has no
 * rank field, so power is read from what a type is worth: its loot experience.
 */
public final class NpcRoster {
    private NpcRoster() {
    }

    /** A type from the family's ranks; null when the family has no types. */
    public static class_2960 draw(class_3218 world, String family, double tierBias, class_5819 random) {
        return pick(ranks(world, family, Double.POSITIVE_INFINITY), tierBias, random);
    }

    /** A follower: drawn the same way, from the ranks at or below the leader's power only. */
    public static class_2960 drawFollower(class_3218 world, String family, double leaderPower, double followerTierBias,
                                          class_5819 random) {
        return pick(ranks(world, family, leaderPower), followerTierBias, random);
    }

    /** Base experience plus the average of the random addition; 0 for a type without loot. */
    public static double powerOf(class_3218 world, class_2960 type) {
        return powerOf(MeNpcApi.dataOf(world, type));
    }

    private static double powerOf(NpcData data) {
        if (data == null || data.getLootData() == null) {
            return 0;
        }
        NpcLootAccessor loot = (NpcLootAccessor) (Object) data.getLootData();
        Integer base = loot.mespawn$baseExperience();
        Integer extra = loot.mespawn$randomAddition();
        return (base == null ? 0 : base) + (extra == null ? 0 : extra) / 2.0;
    }

    /** The family's types (path is the family or starts with "family.") grouped by power, weakest first. */
    private static List<List<class_2960>> ranks(class_3218 world, String family, double maxPower) {
        TreeMap<Double, List<class_2960>> byPower = new TreeMap<>();
        world.method_30349().method_46759(DynamicRegistriesME.NPC_DATA).ifPresent(registry -> {
            for (var entry : registry.method_29722()) {
                class_2960 id = entry.getKey().method_29177();
                String path = id.method_12832();
                if (path.equals(family) || path.startsWith(family + ".")) {
                    double power = powerOf(entry.getValue());
                    if (power <= maxPower) {
                        byPower.computeIfAbsent(power, p -> new ArrayList<>()).add(id);
                    }
                }
            }
        });
        return new ArrayList<>(byPower.values());
    }

    /**
     * The bias raises the floor of the draw: the rank is drawn evenly from the top (1 − bias) of
     * the ranks, so 0 draws every rank alike, 0.5 the upper half and 1 the top rank alone. Types
     * of one rank are drawn evenly.
     */
    private static class_2960 pick(List<List<class_2960>> ranks, double bias, class_5819 random) {
        if (ranks.isEmpty()) {
            return null;
        }
        double b = Math.max(0, Math.min(1, bias));
        double at = b + (1 - b) * random.method_43058();
        List<class_2960> rank = ranks.get(Math.min(ranks.size() - 1, (int) (at * ranks.size())));
        return rank.get(random.method_43048(rank.size()));
    }
}
