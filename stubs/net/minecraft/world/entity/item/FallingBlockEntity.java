// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public final BlockState state;

    private FallingBlockEntity(Level level, BlockState state) {
        super(level, "falling_block");
        this.state = state;
    }

    /** A falling block holding state at the centre of pos; the caller adds it to the level. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        // The host also clears the block at pos and adds the entity itself.
        FallingBlockEntity entity = new FallingBlockEntity(level, state);
        entity.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return entity;
    }
}
