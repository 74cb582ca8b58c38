// Stand-in for Minecraft's Monster marker interface.
package net.minecraft;

public interface class_1569 {
}
