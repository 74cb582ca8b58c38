// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_5321<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public T register(class_2960 id, T value) {
        // A repeated id overwrites here; the game's registry throws on a duplicate key.
        byKey.put(class_5321.method_29179(key, id), value);
        ids.put(value, id);
        return value;
    }

    /** getId(value), or null */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** get(Identifier), or null */
    public T method_63535(class_2960 id) {
        return byKey.get(class_5321.method_29179(key, id));
    }

    /** getEntrySet */
    public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        return byKey.entrySet();
    }
}
