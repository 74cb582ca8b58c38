// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a line through them.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line against the tree and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> end = walk(root, new StringReader(input), source, args, true);
        return end.getCommand().run(new CommandContext<>(source, args));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
                                boolean first) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return node;
        }
        if (!first) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        // Children are tried in registration order, and the first whose rest of the line parses
        // wins. Brigadier prefers a literal that matches the next word over argument siblings and
        // chooses among the full parses. Redirects and forks are not handled here.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> tried = new HashMap<>(args);
            try {
                if (child instanceof LiteralCommandNode<S> literal) {
                    if (!reader.readUnquotedString().equals(literal.getLiteral())) continue;
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    tried.put(argument.getName(), argument.getType().parse(reader));
                }
                CommandNode<S> end = walk(child, reader, source, tried, false);
                args.putAll(tried);
                return end;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
    }
}
