// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The first child that takes the word, its parsed value put into arguments; null when none does. */
    public ArgumentBuilder<S, ?> child(String word, Map<String, Object> arguments) {
        // The first child that parses wins here; Brigadier prefers a matching literal and
        // otherwise tries every argument child.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.takes(word, arguments)) {
                return child;
            }
        }
        return null;
    }

    protected abstract boolean takes(String word, Map<String, Object> arguments);

    protected abstract T getThis();
}
