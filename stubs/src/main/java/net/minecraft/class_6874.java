// Stand-in for Minecraft's StructurePlacement.
package net.minecraft;

public abstract class class_6874 {
}
