// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks kept per position: unset positions are air, but for one layer of ground at y 63. */
public class Level {
    /**
     * The host's enum also has BLOCK and MOB.
     */
    public enum ExplosionInteraction {
        TNT, NONE
    }

    /**
     * The host's Explosion is a separate class, not a record nested in Level.
     */
    public record Explosion(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
    }

    private static final int GROUND_Y = 63;

    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    public final List<Explosion> explosions = new CopyOnWriteArrayList<>();
    public final DamageSources damageSources = new DamageSources();

    private static BlockState unset(BlockPos pos) {
        return (pos.m_123342_() == GROUND_Y ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state == unset(pos)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : unset(pos);
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, power, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public int m_141928_() {
        return 384;
    }

    /** True when no block but air stands above pos. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }
}
