// Stand-in for Minecraft's I18n: English translations read from every assets/*/lang/en_us.json
// on the class path (the mod's own lang file, and the game's few keys below).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class class_1074 {
    private static Map<String, String> translations;

    private class_1074() {}

    /** hasTranslation(String) */
    public static boolean method_4663(String key) {
        return translationOf(key) != null;
    }

    /** The English text of a key, or null. */
    public static synchronized String translationOf(String key) {
        if (translations == null) translations = load();
        return translations.get(key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        map.put("gui.done", "Done");
        map.put("options.on", "ON");
        map.put("options.off", "OFF");
        try {
            ClassLoader loader = class_1074.class.getClassLoader();
            // Lang files live under assets/<mod id>/lang/; fabric.mod.json names each mod's id.
            Enumeration<URL> mods = loader.getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                JsonObject mod;
                try (var reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                var lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang == null) continue;
                try (var reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not read the lang files", e);
        }
        return map;
    }
}
