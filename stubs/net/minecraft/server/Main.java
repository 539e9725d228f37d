// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The server console: java net.minecraft.server.Main MOD_CLASS PLAYER... loads the mod as Forge's
 * loader does, then runs 20 ticks a second, each first running the tasks that other threads handed
 * over. Lines typed on standard input: "NAME /fun ..." runs as that player, "/fun ..." as the
 * console, "NAME jump" makes the player jump. End of input stops it.
 */
public class Main {
    private static final double JUMP_VELOCITY = 0.42;

    /**
     * The host's Main parses server options and starts a dedicated server; this one only drives
     * the mod from typed lines.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        MinecraftServer server = new MinecraftServer();
        for (int i = 1; i < args.length; i++) {
            join(server, args[i]);
        }
        load(args[0]);
        // Commands are registered once, after the mod loads, where the host fires this event again
        // on each reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));

        Queue<String> typed = new ConcurrentLinkedQueue<>();
        AtomicBoolean inputClosed = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    typed.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputClosed.set(true);
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long nextTick = System.nanoTime() + 50_000_000L;
            boolean closed = inputClosed.get();
            for (String line = typed.poll(); line != null; line = typed.poll()) {
                try {
                    run(server, line.trim());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (closed) {
                break;
            }
            tick(server);
            Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000L));
        }
        // The mod's own threads may still run: stopping the server ends them.
        System.exit(0);
    }

    /** A player near the world spawn, two blocks east of the one before. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        player.m_6021_(0.5 + 2 * server.m_6846_().m_11314_().size(), 64, 0.5);
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    /** As Forge's loader does: the class must carry @Mod; its public no-argument constructor runs. */
    public static void load(String modClassName) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(modClassName);
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClassName + " carries no @Mod");
        }
        modClass.getConstructor().newInstance();
    }

    public static void tick(MinecraftServer server) {
        server.runTasks();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Both phases are posted back to back, whereas the host runs the player's own tick
            // between START and END.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** One typed line: "NAME /fun ...", "/fun ..." or "NAME jump". */
    public static void run(MinecraftServer server, String line) {
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(server.m_129893_(), line);
            return;
        }
        String[] words = line.split(" +", 2);
        ServerPlayer player = null;
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (online.m_7755_().getString().equals(words[0])) {
                player = online;
            }
        }
        if (player == null || words.length < 2) {
            System.out.println("Type NAME /fun ..., /fun ... or NAME jump");
        } else if (words[1].equals("jump")) {
            Vec3 velocity = player.m_20184_();
            player.m_20334_(velocity.f_82479_, JUMP_VELOCITY, velocity.f_82481_);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
            System.out.println("[" + words[0] + " jump] velocity " + player.m_20184_());
        } else {
            server.m_129892_().m_230957_(new CommandSourceStack(server, player), words[1]);
        }
    }
}
