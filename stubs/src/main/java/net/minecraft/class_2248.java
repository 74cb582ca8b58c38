// Stand-in for Minecraft's Block: an id, whether it is solid, liquid, and its tags.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    private final class_2960 id;
    private final boolean solid;
    private final boolean liquid;
    private final Set<class_6862<class_2248>> tags;
    /**
     * One state per block here; game blocks may have many states, this being only the default.
     */
    private final class_2680 defaultState;

    public class_2248(class_2960 id, boolean solid, boolean liquid, Set<class_6862<class_2248>> tags) {
        this.id = id;
        this.solid = solid;
        this.liquid = liquid;
        this.tags = tags;
        this.defaultState = new class_2680(this);
    }

    public class_2960 id() {
        return id;
    }

    public boolean solid() {
        return solid;
    }

    public boolean liquid() {
        return liquid;
    }

    public Set<class_6862<class_2248>> tags() {
        return tags;
    }

    /** getDefaultState */
    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
