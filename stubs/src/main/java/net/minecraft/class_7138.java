// Stand-in for Minecraft's NoiseConfig.
package net.minecraft;

public class class_7138 {
    /**
     * Built once with no arguments, unlike Minecraft, which builds this sampler from the world
     * seed and noise settings.
     */
    private final class_6544.class_6552 sampler = new class_6544.class_6552();

    /** getMultiNoiseSampler */
    public class_6544.class_6552 method_42371() {
        return sampler;
    }
}
