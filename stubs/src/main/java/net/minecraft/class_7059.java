// Stand-in for Minecraft's StructureSet: its structures and their placement.
package net.minecraft;

import java.util.List;

public record class_7059(List<class_2960> comp_510, class_6874 comp_511) {
}
