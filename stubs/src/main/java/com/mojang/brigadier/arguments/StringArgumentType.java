// Stand-in for Brigadier's StringArgumentType: one word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String text;
        if (greedy) {
            text = reader.getRemaining();
            reader.setCursor(reader.getCursor() + text.length());
        } else {
            // As Brigadier's unquoted strings: letters, digits and _ - . + only.
            int start = reader.getCursor();
            text = reader.readUnquotedString();
            // Brigadier's word stops at such a character and leaves the rest for the dispatcher
            // instead of failing here.
            if (!text.matches("[0-9A-Za-z_.+-]*")) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Invalid characters in '" + text + "'");
            }
        }
        // Brigadier returns an empty word or greedy string without failing; only this stub refuses
        // it.
        if (text.isEmpty()) throw new CommandSyntaxException("Expected string");
        return text;
    }
}
