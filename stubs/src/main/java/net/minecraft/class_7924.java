// Stand-in for Minecraft's RegistryKeys: the registries the mod reads.
package net.minecraft;

public final class class_7924 {
    /** STRUCTURE_SET */
    public static final class_5321<class_2378<class_7059>> field_41248 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "worldgen/structure_set"));
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "worldgen/biome"));
    /** ENTITY_TYPE */
    public static final class_5321<class_2378<class_1299<?>>> field_41266 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "entity_type"));

    private class_7924() {}
}
