// Stand-in for Minecraft's IdentifierArgumentType: a namespace:path argument.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    /** identifier() */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** getIdentifier(context, name) */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        // Brigadier's unquoted read stops at ':' and '/', so only a bare path gets through here;
        // the game reads a full namespace:path.
        String text = reader.readUnquotedString();
        class_2960 id = class_2960.method_12829(text);
        if (id == null) throw new CommandSyntaxException("Invalid ID '" + text + "'");
        return id;
    }
}
