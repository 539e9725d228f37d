// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraftforge.registries;

import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    /**
     * Empty until filled, unlike the host's.
     */
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
}
