// Stand-in for Minecraft's PacketCodecs: the string codec.
package net.minecraft;

public final class class_9135 {
    /** STRING */
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>() {
        @Override
        public void encode(class_9129 buf, String value) {
            // No maximum length is checked, unlike Minecraft's STRING codec.
            buf.writeString(value);
        }

        @Override
        public String decode(class_9129 buf) {
            return buf.readString();
        }
    };

    private class_9135() {}
}
