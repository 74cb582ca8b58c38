// Stand-in for Minecraft's EntityType: creates entities of one kind.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
    }

    /** Registers a type under an id in the static entity type registry. */
    public static <T extends class_1297> class_1299<T> register(class_2960 id, BiFunction<class_1299<T>, class_1937, T> factory) {
        class_1299<T> type = new class_1299<>(factory);
        class_7923.field_41177.register(id, type);
        return type;
    }

    /** create(world, reason) */
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory.apply(this, world);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }
}
