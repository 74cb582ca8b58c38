package net.jalremex.mespawn.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one text form of lists ({@code orc, goblin, snaga}) and tables ({@code brigand = 2.0,
 * mordor = 1.5}) shared by /mespawn set, the settings screen and presets, so a value read from
 * one can be written back through another unchanged.
 */
public final class CollectionFormat {

    private CollectionFormat() {}

    public static String formatList(List<String> list) {
        return String.join(", ", list);
    }

    /** Blank text is the empty list: that is how the screen clears one. */
    public static List<String> parseList(String text) {
        List<String> list = new ArrayList<>();
        for (String piece : text.split(",")) {
            String item = piece.trim();
            if (!item.isEmpty()) list.add(item);
        }
        return list;
    }

    public static String formatDoubleMap(Map<String, Double> map) {
        return formatRawMap(map);
    }

    /** A bad number throws NumberFormatException, which ConfigKnobs reports as a bad value. */
    public static Map<String, Double> parseDoubleMap(String text) {
        Map<String, Double> map = new LinkedHashMap<>();
        parseRawMap(text).forEach((key, value) -> map.put(key, Double.parseDouble(value)));
        return map;
    }

    public static String formatRawMap(Map<String, ?> map) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (out.length() > 0) out.append(", ");
            out.append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        return out.toString();
    }

    /**
     * Values stay text, in the order written, for callers that edit one pair and write the rest
     * back as it was. A piece that is not {@code key = value} throws IllegalArgumentException
     * whose message is the piece in single quotes, which ConfigKnobs.apply shows as "got '...'".
     */
    public static LinkedHashMap<String, String> parseRawMap(String text) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String piece : text.split(",")) {
            // A stray comma, as in "a = 1, ", leaves a blank piece; lists skip those too.
            if (piece.isBlank()) continue;
            int eq = piece.indexOf('=');
            String key = eq < 0 ? "" : piece.substring(0, eq).trim();
            if (key.isEmpty()) throw new IllegalArgumentException("'" + piece.trim() + "'");
            map.put(key, piece.substring(eq + 1).trim());
        }
        return map;
    }
}
