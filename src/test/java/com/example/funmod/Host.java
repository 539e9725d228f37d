/*
 * Builds a fresh server, overworld and two joined players for each instance, and registers the
 * mod's commands on that server's dispatcher by posting RegisterCommandsEvent. The mod itself
 * loads only once, in the static initializer, while System.out is swapped to capture what it
 * prints. Tests type lines, tick, poll with await and finally join the threads their commands
 * started. Those threads are found by comparing against a snapshot taken at construction.
 */
package com.example.funmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** A stand-in server with Alex at (0.5, 64, 0.5) and Steve at (2.5, 64, 0.5), joined to FunMod as the start joins it. */
final class Host {
    /** What loading printed. The mod is loaded once: its state and the event bus are static. */
    static final String LOAD_OUTPUT;

    static {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.load("com.example.funmod.Funmod");
        } catch (ReflectiveOperationException e) {
            // A failed load is rethrown as an initializer error; after that, every later use of
            // Host in the run fails with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setOut(out);
        }
        LOAD_OUTPUT = printed.toString(StandardCharsets.UTF_8);
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer alex = Main.join(server, "Alex");
    final ServerPlayer steve = Main.join(server, "Steve");
    /**
     * This snapshot is taken after the fields above, so threads started while the players join
     * count as existing and are never joined.
     */
    private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();

    Host() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
    }

    /** A typed line, as the start reads it. */
    void type(String line) {
        Main.run(server, line);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Main.tick(server);
        }
    }

    Block block(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /** Waits for the threads that this host's commands started, such as a game's, to end. */
    void joinThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(thread)) {
                // Each wait gives up after 3 s; a thread still running at that point is left
                // behind and the loop moves on.
                thread.join(3000);
            }
        }
    }

    /** Waits up to 5 s for the condition, the server ticking meanwhile as the start's does. */
    void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each round sleeps 20 ms and runs one tick, for at most about 250 rounds. The check after
        // the loop still passes a condition that was met at the last moment.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ticks(1);
        }
        assertTrue(condition.getAsBoolean(), "not reached in 5 s");
    }

    /**
     * The match is a substring, so a fragment of a message is enough.
     */
    static boolean got(ServerPlayer player, String text) {
        return player.messages.stream().anyMatch(message -> message.contains(text));
    }
}
