// Stand-in for Minecraft's BlockState (a block's one state here).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    /** isOf(Block) */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /** isIn(TagKey) */
    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags().contains(tag);
    }

    /** isAir */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** blocksMovement */
    public boolean method_51366() {
        return block.solid();
    }

    /** allowsSpawning(world, pos, type): a mob may stand on a solid block's top. */
    public boolean method_26170(class_1922 world, class_2338 pos, class_1299<?> type) {
        return block.solid();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
