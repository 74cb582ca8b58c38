// Stand-in for Minecraft's TextRenderer: measures and wraps text with a Java font.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(FONT);
        g.dispose();
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        return metrics.stringWidth(displayable(text));
    }

    /**
     * Host-side: the text as the Java font can draw it. The game falls back to its unifont for glyphs its own
     * font lacks (the screen's fullwidth plus); the Java fonts of a plain machine lack it too, so a missing glyph
     * is drawn as its compatibility form (NFKC: ＋ as +) instead of a box.
     */
    public static String displayable(String text) {
        if (FONT.canDisplayUpTo(text) < 0) return text;
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(c -> out.append(FONT.canDisplay(c) ? Character.toString(c)
                : Normalizer.normalize(Character.toString(c), Normalizer.Form.NFKC)));
        return out.toString();
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** trimToWidth(text, width): the longest start of the text that fits. */
    public String method_27523(String text, int width) {
        int end = text.length();
        while (end > 0 && method_1727(text.substring(0, end)) > width) end--;
        return text.substring(0, end);
    }

    /** wrapLines(text, width): word-wrapped lines, each keeping the text's colour. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int color = text instanceof class_5250 mutable && mutable.color() != null ? 0xFF000000 | mutable.color() : 0;
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && method_1727(candidate) > width) {
                lines.add(class_5481.of(line.toString(), color));
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(class_5481.of(line.toString(), color));
        return lines;
    }
}
