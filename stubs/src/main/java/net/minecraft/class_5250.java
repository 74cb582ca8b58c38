// Stand-in for Minecraft's MutableText: content, formatting and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.formatting.addAll(formatting);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public Set<class_124> formatting() {
        return formatting;
    }

    /** RGB of the first colour formatting, or null. */
    public Integer color() {
        // The first colour in the set's enum order wins here, whereas in the game a later colour
        // formatting replaces an earlier one.
        for (class_124 f : formatting) {
            if (f.method_532() != null) return f.method_532();
        }
        return null;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) {
            out.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
            }
            String pattern = class_1074.translationOf(key);
            try {
                out.append(pattern == null ? key : String.format(pattern, shown));
            } catch (RuntimeException badPattern) {
                out.append(pattern);
            }
        }
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
