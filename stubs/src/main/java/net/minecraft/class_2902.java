// Stand-in for Minecraft's Heightmap: only its types.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    /** Heightmap.Type */
    public enum class_2903 {
        /** WORLD_SURFACE */
        field_13202,
        /** MOTION_BLOCKING */
        field_13197,
        /** MOTION_BLOCKING_NO_LEAVES */
        field_13203
    }
}
