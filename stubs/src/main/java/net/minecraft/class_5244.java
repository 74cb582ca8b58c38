// Stand-in for Minecraft's ScreenTexts.
package net.minecraft;

public final class class_5244 {
    /** DONE */
    public static final class_2561 field_24334 = class_2561.method_43471("gui.done");
    /** ON */
    public static final class_2561 field_24332 = class_2561.method_43471("options.on");
    /** OFF */
    public static final class_2561 field_24333 = class_2561.method_43471("options.off");

    private class_5244() {}
}
