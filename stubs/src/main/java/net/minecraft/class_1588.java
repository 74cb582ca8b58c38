// Stand-in for Minecraft's HostileEntity.
package net.minecraft;

/**
 * No hostile behaviour here.
 */
public class class_1588 extends class_1308 implements class_1569 {
    public class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
