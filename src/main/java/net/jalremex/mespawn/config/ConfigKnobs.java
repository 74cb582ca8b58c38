/*
 * Maps dotted setting names to knobs that read a live SpawnConfig value as text and write it back
 * from text. The built-in knobs are registered once, in a fixed order, into an insertion-ordered
 * map when the class loads. Keys declared through MeSpawnExtensions are merged in by names and
 * find at each call, so they behave like built-ins without being stored here. apply chains lookup,
 * a write of the trimmed text and a save, and turns a rejected value into a short message for the
 * player instead of letting the exception escape.
 */
package net.jalremex.mespawn.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.SettingsSection;
import net.jalremex.mespawn.settlement.SettlementDensity;

/**
 * SpawnConfig field addressing by dotted name ({@code wanderers.enabled}, {@code
 * underground.perilByBiome}). Each knob reads its value as text and writes it back from
 * text, so one spelling owns both directions.
 */
public final class ConfigKnobs {

    private ConfigKnobs() {}

    // The type names — one rule per type, applied everywhere.
    public static final String TYPE_BOOL = "bool", TYPE_INT = "int", TYPE_DECIMAL = "decimal",
        TYPE_LIST = "list", TYPE_MAP_DECIMAL = "map:decimal", TYPE_MAP_INT = "map:int";

    /**
     * read returns the current value as text; write parses text and stores it, and signals text it
     * rejects by throwing IllegalArgumentException, which apply catches.
     */
    public record Knob(String name, String type, Supplier<String> read, Consumer<String> write) {}

    /**
     * Filled once at class initialisation; the LinkedHashMap keeps registration order, so names
     * lists the built-ins in the order build adds them.
     */
    private static final Map<String, Knob> KNOBS = build();

    /** Every knob name, keys lent by other mods included. */
    public static List<String> names() {
        // Built-in names come first, then lent keys in the order settingsByKey yields them.
        List<String> all = new ArrayList<>(KNOBS.keySet());
        all.addAll(MeSpawnExtensions.settingsByKey().keySet());
        return all;
    }

    public static Knob find(String name) {
        Knob own = KNOBS.get(name);
        // A built-in name shadows a lent key of the same name.
        if (own != null) return own;
        // Keys declared by other mods through SettingsSection behave like built-ins.
        SettingsSection.Setting lent = MeSpawnExtensions.settingsByKey().get(name);
        // A fresh Knob wraps the lent setting on each lookup, so nothing lent is cached; an
        // unknown name gives null.
        return lent == null ? null
            : new Knob(lent.key(), lent.type(), lent.read(), lent.write());
    }

    /** Applies a string value; null on success, else a short reason for the player. */
    public static String apply(String name, String value) {
        Knob knob = find(name);
        if (knob == null) return "unknown setting";
        try {
            // Trimming lets " true " or "5 " parse. A write that throws leaves the target field
            // unchanged, because every writer here parses before it stores.
            knob.write().accept(value.trim());
        } catch (IllegalArgumentException e) {
            // Only a message starting with an apostrophe is framed as the value.
            String detail = e.getMessage();
            // Integer.parseInt and Double.parseDouble throw NumberFormatException, a subclass
            // caught here. For example, "abc" on an int knob fails inside parseInt with a message
            // that does not begin with an apostrophe, so the reply is just "expected int".
            return "expected " + knob.type() + (detail != null && detail.startsWith("'")
                ? ", got " + detail : "");
        }
        // Persist every change to the section that owns the key.
        SettingsSection owner = MeSpawnExtensions.sectionOf(name);
        if (owner != null) owner.save();
        else SpawnConfig.save();
        // Null means success to callers; any other value is a message to show.
        return null;
    }

