package net.jalremex.mespawn.settlement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.mixin.StructureSpacingAccessor;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6872;
import net.minecraft.class_6874;
import net.minecraft.class_7059;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Spacing multiplier and per-region overrides for Middle-earth's own structure placements.
 *
 * Every random-spread placement in the Middle-earth namespace is resolved: when a region override
 * is set it is used as the spacing directly, otherwise the original spacing is multiplied (never
 * going below minSpacing). Separation scales with spacing and is clamped to stay below it.
 */
public final class SettlementDensity {
    private SettlementDensity() {
    }

    /**
     * Spacing and separation exactly as first read from a placement, before this class wrote to
     * it.
     */
    private static final class Original {
        final int spacing;
        final int separation;

        Original(int spacing, int separation) {
            this.spacing = spacing;
            this.separation = separation;
        }
    }

    /**
     * Filled per placement id on the first apply and never cleared. Every later apply therefore
     * starts from the stock pair.
     */
    private static final Map<class_2960, Original> ORIGINALS = new HashMap<>();

    /** The region keys a per-region spacing may target (human names map onto these in the GUI). */
    public static final List<String> REGIONS = List.of(
            "anduin_vales", "arthedain", "cardolan", "dale", "dolomite", "gondor",
            "gundabad", "isengard", "longbeards", "lothlorien", "mirkwood_spider_burrow",
            "mordor", "rohan", "shire", "umbar", "woodland_realm");

    public static void register() {
        // Applied once the server has started and its registries are loaded.
        ServerLifecycleEvents.SERVER_STARTED.register(SettlementDensity::apply);
    }

    /**
     * Re-apply the placements when a changed setting affects spacing.
     *
     * Re-applying from the kept originals means the multiplier is applied to the original each
     * time, never to the last applied number.
     */
    public static void reapplyIfRelevant(String key, MinecraftServer server) {
        if (server == null || key == null) {
            return;
        }
        // Any key starting with settlements.spacing, or minSpacing itself, triggers a re-apply.
        // Other keys leave the placements alone.
        if (key.startsWith("settlements.spacing") || key.equals("settlements.minSpacing")) {
            apply(server);
        }
    }

    public static void apply(MinecraftServer server) {
        SpawnConfig.Settlements cfg = SpawnConfig.get().settlements;
        // A non-positive multiplier means no scaling.
        double factor = cfg.spacingMultiplier <= 0 ? 1.0 : cfg.spacingMultiplier;
        Map<String, Integer> overrides = cfg.spacingByRegion;
        class_2378<class_7059> placements = server.method_30611().method_30530(class_7924.field_41248);
        List<String> touched = new ArrayList<>();
        for (Map.Entry<class_5321<class_7059>, class_7059> entry : placements.method_29722()) {
            class_2960 id = entry.getKey().method_29177();
            if (!"middle-earth".equals(id.method_12836())) {
                continue;
            }
            class_6874 placement = entry.getValue().comp_511();
            // Only random-spread placements carry spacing and separation.
            if (!(placement instanceof class_6872)) {
                continue;
            }
            StructureSpacingAccessor st = (StructureSpacingAccessor) placement;
            // The original pair is kept, because a write must be able to put the stock value back.
            Original original = ORIGINALS.computeIfAbsent(id,
                    key -> new Original(st.mespawn$getSpacing(), st.mespawn$getSeparation()));
            // Overrides are looked up by the path of the placement id only, without its namespace.
            Integer override = overrides == null ? null : overrides.get(id.method_12832());
            int spacing;
            if (override != null) {
                // An override skips both the multiplier and minSpacing. Only the floor of 1
                // applies.
                spacing = Math.max(1, override);
            } else if (factor != 1.0) {
                // Original 32 with factor 0.5 gives 16. With minSpacing 20 it becomes 20.
                spacing = Math.max(Math.max(1, cfg.minSpacing),
                        (int) Math.round(original.spacing * factor));
            } else {
                spacing = original.spacing;
            }
            // Separation keeps its ratio to spacing. For example, 32/8 rescaled to spacing 16
            // gives 4.
            int separation = (int) Math.round(original.separation * (double) spacing / original.spacing);
            // Kept between 1 and spacing - 1. With spacing 1 this yields 0.
            separation = Math.min(Math.max(1, separation), spacing - 1);
            // Placements already at the target are neither written nor logged, so re-applying the
            // same settings changes nothing.
            if (spacing == st.mespawn$getSpacing() && separation == st.mespawn$getSeparation()) {
                continue;
            }
            // Written in place through the accessor mixin.
            st.mespawn$setSpacing(spacing);
            st.mespawn$setSeparation(separation);
            touched.add(id.method_12832() + " " + original.spacing + "/" + original.separation
                    + " -> " + spacing + "/" + separation);
        }
        // One summary line rather than one per entry.
        if (touched.isEmpty()) {
            MeSpawnMod.LOGGER.info(
                    "[settlements] spacing left as Middle-earth wrote it");
        } else {
            MeSpawnMod.LOGGER.info(
                    "[settlements] spacing changed for {} regions: {}",
                    touched.size(), String.join(", ", touched));
        }
    }
}
