// Stand-in for Minecraft's ServerCommandSource: who runs a command, and where answers go.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;

    public class_2168(class_3222 player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    /** sendFeedback(text, broadcastToOps) */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; the game also relays the message to other operators when
        // it is true.
        if (player != null) player.method_7353(feedback.get(), false);
        else System.out.println("[server] " + feedback.get().getString());
    }

    /** sendError(text): in red. */
    public void method_9213(class_2561 message) {
        class_2561 red = message.method_27661().method_27692(class_124.field_1061);
        if (player != null) player.method_7353(red, false);
        else System.out.println("[server] " + red.getString());
    }

    /** getPlayer, or null */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return player != null ? player.method_51469() : server.method_30002();
    }

    /** hasPermissionLevel: the server console may do anything. */
    public boolean method_9259(int level) {
        return player == null || player.method_64475(level);
    }

    /** getPosition */
    public class_243 method_9222() {
        return player != null ? player.method_19538() : new class_243(0, 0, 0);
    }
}
