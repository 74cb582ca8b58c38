// Stand-in for Minecraft's Screen: its widgets, focus, rendering, clicks, typing and scrolling.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364, class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** width, height */
    public int field_22789;
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    /** client */
    protected class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private class_7919 tooltip;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height) */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    /** init(): the screen builds its widgets here. */
    protected void method_25426() {
    }

    /** clearAndInit */
    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<class_364> children() {
        return children;
    }

    /** render: the widgets; the tooltip of the one under the mouse waits for the end of the frame. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        tooltip = null;
        for (class_364 child : children) {
            if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
            if (child instanceof class_339 widget && widget.method_25405(mouseX, mouseY) && widget.tooltip() != null) {
                tooltip = widget.tooltip();
            }
        }
    }

    /**
     * Host-side renderWithTooltip: the screen's render, then the widget tooltip over everything the screen
     * drew after its widgets, as the game defers it. Tooltips wrap at 170 px like the game's.
     */
    public void renderWithTooltip(class_332 context, int mouseX, int mouseY, float delta) {
        method_25394(context, mouseX, mouseY, delta);
        if (tooltip != null) context.method_51447(field_22793, field_22793.method_1728(tooltip.text(), 170), mouseX, mouseY);
    }

    /** mouseClicked: the widget under the point takes focus and the click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child instanceof class_339 widget && widget.method_25405(mouseX, mouseY)) {
                if (focused instanceof class_342 field) field.method_25365(false);
                focused = child;
                if (child instanceof class_342 field) field.method_25365(true);
                return child.method_25402(mouseX, mouseY, button);
            }
        }
        return false;
    }

    /** charTyped: to the focused widget. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }
}
