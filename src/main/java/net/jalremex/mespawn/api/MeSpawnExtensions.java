package net.jalremex.mespawn.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalremex.mespawn.MeSpawnMod;

/**
 * The shared registry that other mods publish settings sections and NPC traits through.
 * Registration is keyed by id, so re-adding by the same id just overwrites.
 */
public final class MeSpawnExtensions {
    private MeSpawnExtensions() {}

    private static final Map<String, SettingsSection> SECTIONS = new LinkedHashMap<>();
    private static final Map<String, NpcTraitProvider> TRAITS = new LinkedHashMap<>();

    /** Sections are kept in registration order; sections without a usable id are ignored. */
    public static void addSettings(SettingsSection section) {
        if (section == null || section.id() == null || section.id().isBlank()) return;
        // Re-registering an existing id replaces the section but keeps its original position in
        // the order.
        SECTIONS.put(section.id(), section);
        MeSpawnMod.LOGGER.info("Settings section '{}' registered by another mod: {} knobs", section.id(), section.settings().size());
    }

    /** Traits are keyed by id, so registering the same one twice just replaces it. */
    public static void addTrait(NpcTraitProvider trait) {
        if (trait == null || trait.id() == null || trait.id().isBlank()) return;
        TRAITS.put(trait.id(), trait);
        MeSpawnMod.LOGGER.info("Npc trait '{}' registered by another mod", trait.id());
    }

    public static List<SettingsSection> sections() {
        // Returns a copy in registration order, so callers cannot add or remove sections through
        // it.
        return new ArrayList<>(SECTIONS.values());
    }

    public static List<NpcTraitProvider> traits() {
        return new ArrayList<>(TRAITS.values());
    }

    /** Flat lookup of every setting across all registered sections, keyed by setting key. */
    public static Map<String, SettingsSection.Setting> settingsByKey() {
        Map<String, SettingsSection.Setting> all = new LinkedHashMap<>();
        for (SettingsSection section : SECTIONS.values()) {
            // If two sections share a setting key, the later-registered section's setting wins
            // here, while sectionOf returns the earlier section.
            for (SettingsSection.Setting setting : section.settings()) all.put(setting.key(), setting);
        }
        return all;
    }

    /** Which registered section owns this setting key, or null if none does. */
    public static SettingsSection sectionOf(String key) {
        for (SettingsSection section : SECTIONS.values()) {
            for (SettingsSection.Setting setting : section.settings()) {
                // A null key matches nothing, so the result is null.
                if (setting.key().equals(key)) return section;
            }
        }
        return null;
    }
}
