// Stand-in for Minecraft's MultiNoiseUtil: only the sampler type.
package net.minecraft;

public final class class_6544 {
    private class_6544() {}

    /** MultiNoiseSampler; the stand-in world's biomes need no noise. */
    public static final class class_6552 {
    }
}
