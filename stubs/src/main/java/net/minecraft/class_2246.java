// Stand-in for Minecraft's Blocks: the few blocks the stand-in world is built from.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_2246 {
    /** Every block below, by path ("water", "oak_log"), for the world file. */
    public static final Map<String, class_2248> BY_NAME = new LinkedHashMap<>();

    /** AIR */
    public static final class_2248 field_10124 = block("air", false, false, Set.of());
    /** STONE */
    public static final class_2248 field_10340 = block("stone", true, false, Set.of());
    /** GRASS_BLOCK */
    public static final class_2248 field_10219 = block("grass_block", true, false, Set.of());
    /** WATER */
    public static final class_2248 field_10382 = block("water", false, true, Set.of());
    /** LAVA */
    public static final class_2248 field_10164 = block("lava", false, true, Set.of());
    /** OAK_LOG */
    public static final class_2248 field_10431 = block("oak_log", true, false, Set.of(class_3481.field_15475));

    private class_2246() {}

    private static class_2248 block(String name, boolean solid, boolean liquid, Set<class_6862<class_2248>> tags) {
        class_2248 block = new class_2248(class_2960.method_60655("minecraft", name), solid, liquid, tags);
        BY_NAME.put(name, block);
        return block;
    }
}
