// Stand-in for Minecraft's ServerChunkManager: its generator and noise config.
package net.minecraft;

import net.jalremex.stubhost.Terrain;

public class class_3215 {
    private final class_2794 generator;
    private final class_7138 noiseConfig = new class_7138();

    public class_3215(Terrain terrain) {
        this.generator = new class_2794(new class_1966(terrain));
    }

    /** getChunkGenerator */
    public class_2794 method_12129() {
        return generator;
    }

    /** getNoiseConfig */
    public class_7138 method_41248() {
        return noiseConfig;
    }
}
