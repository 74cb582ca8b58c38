// Stand-in for Minecraft's Selectable (narration); nothing to say here.
package net.minecraft;

public interface class_6379 {
}
