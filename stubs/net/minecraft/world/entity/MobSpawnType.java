// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Only COMMAND exists; the host's enum has many more reasons.
     */
    COMMAND
}
