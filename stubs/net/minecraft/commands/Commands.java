// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Commands {
    /** A number; a word that is none is taken by no node. */
    private static final ArgumentType<Double> COORDINATE = word -> {
        try {
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(e.getMessage());
        }
    };

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The one vanilla command that the mod runs: a plain lightning-bolt entity at X Y Z in the source's level. */
    public Commands() {
        // Only this one summon form is registered, where the host registers every vanilla command
        // and its summon takes other entity types too.
        dispatcher.register(m_82127_("summon").then(m_82127_("lightning_bolt")
                .then(m_82129_("x", COORDINATE).then(m_82129_("y", COORDINATE).then(m_82129_("z", COORDINATE)
                        .executes(ctx -> {
                            Entity bolt = new Entity(ctx.getSource().m_81372_(), "lightning_bolt");
                            bolt.m_6021_(ctx.getArgument("x", Double.class), ctx.getArgument("y", Double.class), ctx.getArgument("z", Double.class));
                            ctx.getSource().m_81372_().m_7967_(bolt);
                            return 1;
                        }))))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs the line, a leading slash dropped; a syntax error goes to the source as a message. */
    public int m_230957_(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
