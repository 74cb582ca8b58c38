// Stand-in for Minecraft's SpawnReason.
package net.minecraft;

public enum class_3730 {
    /** NATURAL */
    field_16459,
    /** STRUCTURE */
    field_16474
}
