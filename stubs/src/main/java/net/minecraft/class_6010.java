// Stand-in for Minecraft's Weighted: a value with an int weight.
package net.minecraft;

public record class_6010<T>(T comp_2542, int comp_2543) {
}
