// Stand-in for Minecraft's MinecraftClient: the open screen, work queued for the client thread, and
// which server player this client plays as.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** currentScreen */
    public class_437 field_1755;
    private class_3222 player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int width = 427;
    private int height = 240;

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_3222 player() {
        return player;
    }

    /** Host-side: the client joins as this player; null disconnects it and closes its screen. */
    public void connect(class_3222 player) {
        this.player = player;
        this.field_1755 = null;
        tasks.clear();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** setScreen: the new screen is initialised at the window's size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    /** execute: queued for the client thread, which the host runs between its lines. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host-side: runs the queued work, including work queued while running. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
