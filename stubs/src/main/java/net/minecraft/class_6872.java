// Stand-in for Minecraft's RandomSpreadStructurePlacement: spacing and separation in chunks.
package net.minecraft;

public class class_6872 extends class_6874 {
    // Named as StructureSpacingAccessor names them; set in the constructor so @Mutable can write them.
    private final int spacing;
    private final int separation;

    public class_6872(int spacing, int separation) {
        this.spacing = spacing;
        this.separation = separation;
    }

    /** getSpacing */
    public int method_41632() {
        return spacing;
    }

    /** getSeparation */
    public int method_41633() {
        return separation;
    }
}
