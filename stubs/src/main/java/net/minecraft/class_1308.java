// Stand-in for Minecraft's MobEntity: persistence and leash.
package net.minecraft;

/**
 * Keeps only a persistence flag and leash data, none of the game's mob behaviour.
 */
public class class_1308 extends class_1297 implements class_9817 {
    private boolean persistent;
    private class_9817.class_9818 leash;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** setPersistent */
    public void method_5971() {
        persistent = true;
    }

    /** isPersistent */
    public boolean method_5947() {
        return persistent;
    }

    public void setLeashData(class_9817.class_9818 leash) {
        this.leash = leash;
    }

    @Override
    public class_9817.class_9818 method_60955() {
        return leash;
    }
}
