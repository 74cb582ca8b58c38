// Stand-in for Minecraft's DrawContext: draws fills, borders, text, widgets and tooltips into an image.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D g;

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(class_327.FONT);
    }

    public BufferedImage image() {
        return image;
    }

    /** fill(x1, y1, x2, y2, argb) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawBorder(x, y, width, height, argb) */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawTextWithShadow(renderer, text, x, y, argb): the text's own colour wins; returns the end x. */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        int argb = color;
        int style = Font.PLAIN;
        if (text instanceof class_5250 mutable) {
            if (mutable.color() != null) argb = 0xFF000000 | mutable.color();
            if (mutable.formatting().contains(class_124.field_1067)) style |= Font.BOLD;
            if (mutable.formatting().contains(class_124.field_1056)) style |= Font.ITALIC;
        }
        return drawString(text.getString(), x, y, argb, style, renderer);
    }

    /** drawCenteredTextWithShadow(renderer, text, centerX, y, argb) */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }

    private int drawString(String text, int x, int y, int argb, int style, class_327 renderer) {
        if ((argb & 0xFF000000) == 0) argb |= 0xFF000000;
        g.setFont(class_327.FONT.deriveFont(style));
        String shown = class_327.displayable(text);
        g.setColor(new Color(0x3F000000 | (argb & 0xFCFCFC) >> 2, true));
        g.drawString(shown, x + 1, y + 8);
        g.setColor(new Color(argb, true));
        g.drawString(shown, x, y + 7);
        g.setFont(class_327.FONT);
        return x + renderer.method_1727(text) + 1;
    }

    /** enableScissor(x1, y1, x2, y2): later drawing is clipped to the box. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // This replaces any earlier clip, and disabling clears it entirely. The game instead keeps
        // a stack that intersects nested scissor boxes and restores the outer box when one is
        // popped.
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /** disableScissor */
    public void method_44380() {
        g.setClip(null);
    }

    /** drawOrderedTooltip(renderer, lines, x, y): a dark box beside the mouse. */
    public void method_51447(class_327 renderer, List<class_5481> lines, int x, int y) {
        int width = 0;
        for (class_5481 line : lines) width = Math.max(width, renderer.method_1727(line.text()));
        int height = lines.size() * 10;
        int left = Math.min(x + 12, image.getWidth() - width - 4);
        int top = Math.max(4, Math.min(y - 12, image.getHeight() - height - 4));
        method_25294(left - 3, top - 3, left + width + 3, top + height + 1, 0xF0100010);
        method_49601(left - 3, top - 3, width + 6, height + 4, 0xFF5000FF);
        int lineY = top;
        for (class_5481 line : lines) {
            drawString(line.text(), left, lineY, line.color() == 0 ? 0xFFFFFFFF : line.color(), Font.PLAIN, renderer);
            lineY += 10;
        }
    }

    /** Host-side: a button's box and centred label, lighter while hovered. */
    public void drawButton(class_4185 button, boolean hovered) {
        method_25294(button.x, button.y, button.x + button.width, button.y + button.height, hovered ? 0xFF6F6F6F : 0xFF4A4A4A);
        method_49601(button.x, button.y, button.width, button.height, 0xFF000000);
        class_327 renderer = new class_327();
        method_27534(renderer, button.message(), button.x + button.width / 2, button.y + (button.height - 8) / 2, 0xFFFFFFFF);
    }

    /** Host-side: a text field's box with its text, or its placeholder when empty. */
    public void drawTextField(class_342 field, class_327 renderer) {
        method_25294(field.x, field.y, field.x + field.width, field.y + field.height, 0xFF000000);
        method_49601(field.x, field.y, field.width, field.height, field.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        String text = field.method_1882();
        if (text.isEmpty() && field.placeholder() != null) {
            method_27535(renderer, field.placeholder(), field.x + 4, field.y + (field.height - 8) / 2, 0xFF707070);
        } else {
            String shown = renderer.method_27523(text + (field.method_25370() ? "_" : ""), field.width - 8);
            drawString(shown, field.x + 4, field.y + (field.height - 8) / 2, 0xFFE0E0E0, Font.PLAIN, renderer);
        }
    }
}
