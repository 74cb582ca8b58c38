/*
 * Carries the in-game config screen's traffic over three custom payloads. The server sends
 * OpenScreen with a text snapshot of every knob and the preset names, and the client answers with
 * SetValue or PresetAction. Both handlers check the operator level again and apply the change
 * through ConfigKnobs or Presets. They report any problem as red chat text and then resend a fresh
 * snapshot, so the screen always redraws from server state. encode and decode share one
 * tab-and-newline format, and encodePresets and decodePresets share another, so both ends parse
 * what the other wrote.
 */
package net.jalremex.mespawn.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.jalremex.mespawn.MeSpawnMod;
import net.jalremex.mespawn.config.ConfigKnobs;
import net.jalremex.mespawn.config.Presets;
import net.jalremex.mespawn.settlement.SettlementDensity;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The custom channel between the in-game settings screen on the client and the config held by
 * the server: a snapshot goes out, single value changes and preset actions come back.
 */
public final class MeSpawnConfigNetwork {
    /**
     * Permission level needed to open the screen and to change anything through it. Every
     * handler checks it again, because a client can send these packets without the screen.
     */
    public static final int OPERATOR_LEVEL = 2;

    /**
     * Server-to-client payload: settings holds the rows built by encode(), and presets holds the
     * preset names joined by newlines.
     */
    public record OpenScreen(String settings, String presets) implements class_8710 {
        public static final class_8710.class_9154<OpenScreen> ID =
                new class_8710.class_9154<>(class_2960.method_60655("mespawn", "open_config_screen"));
        /**
         * Both fields are written and read in the same order, settings then presets, and the
         * canonical constructor rebuilds the record on the receiving side.
         */
        public static final class_9139<class_9129, OpenScreen> CODEC = class_9139.method_56435(
                class_9135.field_48554, OpenScreen::settings, class_9135.field_48554, OpenScreen::presets,
                OpenScreen::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server single change: key names a knob and value is its raw text, which
     * ConfigKnobs.apply parses and checks.
     */
    public record SetValue(String key, String value) implements class_8710 {
        public static final class_8710.class_9154<SetValue> ID =
                new class_8710.class_9154<>(class_2960.method_60655("mespawn", "set_config_value"));
        public static final class_9139<class_9129, SetValue> CODEC = class_9139.method_56435(
                class_9135.field_48554, SetValue::key, class_9135.field_48554, SetValue::value, SetValue::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server preset request; the name is passed on only for save, load and delete, and
     * the other actions ignore it.
     */
    public record PresetAction(String action, String name) implements class_8710 {
        public static final class_8710.class_9154<PresetAction> ID =
                new class_8710.class_9154<>(class_2960.method_60655("mespawn", "preset_action"));
        public static final class_9139<class_9129, PresetAction> CODEC = class_9139.method_56435(
                class_9135.field_48554, PresetAction::action, class_9135.field_48554, PresetAction::name,
                PresetAction::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    private MeSpawnConfigNetwork() {
    }

    /** Registers the payload types and the server-side receivers. */
    public static void registerServer() {
        // Each payload is registered for one direction only: OpenScreen server-to-client, and the
        // other two client-to-server, which are the only ones given receivers.
        PayloadTypeRegistry.playS2C().register(OpenScreen.ID, OpenScreen.CODEC);
        PayloadTypeRegistry.playC2S().register(SetValue.ID, SetValue.CODEC);
        PayloadTypeRegistry.playC2S().register(PresetAction.ID, PresetAction.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(SetValue.ID,
                (payload, context) -> handleSet(context.player(), payload.key(), payload.value()));
        ServerPlayNetworking.registerGlobalReceiver(PresetAction.ID,
                (payload, context) -> handlePreset(context.player(), payload.action(), payload.name()));
    }

    /** Send the current snapshot to one player; the client opens the screen from it. */
    public static void openFor(class_3222 player) {
        // A player below the level gets only the denial message and no snapshot, so no config
        // values leave the server.
        if (!player.method_64475(OPERATOR_LEVEL)) {
            deny(player);
            return;
        }
        ServerPlayNetworking.send(player, new OpenScreen(encode(), encodePresets()));
    }

    private static void handleSet(class_3222 player, String key, String value) {
        if (!player.method_64475(OPERATOR_LEVEL)) {
            MeSpawnMod.LOGGER.warn("[mespawn] {} tried to change '{}' without operator permission",
                    player.method_7334().getName(), key);
            deny(player);
            return;
        }
        // apply returns null on success or a text describing why the value was refused; only a
        // successful change can need re-applying to the live structure placements.
        String problem = ConfigKnobs.apply(key, value);
        if (problem != null) {
            player.method_7353(class_2561.method_43470("mespawn: " + key + " - " + problem)
                    .method_27692(class_124.field_1061), false);
        } else {
            // Some values only take effect once they are re-applied to the running server.
            SettlementDensity.reapplyIfRelevant(key, player.method_5682());
        }
        // Send the updated snapshot back so the screen shows the current values.
        ServerPlayNetworking.send(player, new OpenScreen(encode(), encodePresets()));
    }

    private static void handlePreset(class_3222 player, String action, String name) {
        if (!player.method_64475(OPERATOR_LEVEL)) {
            MeSpawnMod.LOGGER.warn("[mespawn] {} tried preset '{}' without operator permission",
                    player.method_7334().getName(), action);
            deny(player);
            return;
        }
        String problem;
        // Any action outside the six names falls to default and is reported as "unknown action";
        // reset and the two night presets never report a problem.
        switch (action) {
            case "save" -> problem = Presets.saveAs(name);
            case "load" -> problem = Presets.load(name, player.method_5682());
            case "delete" -> problem = Presets.delete(name);
            case "reset" -> {
                Presets.resetDefaults(player.method_5682());
                problem = null;
            }
            case "night_hard" -> {
                Presets.nightHard(player.method_5682());
                problem = null;
            }
            case "night_even" -> {
                Presets.nightEven(player.method_5682());
                problem = null;
            }
            default -> problem = "unknown action";
        }
        if (problem != null) {
            player.method_7353(class_2561.method_43470("mespawn: " + action + " - " + problem)
                    .method_27692(class_124.field_1061), false);
        }
        // Sent even after a failed action, so the client's preset list and values match the server
        // again, for example after a save adds a name.
        ServerPlayNetworking.send(player, new OpenScreen(encode(), encodePresets()));
    }

    private static void deny(class_3222 player) {
        player.method_7353(class_2561.method_43470("mespawn settings are for operators only")
                .method_27692(class_124.field_1061), false);
    }

    /**
     * Builds one row per knob as name, type and value separated by tabs, with rows joined by
     * newlines and no trailing newline. Names that ConfigKnobs.find cannot resolve are skipped.
     * For example, a knob "a" of type "int" holding 3 becomes the row "a\tint\t3".
     */
    private static String encode() {
        StringBuilder out = new StringBuilder();
        for (String name : ConfigKnobs.names()) {
            ConfigKnobs.Knob knob = ConfigKnobs.find(name);
            if (knob == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(name).append('\t').append(knob.type()).append('\t').append(knob.read().get());
        }
        return out.toString();
    }

    private static String encodePresets() {
        return String.join("\n", Presets.names());
    }

    /** Decodes the newline-joined preset names; shared with the client. */
    public static List<String> decodePresets(String blob) {
        List<String> out = new ArrayList<>();
        // Splitting an empty blob yields one empty line, which the blank check drops, so a server
        // with no presets gives an empty list.
        for (String line : blob.split("\n")) {
            if (!line.isBlank()) {
                out.add(line);
            }
        }
        return out;
    }

    /** Client-side: turn a snapshot string back into rows. Shared here so both ends agree. */
    public static List<Row> decode(String blob) {
        List<Row> rows = new ArrayList<>();
        for (String line : blob.split("\n")) {
            // The limit of 3 keeps any tab inside the value in parts[2]. Lines with fewer fields,
            // including the single empty line from an empty snapshot, are dropped.
            String[] parts = line.split("\t", 3);
            if (parts.length == 3) {
                rows.add(new Row(parts[0], parts[1], parts[2]));
            }
        }
        return rows;
    }

    /**
     * One decoded snapshot row; all three fields stay as text for the client to interpret by type.
     */
    public record Row(String name, String type, String value) {
    }
}
