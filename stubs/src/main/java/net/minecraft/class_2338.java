// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 extends class_2382 {
    /** ORIGIN */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** ofFloored(x, y, z): the block holding a point. */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** add(x, y, z) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** down() */
    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    /** up() */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    /** withY(y) */
    public class_2338 method_33096(int y) {
        return new class_2338(method_10263(), y, method_10260());
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
