// Stand-in for Minecraft's MinecraftServer: one world, its players, registries, commands and tick.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_5455.class_6890 registries;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private class_3218 overworld;

    public MinecraftServer(class_5455.class_6890 registries) {
        this.registries = registries;
    }

    public void setOverworld(class_3218 world) {
        this.overworld = world;
    }

    /** getRegistryManager */
    public class_5455.class_6890 method_30611() {
        return registries;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** One server tick: the world, then END_SERVER_TICK callbacks. */
    public void tick() {
        // START_SERVER_TICK callbacks never run here, unlike Minecraft, which fires them before
        // the worlds tick; only this one world ticks.
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
