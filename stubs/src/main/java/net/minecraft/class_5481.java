// Stand-in for Minecraft's OrderedText: one laid-out line of text with its colour.
package net.minecraft;

public interface class_5481 {
    String text();

    /** ARGB colour of the line, or 0 for the drawer's default. */
    int color();

    static class_5481 of(String text, int color) {
        return new class_5481() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public int color() {
                return color;
            }
        };
    }
}
