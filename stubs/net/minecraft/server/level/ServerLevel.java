// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Particles(SimpleParticleType type, double x, double y, double z, int count) {
    }

    private final MinecraftServer server;
    public final List<Particles> particles = new CopyOnWriteArrayList<>();
    public volatile long dayTime;
    public volatile int clearWeatherTime;
    public volatile int weatherTime;
    public volatile boolean raining;
    public volatile boolean thundering;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Records the call and returns count, where the host sends it to players in range and
        // returns how many it reached.
        particles.add(new Particles(type, x, y, z, count));
        return count;
    }

    public BlockPos m_220360_() {
        // Fixed, where the host reads the world's spawn.
        return new BlockPos(0, 64, 0);
    }
}
