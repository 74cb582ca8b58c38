// Stand-in for Minecraft's TameableEntity.
package net.minecraft;

/**
 * Tamed is a bare flag here, with no owner as the game keeps.
 */
public class class_1321 extends class_1429 {
    private boolean tamed;

    public class_1321(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** setTamed */
    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    /** isTamed */
    public boolean method_6181() {
        return tamed;
    }
}
