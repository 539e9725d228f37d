// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/**
 * Built from a name, not from the host's Item.Properties.
 */
public class Item implements ItemLike {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
