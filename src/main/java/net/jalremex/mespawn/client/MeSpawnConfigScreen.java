/*
 * Builds a scrollable settings editor from the rows and preset names the server synced, and sends
 * every edit back as a network message instead of changing anything locally. method_25426 flattens
 * the rows into an ordered Item list, adding a caption wherever the key prefix changes and entry
 * rows for each unfolded list or map. It then walks that list with a running y offset and creates
 * controls only for items inside the visible band. The render method walks the same list with the
 * same heights to draw labels, so the text lines up with those controls. Layout fields, scroll and
 * the fold set are shared by all of these, and update swaps in fresh rows while keeping scroll and
 * fold state.
 */
package net.jalremex.mespawn.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.jalremex.mespawn.config.CollectionFormat;
import net.jalremex.mespawn.config.ConfigKnobs;
import net.jalremex.mespawn.config.Presets;
import net.jalremex.mespawn.network.MeSpawnConfigNetwork;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

/**
 * The configuration screen — a form editor.
 *
 * <p>Layout: a header title, a body scissored to a viewport with mouse-wheel
 * scrolling, and a footer bar with Done. Each setting is a row — the setting
 * renders as a human label (with a translation override) plus a type hint, and
 * gets a control fitted to its type — a toggle for booleans, a text field with an
 * apply button otherwise, or an editable entry list with add/remove for lists and
 * maps. Tooltips carry the full key plus a fuller description.
 *
 * <p>Settings are grouped under section captions by key prefix. This is a pure view
 * over the synced rows: every change sends a {@code SetValue} to the server and the
 * body is rebuilt from the fresh rows on {@link #update}.
 */
public class MeSpawnConfigScreen extends class_437 {

    /**
     * Height of every non-section item; controls are ROW_H - 4 tall, and one ROW_H is the scroll
     * step per wheel notch.
     */
    private static final int ROW_H = 22;
    /**
     * Height of a section caption; its underline sits 3 px above the caption's bottom edge.
     */
    private static final int HEADER_H = 20;
    /**
     * Width of the control column; text fields are narrowed by 22 or 46 px to leave room for one
     * or two square buttons at its right.
     */
    private static final int FIELD_W = 96;
    /**
     * Y of the first item at scroll 0, and the top of the band in which item controls are built.
     */
    private static final int TOP = 40;
    /**
     * Height of the bottom bar; the item band stops one ROW_H above it.
     */
    private static final int FOOTER_H = 46;

    /**
     * ARGB colours used by the fill and text-draw calls in the render code.
     */
    private static final int SCRIM = 0xE00A0A0C;
    private static final int PANEL = 0xF01A1510;
    private static final int PANEL_EDGE = 0xFF3A3020;
    private static final int HEADER = 0xFFD8B45F;
    private static final int LABEL = 0xFFE6DCC4;
    private static final int ENTRY_LABEL = 0xFFCDC3AB;
    private static final int TYPE_HINT = 0xFF8A7F68;

    /**
     * Latest synced rows, replaced as a whole by update and never edited here; each row carries a
     * full dotted name, a type tag and a raw value string.
     */
    private List<MeSpawnConfigNetwork.Row> rows;
    /**
     * May be null, in which case only the mood buttons and the save bar are listed.
     */
    private List<String> presets;
    /**
     * Pixel offset subtracted from TOP in both layout walks; the wheel handler keeps it between 0
     * and the computed maximum.
     */
    private double scroll;

    /** List/map settings currently unfolded to show their entries. */
    private final Set<String> unfolded = new HashSet<>();

    /**
     * Only SECTION items use HEADER_H; every other kind takes ROW_H, and SECTION is the one kind
     * that gets no controls.
     */
    private enum Kind { SECTION, ROW, COLL, ENTRY, ADD, PRESET_MOODS, PRESET_SAVE, PRESET_NAME }

    /**
     * One scrollable body element. {@code SECTION}: a group caption. {@code ROW}: a
     * plain setting row. {@code COLL}: a collapsible list/map header. {@code ENTRY}:
     * an item/pair of an unfolded collection. {@code ADD}: the add controls at the end
     * of an unfolded collection. {@code PRESET_*}: the preset buttons, save bar and
     * saved preset slots.
     */
    private record Item(Kind kind, String text, MeSpawnConfigNetwork.Row row, String key, String value) {}

