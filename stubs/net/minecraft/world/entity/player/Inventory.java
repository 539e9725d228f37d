// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.world.item.ItemStack;

/**
 * Items sit in one list that grows without bound and never merges stacks, unlike the host's fixed
 * slot lists.
 */
public class Inventory {
    public final List<ItemStack> items = new CopyOnWriteArrayList<>();

    /** Adds a copy of a non-empty stack. */
    public boolean m_36054_(ItemStack stack) {
        return stack.m_41613_() > 0 && items.add(stack.m_41777_());
    }

    public void m_6211_() {
        items.clear();
    }
}
