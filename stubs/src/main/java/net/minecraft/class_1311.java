// Stand-in for Minecraft's SpawnGroup.
package net.minecraft;

/**
 * Has only three groups; the game's enum also has misc and water groups.
 */
public enum class_1311 {
    /** MONSTER */
    field_6302("monster"),
    /** CREATURE */
    field_6294("creature"),
    /** AMBIENT */
    field_6303("ambient");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    /** getName */
    public String method_6133() {
        return name;
    }

    /** byName, or null */
    public static class_1311 byName(String name) {
        for (class_1311 group : values()) {
            if (group.name.equals(name)) return group;
        }
        return null;
    }
}
