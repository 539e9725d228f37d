package com.example.funmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers itself on the Forge event bus when constructed. All game state below is static, so
 * every instance shares it.
 */
@Mod("funmod")
public class Funmod {

    private static final Random RANDOM = new Random();

    private static final Map<UUID, Integer> JUMP_BLOCKED = new HashMap<>();
    private static final Map<UUID, Integer> INVERT_MOVEMENT = new HashMap<>();
    private static final Map<UUID, Boolean> IN_SNOW_GAME = new HashMap<>();

    private static final Map<UUID, Boolean> TIMER_RUNNING = new HashMap<>();
    private static final Map<UUID, Thread> TIMER_THREADS = new HashMap<>();

    /**
     * Stays null until something sets it. Every build method offsets from it, so calling one
     * earlier throws a NullPointerException.
     */
    private static BlockPos gameCenter = null;
    private static boolean gameActive = false;
    private static boolean tntRunActive = false;

    private static List<ItemFrame> timeFrames = new ArrayList<>();

    private static boolean acidRainActive = false;
    private static Thread acidRainThread = null;

    public Funmod() {
        MinecraftForge.EVENT_BUS.register(this);
        System.out.println("[FunMod] \u0417\u0430\u0433\u0440\u0443\u0436\u0435\u043d! \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439 /fun help");
    }

    private void buildIslandBase(ServerLevel level, int x, int z, Block woolColor, Block bedColor, String teamName) {
        // Every block is placed relative to gameCenter shifted by (x, 0, z), so islands are laid
        // out only by their offsets from that point.
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 5;

        // Round base that gets thinner towards the edge
        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    // The column shrinks with distance. At dist 0 the height is 3, filling y
                    // -1..2. At dist 2.24 it is (int)1.88 = 1. At dist 5 it is 0, a single block
                    // at y -1.
                    int height = (int)(3 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        // Top layer
        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius - 1) {
                    level.m_7731_(center.m_7918_(bx, 2, bz), Blocks.f_50440_.m_49966_(), 3);
                }
            }
        }

        // Walls in the team colour
        for (int y = 0; y <= 4; y++) {
            for (int bx = -3; bx <= 3; bx++) {
                level.m_7731_(center.m_7918_(bx, y + 2, -3), woolColor.m_49966_(), 3);
                level.m_7731_(center.m_7918_(bx, y + 2, 3), woolColor.m_49966_(), 3);
            }
            for (int bz = -3; bz <= 3; bz++) {
                level.m_7731_(center.m_7918_(-3, y + 2, bz), woolColor.m_49966_(), 3);
                level.m_7731_(center.m_7918_(3, y + 2, bz), woolColor.m_49966_(), 3);
            }
        }

        level.m_7731_(center.m_7918_(0, 2, 0), bedColor.m_49966_(), 3);
        level.m_7731_(center.m_7918_(1, 2, 0), bedColor.m_49966_(), 3);

        level.m_7731_(center.m_7918_(0, 3, 0), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(1, 3, 0), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 4, 0), Blocks.f_50158_.m_49966_(), 3);

        // One block on each of the four corners
        level.m_7731_(center.m_7918_(-3, 5, -3), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-3, 5, 3), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(3, 5, -3), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(3, 5, 3), Blocks.f_50081_.m_49966_(), 3);

        level.m_7731_(center.m_7918_(0, 3, 2), Blocks.f_50332_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 4, 2), Blocks.f_50058_.m_49966_(), 3);

        level.m_7731_(center.m_7918_(0, 3, -2), Blocks.f_50074_.m_49966_(), 3);

        // Small tree: two-block trunk with a cross of leaves on top
        level.m_7731_(center.m_7918_(2, 2, 2), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 3, 2), Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 4, 2), Blocks.f_50050_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(1, 4, 2), Blocks.f_50050_.m_49966_(), 3);
        // This leaf lands on the x = 3 wall. Because it is written after the walls, it replaces
        // that wall block.
        level.m_7731_(center.m_7918_(3, 4, 2), Blocks.f_50050_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 4, 1), Blocks.f_50050_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 4, 3), Blocks.f_50050_.m_49966_(), 3);

        // 50% chance for two extra blocks
        if (RANDOM.nextBoolean()) {
            level.m_7731_(center.m_7918_(-2, 3, -2), Blocks.f_50112_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(2, 3, -2), Blocks.f_50111_.m_49966_(), 3);
        }
    }

    private void buildCenterIslandLarge(ServerLevel level, int x, int z) {
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 10;

        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    // At dist 0 the height is 5, filling y -1..4. At dist 10 it is 0.
                    int height = (int)(5 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        // This layer covers the full square from -9 to 9 at y 4. It is not limited to the circle.
        for (int bx = -islandRadius + 1; bx <= islandRadius - 1; bx++) {
            for (int bz = -islandRadius + 1; bz <= islandRadius - 1; bz++) {
                level.m_7731_(center.m_7918_(bx, 4, bz), Blocks.f_50440_.m_49966_(), 3);
            }
        }

        level.m_7731_(center.m_7918_(0, 5, 0), Blocks.f_50090_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 6, 0), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 7, 0), Blocks.f_50141_.m_49966_(), 3);

        int[][] emeraldPos = {{-5,-5}, {5,-5}, {-5,5}, {5,5}};
        for (int[] pos : emeraldPos) {
            level.m_7731_(center.m_7918_(pos[0], 5, pos[1]), Blocks.f_50268_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(pos[0], 6, pos[1]), Blocks.f_50058_.m_49966_(), 3);
        }

        // Up to five random trees, kept away from the middle
        for (int i = 0; i < 5; i++) {
            int tx = -5 + RANDOM.nextInt(11);
            int tz = -5 + RANDOM.nextInt(11);
            if (Math.abs(tx) >= 3 || Math.abs(tz) >= 3) {
                // A pick of (±5, ±5) overwrites the blocks placed just above, because the trees
                // come later.
                level.m_7731_(center.m_7918_(tx, 5, tz), Blocks.f_49999_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(tx, 6, tz), Blocks.f_49999_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(tx, 7, tz), Blocks.f_50050_.m_49966_(), 3);
            }
        }

        // The ring at ±8 lies outside every possible tree position. Its four corners are written
        // twice.
        for (int i = -8; i <= 8; i++) {
            level.m_7731_(center.m_7918_(i, 5, -8), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(i, 5, 8), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(-8, 5, i), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(8, 5, i), Blocks.f_50081_.m_49966_(), 3);
        }
    }

    private void buildResourceIslandLarge(ServerLevel level, int x, int z) {
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 4;

        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    // With radius 4, the centre column fills y -1..2 and the edge keeps one block
                    // at y -1.
                    int height = (int)(3 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        for (int bx = -islandRadius + 1; bx <= islandRadius - 1; bx++) {
            for (int bz = -islandRadius + 1; bz <= islandRadius - 1; bz++) {
                level.m_7731_(center.m_7918_(bx, 2, bz), Blocks.f_50440_.m_49966_(), 3);
            }
        }

        level.m_7731_(center.m_7918_(0, 3, 0), Blocks.f_50075_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 4, 0), Blocks.f_50058_.m_49966_(), 3);

        level.m_7731_(center.m_7918_(2, 3, 2), Blocks.f_50074_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-2, 3, -2), Blocks.f_50074_.m_49966_(), 3);

        for (int i = -3; i <= 3; i++) {
            level.m_7731_(center.m_7918_(i, 3, -3), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(i, 3, 3), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(-3, 3, i), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(3, 3, i), Blocks.f_50081_.m_49966_(), 3);
        }
    }

}
