// Stand-in for Minecraft's CommandRegistryAccess; the mod's commands look nothing up through it.
package net.minecraft;

public class class_7157 {
}