    /**
     * Rebuilt from scratch on each method_25426 call and then read by the render walk, which needs
     * the exact same order and heights.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Panel position and widths are derived from the screen width in method_25426 and read by
     * every builder and by the render code.
     */
    private int panelX;
    private int panelW;
    private int labelW;

    /**
     * Keeps both lists as given; no controls are made until method_25426 runs.
     */
    public MeSpawnConfigScreen(List<MeSpawnConfigNetwork.Row> rows, List<String> presets) {
        super(class_2561.method_43471("mespawn.screen.title"));
        this.rows = rows;
        this.presets = presets;
    }

    /** Applies a refreshed row set and rebuilds the controls. */
    public void update(List<MeSpawnConfigNetwork.Row> newRows, List<String> newPresets) {
        // Only the two lists are replaced; scroll and unfolded stay as they were, so open
        // collections remain open and the view keeps its offset after a server refresh.
        this.rows = newRows;
        this.presets = newPresets;
        method_41843();
    }

    /**
     * Exact match on the type tag; rows that are neither bool nor a collection get a text field
     * with an apply button.
     */
    private static boolean isBool(MeSpawnConfigNetwork.Row row) {
        return ConfigKnobs.TYPE_BOOL.equals(row.type());
    }

    private static boolean isList(MeSpawnConfigNetwork.Row row) {
        return ConfigKnobs.TYPE_LIST.equals(row.type());
    }

    /**
     * Prefix match, so any type tag starting with "map" counts, including tags with a colon suffix
     * that typeHint turns into a dotted translation key.
     */
    private static boolean isMap(MeSpawnConfigNetwork.Row row) {
        return row.type().startsWith("map");
    }

    /**
     * Collections get a fold header and entry rows instead of a single control.
     */
    private static boolean isCollection(MeSpawnConfigNetwork.Row row) {
        return isList(row) || isMap(row);
    }

    /** Human label: a translation override when present, else the last part of the key. */
    private static class_2561 settingName(MeSpawnConfigNetwork.Row row) {
        // Example: a row named "spawn.rate" with no matching translation shows as "rate".
        String key = "mespawn.setting." + row.name();
        return class_1074.method_4663(key) ? class_2561.method_43471(key) : class_2561.method_43470(leafOf(row.name()));
    }

    /** Type-hint text for the row's right edge. */
    private static class_2561 typeHint(MeSpawnConfigNetwork.Row row) {
        // Example: type "map:int" is looked up as "mespawn.screen.type.map.int"; without a
        // translation the raw tag "map:int" is shown.
        String key = "mespawn.screen.type." + row.type().replace(':', '.');
        return class_1074.method_4663(key) ? class_2561.method_43471(key) : class_2561.method_43470(row.type());
    }

