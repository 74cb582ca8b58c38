// Stand-in for Minecraft's DynamicRegistryManager: the world's data-driven registries.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

    public <E> class_2378<E> add(class_5321<? extends class_2378<E>> key, class_2378<E> registry) {
        registries.put(key, registry);
        return registry;
    }

    /** getOptional(key) */
    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) {
        return Optional.ofNullable((class_2378<E>) registries.get(key));
    }

    /** getOrThrow(key) */
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // This throws NoSuchElementException, whereas the game throws IllegalStateException for a
        // missing registry.
        return this.<E>method_46759(key).orElseThrow(() -> new NoSuchElementException("missing registry " + key));
    }

    /** DynamicRegistryManager.Immutable */
    public static class class_6890 extends class_5455 {
    }
}