    private static Map<String, Knob> build() {
        Map<String, Knob> map = new LinkedHashMap<>();
        // Shared prefix for the seven baseConditions flags below.
        var wb = "wanderers.baseConditions.";

        // Each lambda calls cfg() when it runs instead of capturing a config object at build time,
        // so every read and write reaches whatever SpawnConfig.get() returns at that moment.
        bool(map, "wanderers.enabled", () -> cfg().wanderers.enabled, v -> cfg().wanderers.enabled = v);
        bool(map, "wanderers.silenceBaseSpawner", () -> cfg().wanderers.silenceBaseSpawner, v -> cfg().wanderers.silenceBaseSpawner = v);
        integer(map, "wanderers.maxNearPlayer", () -> cfg().wanderers.maxNearPlayer, v -> cfg().wanderers.maxNearPlayer = v);
        decimal(map, "wanderers.countRadius", () -> cfg().wanderers.countRadius, v -> cfg().wanderers.countRadius = v);
        integer(map, "wanderers.intervalSeconds", () -> cfg().wanderers.intervalSeconds, v -> cfg().wanderers.intervalSeconds = v);
        decimal(map, "wanderers.densityMultiplier", () -> cfg().wanderers.densityMultiplier, v -> cfg().wanderers.densityMultiplier = v);
        integer(map, "wanderers.minDistance", () -> cfg().wanderers.minDistance, v -> cfg().wanderers.minDistance = v);
        integer(map, "wanderers.maxDistance", () -> cfg().wanderers.maxDistance, v -> cfg().wanderers.maxDistance = v);
        integer(map, "wanderers.avoidViewWithin", () -> cfg().wanderers.avoidViewWithin, v -> cfg().wanderers.avoidViewWithin = v);
        integer(map, "wanderers.viewConeDegrees", () -> cfg().wanderers.viewConeDegrees, v -> cfg().wanderers.viewConeDegrees = v);
        integer(map, "wanderers.placementAttempts", () -> cfg().wanderers.placementAttempts, v -> cfg().wanderers.placementAttempts = v);
        integer(map, "wanderers.riffRaffMaxLight", () -> cfg().wanderers.riffRaffMaxLight, v -> cfg().wanderers.riffRaffMaxLight = v);
        decimal(map, "wanderers.riffRaffDaylightShare", () -> cfg().wanderers.riffRaffDaylightShare, v -> cfg().wanderers.riffRaffDaylightShare = v);
        decimal(map, "wanderers.nightCeilingMultiplier", () -> cfg().wanderers.nightCeilingMultiplier, v -> cfg().wanderers.nightCeilingMultiplier = v);
        integer(map, "wanderers.groupScatter", () -> cfg().wanderers.groupScatter, v -> cfg().wanderers.groupScatter = v);
        integer(map, "wanderers.groupSpacing", () -> cfg().wanderers.groupSpacing, v -> cfg().wanderers.groupSpacing = v);
        integer(map, "wanderers.scatterAttempts", () -> cfg().wanderers.scatterAttempts, v -> cfg().wanderers.scatterAttempts = v);

        bool(map, wb + "crowdingLimits", () -> cfg().wanderers.baseConditions.crowdingLimits, v -> cfg().wanderers.baseConditions.crowdingLimits = v);
        bool(map, wb + "structureClearance", () -> cfg().wanderers.baseConditions.structureClearance, v -> cfg().wanderers.baseConditions.structureClearance = v);
        bool(map, wb + "lightLevel", () -> cfg().wanderers.baseConditions.lightLevel, v -> cfg().wanderers.baseConditions.lightLevel = v);
        bool(map, wb + "worldHeight", () -> cfg().wanderers.baseConditions.worldHeight, v -> cfg().wanderers.baseConditions.worldHeight = v);
        bool(map, wb + "environment", () -> cfg().wanderers.baseConditions.environment, v -> cfg().wanderers.baseConditions.environment = v);
        bool(map, wb + "nightTime", () -> cfg().wanderers.baseConditions.nightTime, v -> cfg().wanderers.baseConditions.nightTime = v);
        bool(map, wb + "minimumSpace", () -> cfg().wanderers.baseConditions.minimumSpace, v -> cfg().wanderers.baseConditions.minimumSpace = v);

        // Map and list knobs replace the whole collection with the parsed one rather than merging
        // into it.
        doubleMap(map, "wanderers.weightByFamily", () -> cfg().wanderers.weightByFamily, v -> cfg().wanderers.weightByFamily = v);
        doubleMap(map, "wanderers.nightWeightByFamily", () -> cfg().wanderers.nightWeightByFamily, v -> cfg().wanderers.nightWeightByFamily = v);
        doubleMap(map, "wanderers.densityByBiome", () -> cfg().wanderers.densityByBiome, v -> cfg().wanderers.densityByBiome = v);
        doubleMap(map, "wanderers.dayCeilingByBiome", () -> cfg().wanderers.dayCeilingByBiome, v -> cfg().wanderers.dayCeilingByBiome = v);
        stringList(map, "wanderers.sunShyRaces", () -> cfg().wanderers.sunShyRaces, v -> cfg().wanderers.sunShyRaces = v);
        stringList(map, "wanderers.sunHardenedRaces", () -> cfg().wanderers.sunHardenedRaces, v -> cfg().wanderers.sunHardenedRaces = v);
        stringList(map, "wanderers.outlawFactions", () -> cfg().wanderers.outlawFactions, v -> cfg().wanderers.outlawFactions = v);

        bool(map, "underground.enabled", () -> cfg().underground.enabled, v -> cfg().underground.enabled = v);
        integer(map, "underground.surfaceMargin", () -> cfg().underground.surfaceMargin, v -> cfg().underground.surfaceMargin = v);
        integer(map, "underground.searchUp", () -> cfg().underground.searchUp, v -> cfg().underground.searchUp = v);
        integer(map, "underground.searchDown", () -> cfg().underground.searchDown, v -> cfg().underground.searchDown = v);
        doubleMap(map, "underground.perilByBiome", () -> cfg().underground.perilByBiome, v -> cfg().underground.perilByBiome = v);

        bool(map, "settlements.instantFirstSpawn", () -> cfg().settlements.instantFirstSpawn, v -> cfg().settlements.instantFirstSpawn = v);
        decimal(map, "settlements.populationMultiplier", () -> cfg().settlements.populationMultiplier, v -> cfg().settlements.populationMultiplier = v);
        decimal(map, "settlements.spacingMultiplier", () -> cfg().settlements.spacingMultiplier, v -> cfg().settlements.spacingMultiplier = v);
        integer(map, "settlements.minSpacing", () -> cfg().settlements.minSpacing, v -> cfg().settlements.minSpacing = v);
        integer(map, "settlements.respawnDelayTicks", () -> cfg().settlements.respawnDelayTicks, v -> cfg().settlements.respawnDelayTicks = v);
        // Zero or less removes the region's override.
        for (String region : SettlementDensity.REGIONS) {
            // Reading reports 0 when the region has no override, which matches the writer's rule
            // that zero removes it. Writing "12" stores 12 and reads back as "12"; writing "0" or
            // "-3" removes the entry, which then reads back as "0".
            map.put("settlements.spacing." + region, new Knob("settlements.spacing." + region, TYPE_INT,
                () -> String.valueOf(cfg().settlements.spacingByRegion.getOrDefault(region, 0)),
                s -> {
                    // A non-integer throws here, before the map is touched.
                    int chunks = Integer.parseInt(s);
                    if (chunks <= 0) cfg().settlements.spacingByRegion.remove(region);
                    else cfg().settlements.spacingByRegion.put(region, chunks);
                }));
        }

        bool(map, "cull.enabled", () -> cfg().cull.enabled, v -> cfg().cull.enabled = v);
        integer(map, "cull.intervalSeconds", () -> cfg().cull.intervalSeconds, v -> cfg().cull.intervalSeconds = v);
        integer(map, "cull.radius", () -> cfg().cull.radius, v -> cfg().cull.radius = v);
        bool(map, "cull.cullSettlementResidents", () -> cfg().cull.cullSettlementResidents, v -> cfg().cull.cullSettlementResidents = v);
        integer(map, "cull.maxSettlementResidentsPerPlayer", () -> cfg().cull.maxSettlementResidentsPerPlayer, v -> cfg().cull.maxSettlementResidentsPerPlayer = v);
        integer(map, "cull.maxNpcPerPlayer", () -> cfg().cull.maxNpcPerPlayer, v -> cfg().cull.maxNpcPerPlayer = v);
        integer(map, "cull.maxHostilePerPlayer", () -> cfg().cull.maxHostilePerPlayer, v -> cfg().cull.maxHostilePerPlayer = v);
        integer(map, "cull.maxAnimalPerPlayer", () -> cfg().cull.maxAnimalPerPlayer, v -> cfg().cull.maxAnimalPerPlayer = v);
        decimal(map, "cull.minKeepDistance", () -> cfg().cull.minKeepDistance, v -> cfg().cull.minKeepDistance = v);

        bool(map, "debug.logWanderers", () -> cfg().debug.logWanderers, v -> cfg().debug.logWanderers = v);
        bool(map, "debug.logSettlements", () -> cfg().debug.logSettlements, v -> cfg().debug.logSettlements = v);

        return map;
    }

