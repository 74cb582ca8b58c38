// Stand-in for Minecraft's ServerPlayerEntity: profile, operator level and chat.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1297 {
    public static final class_1299<class_3222> TYPE = class_1299.register(
            class_2960.method_60655("minecraft", "player"), (type, world) -> {
                throw new UnsupportedOperationException("players join, they are not spawned");
            });

    private final GameProfile profile;
    private final int permissionLevel;
    private final List<class_2561> received = new ArrayList<>();

    public class_3222(class_3218 world, GameProfile profile, int permissionLevel) {
        super(TYPE, world);
        this.profile = profile;
        this.permissionLevel = permissionLevel;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** hasPermissionLevel */
    public boolean method_64475(int level) {
        return permissionLevel >= level;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    /** sendMessage(text, overlay): chat to this player, printed with the player's name. */
    public void method_7353(class_2561 text, boolean overlay) {
        // The game sends the message over the player's connection, but this stub only records it
        // in the list and prints it to standard output.
        received.add(text);
        System.out.println("[" + profile.getName() + "] " + text.getString());
    }

    /** Everything this player was told, oldest first. */
    public List<class_2561> received() {
        return received;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }
}
