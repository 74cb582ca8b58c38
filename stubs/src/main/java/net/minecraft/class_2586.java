// Stand-in for Minecraft's BlockEntity.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }

    /** getPos */
    public class_2338 method_11016() {
        return pos;
    }

    /** Called once per world tick (the block entity ticker's job in the game). */
    public void tick(class_3218 world) {
    }
}