    /**
     * Fetched on every call.
     */
    private static SpawnConfig cfg() {
        return SpawnConfig.get();
    }

    /**
     * Boolean.parseBoolean alone would turn any text other than "true" into false, so "yes" would
     * silently switch a flag off. The check first lets only "true" or "false", in any letter case,
     * through.
     */
    private static void bool(Map<String, Knob> map, String name, Supplier<Boolean> read, Consumer<Boolean> write) {
        map.put(name, new Knob(name, TYPE_BOOL, () -> String.valueOf(read.get()), s -> {
            if (!"true".equalsIgnoreCase(s) && !"false".equalsIgnoreCase(s)) {
                // The message is the raw text, and apply frames it as the received value only when
                // it starts with an apostrophe.
                throw new IllegalArgumentException(s);
            }
            write.accept(Boolean.parseBoolean(s));
        }));
    }

    /**
     * Accepts any text Integer.parseInt accepts, negatives included. "3.5" and "3000000000" both
     * throw, because the first is not an integer and the second does not fit in an int.
     */
    private static void integer(Map<String, Knob> map, String name, Supplier<Integer> read, Consumer<Integer> write) {
        map.put(name, new Knob(name, TYPE_INT, () -> String.valueOf(read.get()), s -> write.accept(Integer.parseInt(s))));
    }

    /**
     * Double.parseDouble also accepts exponent forms, so "1e3" is stored as 1000.0 and reads back
     * as "1000.0".
     */
    private static void decimal(Map<String, Knob> map, String name, Supplier<Double> read, Consumer<Double> write) {
        map.put(name, new Knob(name, TYPE_DECIMAL, () -> String.valueOf(read.get()), s -> write.accept(Double.parseDouble(s))));
    }

    private static void stringList(Map<String, Knob> map, String name, Supplier<List<String>> read, Consumer<List<String>> write) {
        // Reading formats the list with CollectionFormat, and writing parses the text with it into
        // a new list that replaces the field.
        map.put(name, new Knob(name, TYPE_LIST, () -> CollectionFormat.formatList(read.get()), s -> write.accept(CollectionFormat.parseList(s))));
    }

    private static void doubleMap(Map<String, Knob> map, String name, Supplier<Map<String, Double>> read, Consumer<Map<String, Double>> write) {
        // Same pattern as stringList, for maps of names to decimal values.
        map.put(name, new Knob(name, TYPE_MAP_DECIMAL, () -> CollectionFormat.formatDoubleMap(read.get()), s -> write.accept(CollectionFormat.parseDoubleMap(s))));
    }
}
