// Stand-in for Minecraft's Random, over java.util.Random.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** nextDouble */
    public double method_43058() {
        return random.nextDouble();
    }

    /** nextInt(bound) */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /** nextFloat */
    public float method_43057() {
        return random.nextFloat();
    }

    /** nextBetween(min, max), max inclusive */
    public int method_39332(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
