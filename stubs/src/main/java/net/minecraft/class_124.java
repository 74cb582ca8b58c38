// Stand-in for Minecraft's Formatting: the colours and styles the mod uses.
package net.minecraft;

public enum class_124 {
    /** BOLD */
    field_1067(null),
    /** ITALIC */
    field_1056(null),
    /** RED */
    field_1061(0xFF5555),
    /** GREEN */
    field_1060(0x55FF55),
    /** GRAY */
    field_1080(0xAAAAAA),
    /** DARK_GRAY */
    field_1063(0x555555);

    private final Integer color;

    class_124(Integer color) {
        this.color = color;
    }

    /** getColorValue: RGB, or null for a style that is no colour. */
    public Integer method_532() {
        return color;
    }
}
