// Stand-in for Minecraft's TextFieldWidget: editable text with a maximum length, a placeholder and focus.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** setText */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public class_2561 placeholder() {
        return placeholder;
    }

    /** setFocused */
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean method_25370() {
        return focused;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return method_25405(mouseX, mouseY);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!focused) return false;
        // Typing only appends, and a backspace character deletes the last character. The game's
        // field inserts at its cursor, rejects control characters in charTyped and handles
        // deletion through key presses.
        if (chr == '\b') {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (text.length() < maxLength) {
            text += chr;
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawTextField(this, textRenderer);
    }
}
