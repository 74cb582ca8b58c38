package net.jalremex.mespawn.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.SettingsSection;
import net.jalremex.mespawn.settlement.SettlementDensity;
import net.minecraft.server.MinecraftServer;

/**
 * Named snapshots of tuning, stored in {@code config/mespawn-presets.json}. A preset
 * captures every knob — this mod's own and those lent by extension mods — as its
 * formatted string, so loading is text in, write-back. Keys no longer present are skipped.
 */
public final class Presets {

    private Presets() {}

    /** Makes nights harsher: raider families weigh more at night, dark lands thin out by day. */
    public static void nightHard(MinecraftServer server) {
        // Raider families weigh more at night.
        ConfigKnobs.apply("wanderers.nightWeightByFamily",
            "brigand = 3.0, wild_goblins = 3.0, hobgoblin_tribes = 2.5, mordor = 2.0, isengard = 2.0, gundabad = 2.0");
        // Dark lands get a lower ceiling by day.
        StringBuilder day = new StringBuilder();
        // Builds "middle-earth:gorgoroth = 0.35, middle-earth:dol_guldur = 0.35, ...", one entry
        // per land.
        for (String land : new String[]{"gorgoroth", "dol_guldur", "morgul", "udun", "dagorlad",
            "torogwaith", "ephel_duath", "ered_lithui", "mordor", "nan_curunir", "isengard",
            "mount_gundabad", "gundabad"}) {
            // The separator goes only between entries, never before the first.
            if (day.length() > 0) day.append(", ");
            day.append("middle-earth:").append(land).append(" = 0.35");
        }
        // Going through apply replaces the whole map and saves it. The reason it returns is not
        // checked.
        ConfigKnobs.apply("wanderers.dayCeilingByBiome", day.toString());
        MeSpawnMod.LOGGER.info("[presets] night set hard: raiders own the dark");
    }

    /** Clears the night and day adjustments, so every hour spawns alike. */
    public static void nightEven(MinecraftServer server) {
        // Edits the live config directly and clears both maps in place, bypassing the knobs, so
        // the explicit save below is needed.
        SpawnConfig.Wanderers config = SpawnConfig.get().wanderers;
        config.nightWeightByFamily.clear();
        config.dayCeilingByBiome.clear();
        config.nightCeilingMultiplier = 1.0;
        SpawnConfig.save();
        MeSpawnMod.LOGGER.info("[presets] night set even: every hour alike again");
    }

    /** Resets the settings to their defaults. */
    public static void resetDefaults(MinecraftServer server) {
        SpawnConfig.resetToDefaults();
        // A null server is allowed; settlement density is only pushed while a server is running.
        if (server != null) SettlementDensity.apply(server);
        MeSpawnMod.LOGGER.info("[presets] settings reset to the defaults");
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * LinkedHashMap at both levels keeps both preset order and knob order through a read-and-write
     * round trip.
     */
    private static final Type SHAPE =
        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {}.getType();
    public static final int MAX_NAME = 32;

    public static List<String> names() {
        Map<String, LinkedHashMap<String, String>> all = read();
        return all == null ? new ArrayList<>() : new ArrayList<>(all.keySet());
    }

    /** Snapshots every knob under a name (overwriting); null on success, else a reason. */
    public static String saveAs(String name) {
        String cleaned = clean(name);
        if (cleaned == null) return "bad name";
        LinkedHashMap<String, String> snapshot = new LinkedHashMap<>();
        for (String knob : ConfigKnobs.names()) {
            snapshot.put(knob, ConfigKnobs.find(knob).read().get());
        }
        Map<String, LinkedHashMap<String, String>> all = read();
        if (all == null) return "presets file unreadable";
        // Reusing an existing name overwrites it but keeps its place in the file, because put on a
        // present key keeps insertion order.
        all.put(cleaned, snapshot);
        write(all);
        return null;
    }

    /** Applies a preset; null on success, else a reason. */
    public static String load(String name, MinecraftServer server) {
        // clean may return null. LinkedHashMap.get(null) then gives null, and the call reports "no
        // such preset".
        Map<String, LinkedHashMap<String, String>> all = read();
        LinkedHashMap<String, String> snapshot = all == null ? null : all.get(clean(name));
        if (snapshot == null) return "no such preset";
        int skipped = 0;
        // Lent keys are written only in memory here, so their owners are saved at the end too.
        Set<SettingsSection> owners = new LinkedHashSet<>();
        for (var entry : snapshot.entrySet()) {
            ConfigKnobs.Knob knob = ConfigKnobs.find(entry.getKey());
            if (knob == null) {
                skipped++; // its provider is no longer installed
                continue;
            }
            try {
                // Writes bypass apply, so nothing is saved per key. Entries written before a
                // rejected one stay applied.
                knob.write().accept(entry.getValue().trim());
                SettingsSection owner = MeSpawnExtensions.sectionOf(entry.getKey());
                if (owner != null) owners.add(owner);
            } catch (IllegalArgumentException e) {
                skipped++; // a value its knob no longer accepts
            }
        }
        // A single save after all entries, and one per section that lent a key.
        SpawnConfig.save();
        owners.forEach(SettingsSection::save);
        if (server != null) {
            SettlementDensity.apply(server);
        }
        if (skipped > 0) MeSpawnMod.LOGGER.info(
            "[presets] '{}' loaded, {} stale entries skipped", name, skipped);
        return null;
    }

    /** Null on success, else a reason. */
    public static String delete(String name) {
        Map<String, LinkedHashMap<String, String>> all = read();
        if (all == null || all.remove(clean(name)) == null) return "no such preset";
        write(all);
        return null;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mespawn-presets.json");
    }

    /** Null when the file can't be parsed, so that no caller writes over the presets in it. */
    private static LinkedHashMap<String, LinkedHashMap<String, String>> read() {
        Path file = path();
        // A missing file means there are no presets yet.
        if (!Files.exists(file)) return new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, hence this fallback.
            LinkedHashMap<String, LinkedHashMap<String, String>> parsed = GSON.fromJson(reader, SHAPE);
            return parsed == null ? new LinkedHashMap<>() : parsed;
        } catch (Exception e) {
            MeSpawnMod.LOGGER.warn("Could not read mespawn-presets.json ({})", e.toString());
            return null;
        }
    }

    private static void write(Map<String, LinkedHashMap<String, String>> all) {
        Path file = path();
        try {
            // The config directory may not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(all, writer);
            }
        } catch (IOException e) {
            MeSpawnMod.LOGGER.warn("Could not write mespawn-presets.json ({})", e.toString());
        }
    }

    private static String clean(String name) {
        if (name == null) return null;
        String cleaned = name.trim();
        // "  night  " becomes "night". Blank names, names longer than 32 characters, and names
        // containing a newline or tab give null.
        return (cleaned.isEmpty() || cleaned.length() > MAX_NAME
            || cleaned.contains("\n") || cleaned.contains("\t")) ? null : cleaned;
    }
}
