// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    public volatile ItemStack item;

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        super(level, "item_frame");
        // Ignores direction; the host hangs the frame on that face.
        m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    public void m_31805_(ItemStack item) {
        this.item = item;
    }
}
