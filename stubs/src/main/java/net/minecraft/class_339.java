// Stand-in for Minecraft's ClickableWidget: a box with a message and a tooltip.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    protected int x, y, width, height;
    protected class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setTooltip */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public class_7919 tooltip() {
        return tooltip;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    public class_2561 message() {
        return message;
    }

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        // This stub has no active or visible check, whereas the game never treats a hidden or
        // inactive widget as under the mouse.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
