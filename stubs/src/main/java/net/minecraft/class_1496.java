// Stand-in for Minecraft's AbstractHorseEntity.
package net.minecraft;

/**
 * Tame is a bare flag, with no owner as the game's horse keeps.
 */
public class class_1496 extends class_1429 {
    private boolean tame;

    public class_1496(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }

    /** isTame */
    public boolean method_6727() {
        return tame;
    }
}
