// Stand-in for Minecraft's BlockTags.
package net.minecraft;

public final class class_3481 {
    /** LOGS */
    public static final class_6862<class_2248> field_15475 = new class_6862<>(class_2960.method_60655("minecraft", "logs"));

    private class_3481() {}
}
