// Stand-in for Minecraft's Element: something on a screen that takes the mouse and keys.
package net.minecraft;

public interface class_364 {
    /** mouseClicked(x, y, button) */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** charTyped(chr, modifiers) */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** mouseScrolled(x, y, horizontal, vertical) */
    default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }
}