    /** Tooltip: the bold label, the translatable description (if any), then the full key. */
    private List<class_2561> tooltipFor(MeSpawnConfigNetwork.Row row) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(settingName(row).method_27661().method_27692(class_124.field_1067));
        // The description line is added only when this key passes the check, so a tooltip has two
        // or three lines: label, optional description, full key.
        String key = "mespawn.setting." + row.name() + ".tooltip";
        if (class_1074.method_4663(key)) {
            lines.add(class_2561.method_43471(key).method_27661().method_27692(class_124.field_1080));
        }
        lines.add(class_2561.method_43470(row.name()).method_27692(class_124.field_1063));
        return lines;
    }

    @Override
    protected void method_25426() {
        // Example: a 400 px wide screen gives panelW 368, panelX 16 and labelW 368 - 96 - 44 =
        // 228; the panel never grows past 480 px.
        panelW = Math.min(field_22789 - 32, 480);
        panelX = (field_22789 - panelW) / 2;
        // The control column starts at panelX + labelW + 20 in every builder, and the type hint
        // ends at panelX + labelW + 14.
        labelW = panelW - FIELD_W - 44;

        // A fresh list each time, so rows or presets missing from the latest sync simply vanish.
        items = new ArrayList<>();
        // Presets: mood buttons, a save bar, and the saved preset slots.
        items.add(new Item(Kind.SECTION, "presets", null, null, null));
        items.add(new Item(Kind.PRESET_MOODS, null, null, null, null));
        items.add(new Item(Kind.PRESET_SAVE, null, null, null, null));
        if (presets != null) {
            for (String p : presets) items.add(new Item(Kind.PRESET_NAME, p, null, null, null));
        }
        // A caption is added only when the prefix differs from the previous row's, so rows must
        // arrive grouped by prefix; a, b, a would give three captions.
        String section = null;
        for (MeSpawnConfigNetwork.Row row : rows) {
            String sec = sectionOf(row.name());
            if (!sec.equals(section)) {
                section = sec;
                items.add(new Item(Kind.SECTION, sec, null, null, null));
            }
            if (!isCollection(row)) {
                items.add(new Item(Kind.ROW, leafOf(row.name()), row, null, null));
                continue;
            }
            // The header is always listed; its entries and add row follow only while its full name
            // is in unfolded.
            items.add(new Item(Kind.COLL, leafOf(row.name()), row, null, null));
            if (!unfolded.contains(row.name())) continue;
            if (isList(row)) {
                // List entries leave key null; that null is how buildEntry, removeEntry and
                // renderItemText tell list entries from map pairs.
                for (String entry : CollectionFormat.parseList(row.value())) {
                    items.add(new Item(Kind.ENTRY, null, row, null, entry));
                }
            } else {
                // A map value that fails to parse yields no entries, leaving just the add row.
                for (Map.Entry<String, String> e : parseRawMapLenient(row.value()).entrySet()) {
                    items.add(new Item(Kind.ENTRY, null, row, e.getKey(), e.getValue()));
                }
            }
            items.add(new Item(Kind.ADD, null, row, null, null));
        }

        // Lowest y at which an item still gets controls, one row above the footer bar.
        int listBottom = field_22790 - FOOTER_H - ROW_H;
        // Build controls only for visible items.
        int y = TOP - (int) scroll;
        // y advances for every item, built or not, so positions match the render walk. Example:
        // with scroll 44 the caption sits at -4 and the mood row at 16, below the TOP - ROW_H
        // limit of 18, so the save bar at 38 is the first item built.
        for (Item item : items) {
            int h = heightOf(item);
            // Captions are text only; an item may start up to one row above TOP and still get its
            // controls.
            if (item.kind() != Kind.SECTION && y >= TOP - ROW_H && y <= listBottom) {
                buildItem(item, y);
            }
            y += h;
        }

        // The Done control is added after the list, centred 28 px above the bottom, whatever the
        // scroll offset; its action calls method_25419.
        method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                .method_46434(field_22789 / 2 - 60, field_22790 - 28, 120, ROW_H - 2).method_46431());
    }

    /**
     * Shared by layout, rendering and scroll limits so all three agree on positions.
     */
    private static int heightOf(Item item) {
        return item.kind() == Kind.SECTION ? HEADER_H : ROW_H;
    }

    private void buildItem(Item item, int y) {
        switch (item.kind()) {
            case ROW -> buildRow(item.row(), y);
            case COLL -> buildCollectionHeader(item.row(), y);
            case ENTRY -> buildEntry(item, y);
            case ADD -> buildAdd(item.row(), y);
            case PRESET_MOODS -> buildPresetMoods(y);
            case PRESET_SAVE -> buildPresetSave(y);
            case PRESET_NAME -> buildPresetRow(item.text(), y);
            default -> { }
        }
    }

    /** Two mood preset buttons plus a Reset. */
    private void buildPresetMoods(int y) {
        // Three equal widths across the panel; with panelW 368, w = (368 - 8 - 20) / 3 = 113,
        // placing the buttons at panelX + 8, + 125 and + 242. Each sends its action with an empty
        // name.
        int gap = 4;
        int w = (panelW - gap * 2 - 20) / 3;
        int x = panelX + 8;
        class_4185 hard = class_4185.method_46430(
                class_2561.method_43471("mespawn.screen.preset.night_hard"),
                b -> sendPreset("night_hard", "")).method_46434(x, y, w, ROW_H - 4).method_46431();
        hard.method_47400(class_7919.method_47407(
                class_2561.method_43471("mespawn.screen.preset.night_hard.tooltip")));
        method_37063(hard);
        class_4185 even = class_4185.method_46430(
                class_2561.method_43471("mespawn.screen.preset.night_even"),
                b -> sendPreset("night_even", "")).method_46434(x + w + gap, y, w, ROW_H - 4).method_46431();
        even.method_47400(class_7919.method_47407(
                class_2561.method_43471("mespawn.screen.preset.night_even.tooltip")));
        method_37063(even);
        class_4185 reset = class_4185.method_46430(
                class_2561.method_43471("mespawn.screen.preset.reset"),
                b -> sendPreset("reset", "")).method_46434(x + (w + gap) * 2, y, w, ROW_H - 4).method_46431();
        reset.method_47400(class_7919.method_47407(
                class_2561.method_43471("mespawn.screen.preset.reset.tooltip")));
        method_37063(reset);
    }

    /** The "save current settings as a preset" bar: a name field + save button. */
    private void buildPresetSave(int y) {
        // The name field spans the panel minus the save button and accepts at most
        // Presets.MAX_NAME characters.
        int saveW = 88;
        class_342 name = new class_342(field_22793, panelX + 8, y,
                panelW - saveW - 20, ROW_H - 4, class_2561.method_43471("mespawn.screen.preset.name"));
        name.method_47404(class_2561.method_43471("mespawn.screen.preset.name").method_27692(class_124.field_1063));
        name.method_1880(Presets.MAX_NAME);
        method_37063(name);
        // The field text is read when the button is pressed; a blank name sends nothing, any other
        // is sent untrimmed.
        class_4185 save = class_4185.method_46430(class_2561.method_43471("mespawn.screen.preset.save"),
                b -> { if (!name.method_1882().isBlank()) sendPreset("save", name.method_1882()); })
                .method_46434(panelX + panelW - saveW - 8, y, saveW, ROW_H - 4).method_46431();
        save.method_47400(class_7919.method_47407(
                class_2561.method_43471("mespawn.screen.preset.save.tooltip")));
        method_37063(save);
    }

    /** One saved preset: a "Load" button and a "\u2715 delete" button. */
    private void buildPresetRow(String preset, int y) {
        // Both buttons hug the right edge; the preset name itself is drawn at the left by
        // renderItemText.
        int loadW = 88;
        class_4185 load = class_4185.method_46430(class_2561.method_43471("mespawn.screen.preset.load"),
                b -> sendPreset("load", preset))
                .method_46434(panelX + panelW - loadW - 30, y, loadW, ROW_H - 4).method_46431();
        load.method_47400(class_7919.method_47407(
                class_2561.method_43471("mespawn.screen.preset.load.tooltip")));
        method_37063(load);
        // Deleting sends the action straight away, with no confirmation step.
        class_4185 remove = class_4185.method_46430(class_2561.method_43470("\u2715")
                        .method_27692(class_124.field_1061),
                b -> sendPreset("delete", preset))
                .method_46434(panelX + panelW - 26, y, 18, ROW_H - 4).method_46431();
        remove.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.remove")));
        method_37063(remove);
    }

    /**
     * All preset operations share one message type and differ by the action string; mood and reset
     * actions carry an empty name.
     */
    private void sendPreset(String action, String name) {
        ClientPlayNetworking.send(new MeSpawnConfigNetwork.PresetAction(action, name));
    }

    private void buildRow(MeSpawnConfigNetwork.Row row, int y) {
        int wx = panelX + labelW + 20;
        if (isBool(row)) {
            // Any value other than a case-insensitive "true" reads as off; the action sends the
            // negation of the value seen when the control was built.
            boolean on = Boolean.parseBoolean(row.value());
            method_37063(class_4185.method_46430(onOff(on), b -> send(row.name(), String.valueOf(!on)))
                    .method_46434(wx, y, FIELD_W, ROW_H - 4).method_46431());
        } else {
            class_342 field = new class_342(field_22793, wx, y,
                    FIELD_W - 22, ROW_H - 4, class_2561.method_43470(row.name()));
            // The limit is raised to a longer synced value first, so setting the text cuts nothing.
            field.method_1880(Math.max(24, row.value().length()));
            field.method_1852(row.value());
            method_37063(field);
            // Sends the field text exactly as typed, with no local parsing or trimming.
            class_4185 apply = class_4185.method_46430(
                    class_2561.method_43470("\u2714"),
                    b -> send(row.name(), field.method_1882()))
                    .method_46434(wx + FIELD_W - 20, y, ROW_H - 4, ROW_H - 4).method_46431();
            apply.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.apply")));
            method_37063(apply);
        }
    }

    private void buildCollectionHeader(MeSpawnConfigNetwork.Row row, int y) {
        int wx = panelX + labelW + 20;
        // Fold state is read at build time, so the caret and the fold/unfold tooltip always match
        // the item list made in the same pass.
        boolean open = unfolded.contains(row.name());
        // The count is parsed from the synced value each build, so a map that fails to parse shows
        // zero entries.
        int count = isList(row)
                ? CollectionFormat.parseList(row.value()).size()
                : parseRawMapLenient(row.value()).size();
        // The toggle label shows the entry count and a caret reflecting the fold state.
        class_2561 text = class_2561.method_43470(open ? "\u25be " : "\u25b8 ")
                .method_10852(class_2561.method_43469("mespawn.screen.entries", count));
        class_4185 toggle = class_4185.method_46430(text, b -> {
            // remove returns false when the name was absent, in which case it is added, so one
            // press flips the fold state before method_41843 is called.
            if (!unfolded.remove(row.name())) unfolded.add(row.name());
            method_41843();
        }).method_46434(wx, y, FIELD_W, ROW_H - 4).method_46431();
        toggle.method_47400(class_7919.method_47407(class_2561.method_43471(open ? "mespawn.screen.fold"
                : "mespawn.screen.unfold")));
        method_37063(toggle);
    }

    private void buildEntry(Item item, int y) {
        MeSpawnConfigNetwork.Row row = item.row();
        int wx = panelX + labelW + 20;

        if (item.key() != null) { // map entry: editable value (key is the caption)
            // Map entries get a value field narrowed by 46 px, an apply button at FIELD_W - 42 and
            // the remove button at FIELD_W - 20, each 18 px square.
            class_342 value = new class_342(field_22793, wx, y, FIELD_W - 46,
                    ROW_H - 4, class_2561.method_43470(item.key()));
            value.method_1880(Math.max(24, item.value().length()));
            value.method_1852(item.value());
            method_37063(value);
            class_4185 apply = class_4185.method_46430(class_2561.method_43470("\u2714"),
                    b -> commitMapEntry(row, item.key(), value.method_1882()))
                    .method_46434(wx + FIELD_W - 42, y, ROW_H - 4, ROW_H - 4).method_46431();
            apply.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.apply")));
            method_37063(apply);
        }

        // List entries only get this remove button; changing a list item means removing it and
        // adding the new text.
        class_4185 remove = class_4185.method_46430(class_2561.method_43470("\u2715")
                        .method_27692(class_124.field_1061),
                b -> removeEntry(row, item))
                .method_46434(wx + FIELD_W - 20, y, ROW_H - 4, ROW_H - 4).method_46431();
        remove.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.remove")));
        method_37063(remove);
    }

    private void buildAdd(MeSpawnConfigNetwork.Row row, int y) {
        int wx = panelX + labelW + 20;
        if (isList(row)) {
            // The list add field spans from the label column into the control column and accepts
            // up to 64 characters.
            class_342 value = new class_342(field_22793, panelX + 16, y,
                    labelW + FIELD_W - 58, ROW_H - 4, class_2561.method_43470(row.name()));
            value.method_47404(class_2561.method_43471("mespawn.screen.add_entry").method_27692(class_124.field_1063));
            value.method_1880(64);
            method_37063(value);
            class_4185 add = class_4185.method_46430(
                    class_2561.method_43470("\uff0b").method_27692(class_124.field_1060),
                    b -> addListEntry(row, value.method_1882()))
                    .method_46434(wx + FIELD_W - 42, y, ROW_H - 4, ROW_H - 4).method_46431();
            add.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.add")));
            method_37063(add);
        } else {
            // For maps the new key goes in the label column and its value in the control column,
            // limited to 64 and 24 characters.
            class_342 key = new class_342(field_22793, panelX + 16, y,
                    labelW - 12, ROW_H - 4, class_2561.method_43470(row.name() + ".key"));
            key.method_47404(class_2561.method_43471("mespawn.screen.add_key").method_27692(class_124.field_1063));
            key.method_1880(64);
            method_37063(key);
            class_342 value = new class_342(field_22793, wx, y, FIELD_W - 46,
                    ROW_H - 4, class_2561.method_43470(row.name() + ".value"));
            value.method_47404(class_2561.method_43471("mespawn.screen.add_value").method_27692(class_124.field_1063));
            value.method_1880(24);
            method_37063(value);
            class_4185 add = class_4185.method_46430(
                    class_2561.method_43470("\uff0b").method_27692(class_124.field_1060),
                    b -> addMapEntry(row, key.method_1882(), value.method_1882()))
                    .method_46434(wx + FIELD_W - 42, y, ROW_H - 4, ROW_H - 4).method_46431();
            add.method_47400(class_7919.method_47407(class_2561.method_43471("mespawn.screen.add")));
            method_37063(add);
        }
    }

    // ----- Collection operations: read the current raw value, mutate, write back -----

    private void commitMapEntry(MeSpawnConfigNetwork.Row row, String key, String newValue) {
        // Re-parses the synced value rather than the shown entries; put on an existing key keeps
        // its place in LinkedHashMap order. If the stored text does not parse, the sent map holds
        // only this pair.
        LinkedHashMap<String, String> map = parseRawMapLenient(row.value());
        map.put(key, newValue.trim());
        send(row.name(), CollectionFormat.formatRawMap(map));
    }

    private void removeEntry(MeSpawnConfigNetwork.Row row, Item item) {
        // A non-null key marks a map pair; list entries are matched by value.
        if (item.key() != null) {
            LinkedHashMap<String, String> map = parseRawMapLenient(row.value());
            map.remove(item.key());
            send(row.name(), CollectionFormat.formatRawMap(map));
        } else {
            List<String> list = new ArrayList<>(CollectionFormat.parseList(row.value()));
            // remove(Object) drops only the first equal element, so with duplicates one copy
            // stays.
            list.remove(item.value());
            send(row.name(), CollectionFormat.formatList(list));
        }
    }

    private void addListEntry(MeSpawnConfigNetwork.Row row, String value) {
        // Input is trimmed and empty input is ignored; a duplicate is not appended, but the
        // unchanged list is still sent.
        String entry = value.trim();
        if (entry.isEmpty()) return;
        List<String> list = new ArrayList<>(CollectionFormat.parseList(row.value()));
        if (!list.contains(entry)) list.add(entry);
        send(row.name(), CollectionFormat.formatList(list));
    }

    private void addMapEntry(MeSpawnConfigNetwork.Row row, String key, String value) {
        // Both parts must be non-empty after trimming; an existing key is overwritten in place.
        String k = key.trim(), v = value.trim();
        if (k.isEmpty() || v.isEmpty()) return;
        LinkedHashMap<String, String> map = parseRawMapLenient(row.value());
        map.put(k, v);
        send(row.name(), CollectionFormat.formatRawMap(map));
    }

    /**
     * Only IllegalArgumentException is caught and turned into an empty, mutable map that callers
     * can still put into and send.
     */
    private static LinkedHashMap<String, String> parseRawMapLenient(String raw) {
        try {
            return CollectionFormat.parseRawMap(raw);
        } catch (IllegalArgumentException e) {
            return new LinkedHashMap<>();
        }
    }

    /**
     * Label for the boolean toggle, with a different colour for each state.
     */
    private static class_2561 onOff(boolean on) {
        return (on ? class_5244.field_24332 : class_5244.field_24333).method_27661()
                .method_27692(on ? class_124.field_1060 : class_124.field_1080);
    }

    /**
     * Single path for every setting edit: the full dotted name plus the new raw value text.
     */
    private void send(String name, String value) {
        ClientPlayNetworking.send(new MeSpawnConfigNetwork.SetValue(name, value));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Backdrop, panel and footer are drawn before the super call, and the title, item text and
        // tooltip after it, so the tooltip is painted last.
        ctx.method_25294(0, 0, field_22789, field_22790, SCRIM);
        ctx.method_25294(panelX - 6, 0, panelX + panelW + 6, field_22790, PANEL);
        ctx.method_49601(panelX - 6, 14, panelW + 12, field_22790 - TOP + 26 - FOOTER_H + 4, PANEL_EDGE);
        // Footer.
        ctx.method_25294(0, field_22790 - FOOTER_H, field_22789, field_22790, PANEL);
        ctx.method_25294(0, field_22790 - FOOTER_H, field_22789, field_22790 - FOOTER_H + 1, PANEL_EDGE);
        ctx.method_27534(field_22793,
                class_2561.method_43471("mespawn.screen.footer").method_27692(class_124.field_1063),
                field_22789 / 2, field_22790 - FOOTER_H + 6, 0xFF6E6250);

        super.method_25394(ctx, mouseX, mouseY, delta); // widgets
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 14, HEADER);
        int listBottom = field_22790 - FOOTER_H - ROW_H;

        // Hit-find which row the cursor is over (its tooltip is drawn last).
        MeSpawnConfigNetwork.Row hovered = null;

        // The item text pass runs between method_44379 and method_44380, bounded by the panel
        // sides, TOP - 4 and the footer top.
        ctx.method_44379(panelX - 6, TOP - 4, panelX + panelW + 6, field_22790 - FOOTER_H);
        int y = TOP - (int) scroll;
        for (Item item : items) {
            int h = heightOf(item);
            // Uses the item's own height, so a caption is drawn while any of its 20 px can still
            // show, while controls use a fixed ROW_H margin.
            if (y >= TOP - h && y <= listBottom) {
                renderItemText(ctx, item, y);
                // Only the label area of plain and collection rows counts, from panelX to where
                // the type hint ends; if several matched, the last one would win.
                if ((item.kind() == Kind.ROW || item.kind() == Kind.COLL)
                        && mouseY >= y && mouseY < y + h && mouseX >= panelX && mouseX < panelX + labelW + 14) {
                    hovered = item.row();
                }
            }
            y += h;
        }
        ctx.method_44380();

        if (hovered != null) {
            // Each tooltip line is wrapped to 240 px separately, so the label, description and key
            // always start new lines.
            List<class_5481> wrapped = new ArrayList<>();
            for (class_2561 line : tooltipFor(hovered)) {
                wrapped.addAll(field_22793.method_1728(line, 240));
            }
            ctx.method_51447(field_22793, wrapped, mouseX, mouseY);
        }
    }

    /** Draws one item's label/hint text (widgets are positioned in {@link #method_25426}). */
    private void renderItemText(class_332 ctx, Item item, int y) {
        switch (item.kind()) {
            case SECTION -> {
                // The caption key is built from the stored text, "presets" for the preset group
                // and the key prefix for settings.
                class_2561 title = class_2561.method_43471("mespawn.screen.section." + item.text())
                        .method_27692(class_124.field_1067);
                ctx.method_27535(field_22793, title, panelX, y + 6, HEADER);
                ctx.method_25294(panelX, y + HEADER_H - 3, panelX + panelW, y + HEADER_H - 2, 0x55D8B45F);
            }
            case ROW, COLL -> {
                class_2561 label = settingName(item.row());
                // The label is cut to labelW - 4 px so it stops before the type hint.
                String shown = field_22793.method_27523(label.getString(), labelW - 4);
                ctx.method_27535(field_22793, class_2561.method_43470(shown), panelX + 8, y + 5, LABEL);
                class_2561 t = typeHint(item.row()).method_27661().method_27692(class_124.field_1056);
                // Right-aligned: the hint's right edge sits at panelX + labelW + 14, six pixels
                // left of the control column.
                ctx.method_27535(field_22793, t, panelX + labelW + 14 - field_22793.method_27525(t), y + 5, TYPE_HINT);
            }
            case ENTRY -> {
                // Map pairs show their key, list entries their value, indented past the row labels
                // and cut to labelW - 12 px.
                String label = item.key() != null ? item.key() : item.value();
                String shown = field_22793.method_27523(label, labelW - 12);
                ctx.method_27535(field_22793, class_2561.method_43470(shown), panelX + 20, y + 5, ENTRY_LABEL);
            }
            case PRESET_NAME -> {
                // Cut to panelW - 140 px, leaving room for the load and delete buttons, which
                // start 118 px from the panel's right edge.
                String shown = field_22793.method_27523(item.text(), panelW - 140);
                ctx.method_27535(field_22793, class_2561.method_43470(shown), panelX + 8, y + 5, LABEL);
            }
            default -> { }
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double h, double v) {
        // Total content height: HEADER_H per caption plus ROW_H per other item.
        int total = 0;
        for (Item item : items) total += heightOf(item);
        int viewport = field_22790 - TOP - FOOTER_H;
        // Example: a 240 px screen gives viewport 240 - 40 - 46 = 154; with 300 px of content the
        // maximum is 300 - 154 + 22 = 168, and short content gives 0.
        double maxScroll = Math.max(0, total - viewport + ROW_H);
        // A positive vertical delta scrolls toward the top; each notch moves 22 px and the result
        // is clamped to 0..maxScroll before method_41843 is called.
        scroll = Math.max(0.0, Math.min(maxScroll, scroll - v * ROW_H));
        method_41843();
        return true;
    }

    /**
     * Splits at the first dot: "spawn.cap.max" gives section "spawn" and leaf "cap.max"; a name
     * with no dot serves as both its own section and its own leaf.
     */
    private static String sectionOf(String name) {
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String leafOf(String name) {
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(dot + 1);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
