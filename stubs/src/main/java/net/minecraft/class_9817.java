// Stand-in for Minecraft's Leashable.
package net.minecraft;

public interface class_9817 {
    /** getLeashData, or null when not leashed */
    class_9818 method_60955();

    /** Leashable.LeashData: what the entity is tied to. */
    final class class_9818 {
        public final class_1297 holder;

        public class_9818(class_1297 holder) {
            this.holder = holder;
        }
    }
}
