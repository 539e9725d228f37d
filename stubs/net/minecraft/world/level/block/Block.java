// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final String name;
    /**
     * One state per block here, while the host's blocks can have many property states.
     */
    private final BlockState defaultState = new BlockState(this);
    private final Item item;

    public Block(String name) {
        this.name = name;
        this.item = new Item(name);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public Item m_5456_() {
        return item;
    }

    @Override
    public String toString() {
        return name;
    }
}
