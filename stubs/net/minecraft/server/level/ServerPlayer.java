// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The bed the player last slept in; null until the host's part sets one. */
    public volatile BlockPos respawnPosition;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
