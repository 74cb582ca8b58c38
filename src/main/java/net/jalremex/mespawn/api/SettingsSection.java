package net.jalremex.mespawn.api;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A group of config knobs another mod wants exposed through this mod's settings.
 */
public interface SettingsSection {
    /** Stable id the section is registered under. */
    String id();

    /** The knobs in this group. */
    List<Setting> settings();

    /** Persist this section's own config. */
    void save();

    /**
     * One settings row: its key, a type tag, and string-based read and write accessors for its value.
     */
    record Setting(String key, String type, Supplier<String> read, Consumer<String> write) {}
}
