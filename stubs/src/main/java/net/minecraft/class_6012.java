// Stand-in for Minecraft's Pool: weighted entries.
package net.minecraft;

import java.util.List;

public record class_6012<E>(List<class_6010<E>> entries) {
    /** getEntries */
    public List<class_6010<E>> method_34994() {
        return entries;
    }
}
