// Stand-in for Minecraft's RegistryEntry: a value with its key.
package net.minecraft;

import java.util.Optional;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** getKey */
    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }
}
