// Stand-in for Minecraft's Registries: the static entity type registry.
package net.minecraft;

public final class class_7923 {
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>(class_7924.field_41266);

    private class_7923() {}
}
