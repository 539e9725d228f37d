/*
 * Runs one /fun command tree whose subcommands mostly hit every listed player with effects,
 * spawns, damage, teleports or block edits, plus three arena mini-games. Timed commands start
 * plain threads that sleep between steps and post their world changes back through the server's
 * execute. The volatile flags and TIMER_RUNNING are what stop the longer loops early. A game sets
 * gameActive and gameCenter, builds its arena in offsets from the caller and marks players in
 * IN_GAME; TNT Run and the snow game name a winner once exactly one marked player remains.
 * Inverted movement and blocked jumping are per-player tick counters that onPlayerTick counts
 * down.
 */
package com.example.funmod;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers itself on the Forge event bus when constructed. All game state below is static, so
 * every instance shares it and at most one game and one arena exist at a time. A null gameCenter
 * means there is no arena to clear, and both arena clear-outs reset it to null.
 */
@Mod("funmod")
public class Funmod {

    /**
     * Single generator behind every random choice in the file: island extras, item counts, spawn
     * and block offsets, teleport targets, chaos cases, explosion counts and timer events. The
     * background game and event threads draw from it as well as the command handlers.
     */
    private static final Random RANDOM = new Random();

    /**
     * Maps a player UUID to the ticks of blocked jumping left. nojump stores 600, which at 20
     * ticks a second is 30 seconds. onPlayerTick takes one off per server tick and removes the
     * entry at zero, and onLivingJump only asks whether the key is present. Running nojump again
     * overwrites the count, so it restarts at 600 rather than adding up.
     */
    private static final Map<UUID, Integer> JUMP_BLOCKED = new HashMap<>();
    /**
     * Same counter scheme for inverted horizontal movement. invert stores 300 ticks, 15 seconds,
     * and onPlayerTick both decrements it and flips the velocity on every tick the entry stays
     * above zero.
     */
    private static final Map<UUID, Integer> INVERT_MOVEMENT = new HashMap<>();
    /**
     * Players taking part in the running mini-game. Only the key matters, since every put stores
     * true. tntrun, snowgame and bedwars add every listed player; falling out (except in BedWars),
     * leave, endgame, endbedwars and the winner and end routines remove them. Winner checks count
     * only the online players found here, so a player who disconnects stops counting.
     */
    private static final Map<UUID, Boolean> IN_GAME = new HashMap<>();

    /**
     * Timer running flag per id. It is a concurrent map because the timer thread polls it between
     * sleeps while timerevents and stoptimer write it from command handlers. Only the one fixed id
     * built in those two commands is ever used.
     */
    private static final Map<UUID, Boolean> TIMER_RUNNING = new ConcurrentHashMap<>();
    /**
     * Timer thread per id, kept so stoptimer can interrupt it mid-sleep. timerevents writes it
     * right after starting the thread and stoptimer removes it; it is a plain HashMap touched only
     * from those command handlers.
     */
    private static final Map<UUID, Thread> TIMER_THREADS = new HashMap<>();

    /**
     * Arena origin, set to the caller's block position when a game starts. Every builder, fall
     * check and clear-out works in offsets from it, so all arena geometry moves with where the
     * command was run.
     */
    private static BlockPos gameCenter = null;
    /**
     * Marked volatile because the game threads test it in their loop conditions while handlers and
     * winner checks clear it; a cleared flag makes a game thread leave its loop at its next
     * one-second check. snowgame and bedwars refuse to start while it is set, and tntrun restarts
     * only when no online player is still in IN_GAME.
     */
    private static volatile boolean gameActive = false;
    /**
     * Set together with gameActive only by tntrun. endgame uses it to pick the TNT Run clean-up
     * branch. The TNT thread's loop and its explosion step stop when it clears, and
     * checkTNTRunWinner acts only while both flags are true.
     */
    private static volatile boolean tntRunActive = false;

    /**
     * Item frames of the snow game's countdown, in the order snowgame adds them: index 0 shows
     * tens, index 1 units, index 2 holds one static item. The next snowgame discards any
     * still-alive frames before adding three new ones, and the countdown step updates them only
     * when at least two are present.
     */
    private static List<ItemFrame> timeFrames = new ArrayList<>();

    /**
     * Marked volatile because the rain thread reads it in its loop and inside each queued step
     * while acidrain and stopacidrain set it. It doubles as the check that refuses a second rain.
     */
    private static volatile boolean acidRainActive = false;
    /**
     * Handle of the last rain thread, so stopacidrain can interrupt its one-second sleep; each new
     * rain replaces it.
     */
    private static Thread acidRainThread = null;

    public Funmod() {
        // Registering the instance, not the class, is what lets the three non-static
        // @SubscribeEvent methods below receive events. Without it no /fun command is registered
        // and the tick counters never fall.
        MinecraftForge.EVENT_BUS.register(this);
        System.out.println("[FunMod] \u0417\u0430\u0433\u0440\u0443\u0436\u0435\u043d! \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439 /fun help");
    }

    /**
     * Builds one team island at gameCenter offset by (x, z), so gameCenter must be set first;
     * bedwars calls it six times. The layers go from a tapered base, through a top layer at offset
     * 2, to a 7 by 7 wall ring in the team's block from offset 2 to 6. Single blocks are then
     * placed over what came before, so where positions overlap the later write wins.
     */
    private void buildIslandBase(ServerLevel level, int x, int z, Block woolColor, Block bedColor, String teamName) {
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 5;

        // Round base that gets thinner towards the edge
        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                // Height shrinks with distance from the middle: height = (int)(3 - dist / 2). At
                // the centre dist 0 gives 3, so y runs 0..3 and four blocks stack; at dist 2 it
                // gives 2. At the rim, bx 5 and bz 0, (int)0.5 is 0 and one block remains. bx 3,
                // bz 4 has dist exactly 5 and still counts because the test is <=.
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    int height = (int)(3 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        // y - 1 shifts the stack so layer 0 sits one below the centre height; the
                        // tallest column reaches offset 2, the height the top layer uses.
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        // Top layer
        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                // Radius 4 instead of 5 keeps the top layer inside the disc, so rim columns
                // between dist 4 and 5 keep only their thinner base. At offset 2 it rests on the
                // central stacks but floats over shorter ones: a dist-3 column has height 1 and
                // tops out at offset 0, leaving air at offset 1.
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

        // The bed-colour block goes into two side-by-side cells at offsets (0,2,0) and (1,2,0),
        // replacing the top layer there; the stack at offsets 3 and 4 above them follows.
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
        level.m_7731_(center.m_7918_(3, 4, 2), Blocks.f_50050_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 4, 1), Blocks.f_50050_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(2, 4, 3), Blocks.f_50050_.m_49966_(), 3);

        // 50% chance for two extra blocks
        if (RANDOM.nextBoolean()) {
            level.m_7731_(center.m_7918_(-2, 3, -2), Blocks.f_50112_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(2, 3, -2), Blocks.f_50111_.m_49966_(), 3);
        }
    }

    /**
     * Central island, built the same way as the team islands but larger. With radius 10 and height
     * (int)(5 - dist / 2), the middle stacks six blocks from offset -1 to 4, and columns at dist 9
     * or 10 get one. Requires gameCenter to be set.
     */
    private void buildCenterIslandLarge(ServerLevel level, int x, int z) {
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 10;

        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    int height = (int)(5 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        // The top layer covers the whole 19 by 19 square from -9 to 9, not a disc, so its corners
        // extend past the round base; (9, 9) is about 12.7 from the middle and has no base under
        // it.
        for (int bx = -islandRadius + 1; bx <= islandRadius - 1; bx++) {
            for (int bz = -islandRadius + 1; bz <= islandRadius - 1; bz++) {
                level.m_7731_(center.m_7918_(bx, 4, bz), Blocks.f_50440_.m_49966_(), 3);
            }
        }

        level.m_7731_(center.m_7918_(0, 5, 0), Blocks.f_50090_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 6, 0), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 7, 0), Blocks.f_50141_.m_49966_(), 3);

        // Four fixed points at (±5, ±5), each with one block at offset 5 and another at offset 6.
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
                level.m_7731_(center.m_7918_(tx, 5, tz), Blocks.f_49999_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(tx, 6, tz), Blocks.f_49999_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(tx, 7, tz), Blocks.f_50050_.m_49966_(), 3);
            }
        }

        // Square ring at offset 5 along x or z = ±8, 17 cells per side; the four corners are
        // written twice. The random trees, at most ±5 out, stand inside it.
        for (int i = -8; i <= 8; i++) {
            level.m_7731_(center.m_7918_(i, 5, -8), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(i, 5, 8), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(-8, 5, i), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(8, 5, i), Blocks.f_50081_.m_49966_(), 3);
        }
    }

    /**
     * Smaller resource island with radius 4 and height (int)(3 - dist / 2): four blocks in the
     * middle and two at dist 4, since (int)1.0 is 1. bedwars places four of them at (±20, ±20)
     * from gameCenter.
     */
    private void buildResourceIslandLarge(ServerLevel level, int x, int z) {
        BlockPos center = gameCenter.m_7918_(x, 0, z);
        int islandRadius = 4;

        for (int bx = -islandRadius; bx <= islandRadius; bx++) {
            for (int bz = -islandRadius; bz <= islandRadius; bz++) {
                double dist = Math.sqrt(bx * bx + bz * bz);
                if (dist <= islandRadius) {
                    int height = (int)(3 - dist / 2);
                    for (int y = 0; y <= height; y++) {
                        level.m_7731_(center.m_7918_(bx, y - 1, bz), Blocks.f_50069_.m_49966_(), 3);
                    }
                }
            }
        }

        // The top layer is the 7 by 7 square -3..3 at offset 2. Its corner (3, 3) lies about 4.24
        // out, past the radius-4 base, so those cells have no base under them.
        for (int bx = -islandRadius + 1; bx <= islandRadius - 1; bx++) {
            for (int bz = -islandRadius + 1; bz <= islandRadius - 1; bz++) {
                level.m_7731_(center.m_7918_(bx, 2, bz), Blocks.f_50440_.m_49966_(), 3);
            }
        }

        level.m_7731_(center.m_7918_(0, 3, 0), Blocks.f_50075_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(0, 4, 0), Blocks.f_50058_.m_49966_(), 3);

        level.m_7731_(center.m_7918_(2, 3, 2), Blocks.f_50074_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-2, 3, -2), Blocks.f_50074_.m_49966_(), 3);

        // Ring along x or z = ±3 at offset 3, directly on the outer edge of the top layer; the two
        // blocks at (±2, 3, ±2) sit just inside it.
        for (int i = -3; i <= 3; i++) {
            level.m_7731_(center.m_7918_(i, 3, -3), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(i, 3, 3), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(-3, 3, i), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(3, 3, i), Blocks.f_50081_.m_49966_(), 3);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // All subcommands are literal children of one fun node registered in a single call, and
        // each executes lambda returns 1. Most follow one shape: skip the player work if the
        // source has no server, apply the change to every listed player, then send feedback to the
        // source whether or not the loop ran.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("fun")
                .then(Commands.m_82127_("help")
                        .executes(ctx -> {
                            // help passes false as the second feedback argument, where every other
                            // subcommand passes true. Its lines are fixed text and do not change
                            // with game state.
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6=== FunMod Команды ==="), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun luckyblock §7- Выдать лаки-блок всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun randomitem §7- Выдать случайный предмет всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun day §7- Сменить день"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun night §7- Сменить ночь"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun clear §7- Очистить инвентарь всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun jump §7- Прыгучесть на 30 секунд"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun explode §7- Взрыв у всех"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun invert §7- Перевернуть управление на 15 сек"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun creeper §7- Призвать 3 криперов"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun lightning §7- Молния у всех"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun poison §7- Отравление всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun slow §7- Медлительность всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun tp <игрок> §7- Телепорт к игроку"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun nojump §7- Заблокировать прыжок на 30 сек"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun pig §7- Призвать 5 свиней"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun lava §7- Лава под игроком"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun anvilrain §7- Дождь из наковален 15x15"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun sandrain §7- Дождь из песка/гравия 15x15"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun levitate §7- Левитация на 30 секунд"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun extralife §7- Добавить сердечко"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun heal §7- Восстановить полное здоровье"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun randomtp §7- Телепорт до 7000 блоков"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun raid §7- Призвать 10 разных мобов"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun snowgame §7- Начать снежную битву (60 сек)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun leave §7- Выйти из игры"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun remove2hearts §7- Убрать 2 сердца всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun remove5hearts §7- Убрать 5 сердец всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun remove7hearts §7- Убрать 7 сердец всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun resethealth §7- Сбросить здоровье до 10 сердец"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun cleareffects §7- Очистить эффекты всем"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun acidrain §7- Кислотный дождь (60 сек)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun stopacidrain §7- Остановить кислотный дождь"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun meteor §7- Метеоритный дождь"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun earthquake §7- Землетрясение"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun flood §7- Наводнение"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun sandstorm §7- Песчаная буря"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun starfall §7- Звездопад"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun volcano §7- Извержение вулкана"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun invisibility §7- Все невидимки (30 сек)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun chaos §7- Хаос на всех"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun tntrun §7- Начать TNT Run (60 сек)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun endtntrun §7- Завершить TNT Run"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun endgame §7- Принудительно завершить любую игру"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun timerevents §7- Таймер событий (60 сек)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun stoptimer §7- Остановить таймер событий"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun safetp §7- Безопасная телепортация"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun bedtp §7- Телепорт всех к кроватям"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun randtp §7- Рандомная телепортация"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun randtpal §7- Рандомная телепортация всех"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun bedwars §7- Начать BedWars (6 команд)"), false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e/fun endbedwars §7- Завершить BedWars"), false);
                            return 1;
                        }))
                .then(Commands.m_82127_("luckyblock")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // giveLuckyBlock hands over the first registered candidate
                                    // block or a fallback stack; this message follows in either
                                    // case.
                                    giveLuckyBlock(player);
                                    player.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6🍀 Лаки-блок выдан всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("randomitem")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                // The table, including every random count in it, is built once per
                                // command, so all players who draw the same entry get the same
                                // count; counts differ only between runs. For example, 1 +
                                // nextInt(5) gives 1..5 and 10 + nextInt(20) gives 10..29. Each
                                // player draws one of the 38 entries uniformly.
                                ItemStack[] randomItems = {
                                        new ItemStack(Items.f_42415_, 1 + RANDOM.nextInt(5)),
                                        new ItemStack(Items.f_42616_, 1 + RANDOM.nextInt(10)),
                                        new ItemStack(Items.f_42417_, 1 + RANDOM.nextInt(16)),
                                        new ItemStack(Items.f_42416_, 1 + RANDOM.nextInt(32)),
                                        new ItemStack(Items.f_42418_, 1 + RANDOM.nextInt(3)),
                                        new ItemStack(Items.f_42393_, 1),
                                        new ItemStack(Items.f_42395_, 1),
                                        new ItemStack(Items.f_42388_, 1),
                                        new ItemStack(Items.f_42390_, 1),
                                        new ItemStack(Items.f_42741_, 1),
                                        new ItemStack(Items.f_42747_, 1),
                                        new ItemStack(Items.f_42612_, 10 + RANDOM.nextInt(20)),
                                        new ItemStack(Items.f_42437_, 1),
                                        new ItemStack(Items.f_42436_, 2 + RANDOM.nextInt(4)),
                                        new ItemStack(Items.f_42748_, 2 + RANDOM.nextInt(2)),
                                        new ItemStack(Items.f_42686_, 1),
                                        new ItemStack(Items.f_42735_, 3 + RANDOM.nextInt(5)),
                                        new ItemStack(Items.f_42713_, 1),
                                        new ItemStack(Items.f_42716_, 1),
                                        new ItemStack(Items.f_42364_, 1),
                                        new ItemStack(Items.f_42065_, 1),
                                        new ItemStack(Items.f_220194_, 1),
                                        new ItemStack(Items.f_220224_, 1 + RANDOM.nextInt(3)),
                                        new ItemStack(Items.f_42712_, 1),
                                        new ItemStack(Items.f_186363_, 1),
                                        new ItemStack(Items.f_151059_, 1),
                                        new ItemStack(Items.f_42584_, 4 + RANDOM.nextInt(12)),
                                        new ItemStack(Items.f_42518_, 8 + RANDOM.nextInt(16)),
                                        new ItemStack(Items.f_42585_, 4 + RANDOM.nextInt(8)),
                                        new ItemStack(Items.f_42586_, 2 + RANDOM.nextInt(5)),
                                        new ItemStack(Items.f_42679_, 1),
                                        new ItemStack(Items.f_42682_, 1),
                                        new ItemStack(Items.f_42683_, 1),
                                        new ItemStack(Items.f_42690_, 1),
                                        new ItemStack(Items.f_42656_, 2 + RANDOM.nextInt(4)),
                                        new ItemStack(Items.f_42450_, 1),
                                        new ItemStack(Items.f_42653_, 1),
                                        new ItemStack(Items.f_265918_, 1)
                                };
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ItemStack randomItem = randomItems[RANDOM.nextInt(randomItems.length)].m_41777_();
                                    player.m_150109_().m_36054_(randomItem);
                                    player.m_213846_(Component.m_237113_("§a🎁 Ты получил: §e" + randomItem.m_41611_().getString() + " §a x" + randomItem.m_41613_()));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a🎁 Случайные предметы выданы всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("day")
                        .executes(ctx -> {
                            ctx.getSource().m_81372_().m_8615_(1000L);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e☀️ Смена дня"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("night")
                        .executes(ctx -> {
                            ctx.getSource().m_81372_().m_8615_(13000L);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§8🌙 Смена ночи"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_150109_().m_6211_();
                                    player.m_213846_(Component.m_237113_("§c🧹 Инвентарь очищен!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cИнвентарь очищен у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("jump")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // 600 ticks is 30 seconds at 20 ticks per second, and
                                    // amplifier 2 is the effect's third level. Each player gets a
                                    // fresh instance.
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 600, 2));
                                    player.m_213846_(Component.m_237113_("§b🦘 Прыгучесть на 30 секунд!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§bПрыгучесть выдана всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("explode")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Power 3.0 explosion at the player's own coordinates with the
                                    // player as the source entity; ExplosionInteraction.TNT lets
                                    // it break blocks the way TNT does.
                                    player.m_9236_().m_254849_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), 3.0F, Level.ExplosionInteraction.TNT);
                                    player.m_213846_(Component.m_237113_("§c💥 ВЗРЫВ!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cВзрывы у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("invert")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // 300 ticks, 15 seconds; onPlayerTick applies the inversion.
                                    // Running the command again resets each player's count to 300
                                    // instead of extending it.
                                    INVERT_MOVEMENT.put(player.m_20148_(), 300);
                                    player.m_213846_(Component.m_237113_("§5🔄 Управление перевёрнуто на 15 секунд!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§5Управление перевёрнуто у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("creeper")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    for (int i = 0; i < 3; i++) {
                                        // Three spawns per player, each one block up from the
                                        // player's block position at a random offset of -2..2 on x
                                        // and z (nextInt(5) - 2); two spawns may share a cell.
                                        EntityType.f_20558_.m_262496_(level, player.m_20183_().m_7918_(RANDOM.nextInt(5) - 2, 1, RANDOM.nextInt(5) - 2), MobSpawnType.COMMAND);
                                    }
                                    player.m_213846_(Component.m_237113_("§a💚 Призвано 3 крипера!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§aКриперы призваны у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("lightning")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel world = (ServerLevel) player.m_9236_();
                                    world.m_8606_(0, 100, true, false);
                                    // The bolt comes from running a command string rather than
                                    // from creating the entity here. The player's coordinates are
                                    // joined as doubles, for example summon lightning_bolt 12.3
                                    // 64.0 -5.7, so it lands on the player's exact position. The
                                    // level call before it runs once per player.
                                    world.m_7654_().m_129892_().m_230957_(
                                            world.m_7654_().m_129893_(),
                                            "summon lightning_bolt " + player.m_20185_() + " " + player.m_20186_() + " " + player.m_20189_()
                                    );
                                    player.m_213846_(Component.m_237113_("§e⚡ Молния рядом с тобой!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§eМолнии у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("poison")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // 200 ticks, 10 seconds, at amplifier 1. slow below uses the
                                    // same ten seconds at amplifier 2.
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
                                    player.m_213846_(Component.m_237113_("§2☠️ Ты отравлен!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§2Отравление выдано всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("slow")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
                                    player.m_213846_(Component.m_237113_("§7🐢 Ты стал медленнее!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§7Медлительность выдана всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("tp")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // The target argument resolves to one player. Only x, y and z
                                    // are copied, read once, so the caller lands where the target
                                    // stood when the command ran.
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                    sender.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                                    sender.m_213846_(Component.m_237113_("§d🌀 Телепорт к игроку " + target.m_7755_().getString()));
                                    return 1;
                                })))
                .then(Commands.m_82127_("nojump")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // 600 ticks, 30 seconds. onLivingJump cancels upward speed
                                    // while the key exists and onPlayerTick counts it down;
                                    // running the command again restarts the count.
                                    JUMP_BLOCKED.put(player.m_20148_(), 600);
                                    player.m_213846_(Component.m_237113_("§7🚫 Прыжок заблокирован на 30 секунд!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§7Прыжок заблокирован у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("pig")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    for (int i = 0; i < 5; i++) {
                                        // Five spawns per player at offsets -1..1 (nextInt(3) -
                                        // 1), one block up, so they crowd a 3 by 3 area.
                                        EntityType.f_20510_.m_262496_(level, player.m_20183_().m_7918_(RANDOM.nextInt(3) - 1, 1, RANDOM.nextInt(3) - 1), MobSpawnType.COMMAND);
                                    }
                                    player.m_213846_(Component.m_237113_("§d🐷 Призвано 5 свиней!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§dСвиньи призваны у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("lava")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // The block at the player's own block position is replaced,
                                    // not the one under it, so the player stands inside the placed
                                    // block.
                                    BlockPos pos = player.m_20183_();
                                    player.m_9236_().m_7731_(pos, Blocks.f_49991_.m_49966_(), 3);
                                    player.m_213846_(Component.m_237113_("§6🔥 Под тобой появилась лава!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Лава под всеми игроками!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("anvilrain")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    // The grid has radius 7, so x and z each run -7..7: 15 by 15,
                                    // or 225 falling blocks per player, all on one layer 15 up
                                    // from the player's block position. With n players that is 225
                                    // × n entities spawned in one tick.
                                    BlockPos center = player.m_20183_().m_6630_(15);
                                    int radius = 7;
                                    for (int x = -radius; x <= radius; x++) {
                                        for (int z = -radius; z <= radius; z++) {
                                            BlockPos pos = center.m_7918_(x, 0, z);
                                            FallingBlockEntity fallingBlock =
                                                    FallingBlockEntity.m_201971_(level, pos, Blocks.f_50322_.m_49966_());
                                            level.m_7967_(fallingBlock);
                                        }
                                    }
                                    player.m_213846_(Component.m_237113_("§7🔨 Дождь из наковален 15x15!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§7🔨 Дождь из наковален 15x15 у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("sandrain")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    BlockPos center = player.m_20183_().m_6630_(15);
                                    // The array has five slots and lists two of its blocks twice,
                                    // so each draw picks those two with chance 2/5 each and the
                                    // last with 1/5. Every cell draws on its own.
                                    Block[] blocks = {Blocks.f_49992_, Blocks.f_49994_, Blocks.f_49992_, Blocks.f_49994_, Blocks.f_49993_};
                                    int radius = 7;
                                    for (int x = -radius; x <= radius; x++) {
                                        for (int z = -radius; z <= radius; z++) {
                                            BlockPos pos = center.m_7918_(x, 0, z);
                                            Block randomBlock = blocks[RANDOM.nextInt(blocks.length)];
                                            FallingBlockEntity fallingBlock =
                                                    FallingBlockEntity.m_201971_(level, pos, randomBlock.m_49966_());
                                            level.m_7967_(fallingBlock);
                                        }
                                    }
                                    player.m_213846_(Component.m_237113_("§e🟫 Дождь из песка и гравия 15x15!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e🟫 Дождь из песка/гравия 15x15 у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("levitate")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // 600 ticks, 30 seconds, at amplifier 1.
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 600, 1));
                                    player.m_213846_(Component.m_237113_("§d🌀 Левитация на 30 секунд!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§dЛевитация выдана всем игрокам!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("extralife")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Adds 2 to the attribute's base value and 2 to current
                                    // health, then reports (current + 2) / 2 truncated as whole
                                    // hearts: a base of 20 becomes 22 and the message says 11.
                                    // Players without the attribute are skipped silently.
                                    var attribute = player.m_21051_(Attributes.f_22276_);
                                    if (attribute != null) {
                                        double current = attribute.m_22115_();
                                        attribute.m_22100_(current + 2.0);
                                        player.m_21153_((float) (player.m_21223_() + 2.0));
                                        player.m_213846_(Component.m_237113_("§c❤️ +1 сердечко! Теперь у тебя " + (int)((current + 2.0) / 2.0) + " сердец!"));
                                    }
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cВсем игрокам добавлено по сердечку!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("heal")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Sets current health to the value m_21233_ returns, sets the
                                    // two food values to 20, and removes three specific effects;
                                    // any other effects stay.
                                    player.m_21153_(player.m_21233_());
                                    player.m_36324_().m_38705_(20);
                                    player.m_36324_().m_38717_(20.0F);
                                    player.m_21195_(MobEffects.f_19614_);
                                    player.m_21195_(MobEffects.f_19615_);
                                    player.m_21195_(MobEffects.f_19612_);
                                    player.m_213846_(Component.m_237113_("§a💚 Полное здоровье восстановлено!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§aВсе игроки вылечены!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("randomtp")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // nextInt(14001) - 7000 gives -7000..7000 inclusive on both axes. The
                            // column is scanned from m_151558_ down to just above m_141937_, and
                            // the player stands one above the first non-air block: a first solid
                            // at 63 gives y = 64. A column with no solid block keeps the m_141928_
                            // fallback. Only the caller moves, and randomTeleport uses a smaller
                            // range.
                            int x = RANDOM.nextInt(14001) - 7000;
                            int z = RANDOM.nextInt(14001) - 7000;
                            int y = player.m_9236_().m_141928_();
                            for (int checkY = player.m_9236_().m_151558_(); checkY > player.m_9236_().m_141937_(); checkY--) {
                                if (!player.m_9236_().m_8055_(new BlockPos(x, checkY, z)).m_60795_()) {
                                    y = checkY + 1;
                                    break;
                                }
                            }
                            player.m_6021_(x, y, z);
                            player.m_213846_(Component.m_237113_("§d🌀 Телепорт в случайное место: X=" + x + " Z=" + z));
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§dИгрок " + player.m_7755_().getString() + " телепортирован!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("raid")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    // Ten types, one spawn each, at offsets -3..3 (nextInt(7) - 3)
                                    // on x and z and at the player's block y. A spawn that returns
                                    // null fails the instanceof test and is skipped, as are
                                    // entities that are not Monsters. Each Monster is pointed at
                                    // this player.
                                    EntityType<?>[] mobTypes = {
                                            EntityType.f_20501_,
                                            EntityType.f_20524_,
                                            EntityType.f_20479_,
                                            EntityType.f_20558_,
                                            EntityType.f_20513_,
                                            EntityType.f_20493_,
                                            EntityType.f_20495_,
                                            EntityType.f_20458_,
                                            EntityType.f_20481_,
                                            EntityType.f_20562_
                                    };
                                    for (int i = 0; i < mobTypes.length; i++) {
                                        int x = (int) (player.m_20185_() + (RANDOM.nextInt(7) - 3));
                                        int z = (int) (player.m_20189_() + (RANDOM.nextInt(7) - 3));
                                        BlockPos spawnPos = new BlockPos(x, player.m_20183_().m_123342_(), z);
                                        Entity mob = mobTypes[i].m_262496_(level, spawnPos, MobSpawnType.COMMAND);
                                        if (mob instanceof Monster monster) {
                                            monster.m_6710_(player);
                                        }
                                    }
                                    player.m_213846_(Component.m_237113_("§c⚔️ 10 врагов появились рядом с тобой!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§c⚔️ 10 врагов спавнены у всех игроков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("remove2hearts")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    var attribute = player.m_21051_(Attributes.f_22276_);
                                    if (attribute != null) {
                                        double current = attribute.m_22115_();
                                        // newMax = max(2, current - 4). From 20 that is 16,
                                        // reported as 8 hearts; from 5 it stops at 2, one heart.
                                        // Health is lowered only when it exceeds the new maximum,
                                        // so a player already below it keeps their health.
                                        double newMaxHealth = Math.max(2.0, current - 4.0);
                                        attribute.m_22100_(newMaxHealth);
                                        if (player.m_21223_() > newMaxHealth) {
                                            player.m_21153_((float) newMaxHealth);
                                        }
                                        player.m_213846_(Component.m_237113_("§c❤️ У тебя отняли 2 сердца! Теперь у тебя " + (int)(newMaxHealth / 2.0) + " сердец!"));
                                    }
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cУ всех игроков отнято по 2 сердца!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("remove5hearts")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    var attribute = player.m_21051_(Attributes.f_22276_);
                                    if (attribute != null) {
                                        double current = attribute.m_22115_();
                                        // Same scheme with 10: 20 drops to 10, and anything at 12
                                        // or below ends at 2.
                                        double newMaxHealth = Math.max(2.0, current - 10.0);
                                        attribute.m_22100_(newMaxHealth);
                                        if (player.m_21223_() > newMaxHealth) {
                                            player.m_21153_((float) newMaxHealth);
                                        }
                                        player.m_213846_(Component.m_237113_("§c❤️ У тебя отняли 5 сердец! Теперь у тебя " + (int)(newMaxHealth / 2.0) + " сердец!"));
                                    }
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cУ всех игроков отнято по 5 сердец!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("remove7hearts")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    var attribute = player.m_21051_(Attributes.f_22276_);
                                    if (attribute != null) {
                                        double current = attribute.m_22115_();
                                        // Same scheme with 14: 20 drops to 6, and anything at 16
                                        // or below ends at 2.
                                        double newMaxHealth = Math.max(2.0, current - 14.0);
                                        attribute.m_22100_(newMaxHealth);
                                        if (player.m_21223_() > newMaxHealth) {
                                            player.m_21153_((float) newMaxHealth);
                                        }
                                        player.m_213846_(Component.m_237113_("§c❤️ У тебя отняли 7 сердец! Теперь у тебя " + (int)(newMaxHealth / 2.0) + " сердец!"));
                                    }
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§cУ всех игроков отнято по 7 сердец!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("resethealth")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    var attribute = player.m_21051_(Attributes.f_22276_);
                                    if (attribute != null) {
                                        // Sets both the base value and current health to 20,
                                        // whatever they were, which undoes extralife and the three
                                        // remove commands.
                                        attribute.m_22100_(20.0);
                                        player.m_21153_(20.0F);
                                        player.m_213846_(Component.m_237113_("§a❤️ Твоё здоровье восстановлено до 10 сердец!"));
                                    }
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§aВсем игрокам восстановлено здоровье до 10 сердец!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("cleareffects")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Removes every effect, including the long game effects that
                                    // tntrun, snowgame and bedwars give, while IN_GAME stays as it
                                    // was.
                                    player.m_21219_();
                                    player.m_213846_(Component.m_237113_("§a✨ Все эффекты сняты!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a✨ У всех игроков сняты все эффекты!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("acidrain")
                        .executes(ctx -> {
                            // Only one rain runs at a time. The flag set below is cleared by the
                            // thread's final step or by stopacidrain.
                            if (acidRainActive) {
                                ctx.getSource().m_288197_(() -> Component.m_237113_("§cКислотный дождь уже идёт!"), true);
                                return 1;
                            }
                            if (ctx.getSource().m_81377_() != null) {
                                ServerLevel level = ctx.getSource().m_81372_();
                                // The level call with 0, 6000, true, false runs once when the rain
                                // starts. The mirror call with 6000, 0, false, false runs when it
                                // ends or is stopped.
                                level.m_8606_(0, 6000, true, false);
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_213846_(Component.m_237113_("§2☠️ КИСЛОТНЫЙ ДОЖДЬ НАЧАЛСЯ!"));
                                    player.m_213846_(Component.m_237113_("§2☠️ Спрячься под крышу, пока не поздно!"));
                                }
                                // The flag is set before the thread starts because the thread's
                                // loop condition requires it; without it the thread would go
                                // straight to its end step.
                                acidRainActive = true;
                                // Runs up to 60 one-second rounds. Each round sleeps, then posts a
                                // step through execute that deals 2 damage to every player for
                                // whom m_45527_ at their position is true, and warns at 30, 15, 10
                                // and 5 seconds left; after round 30, remaining is 60 - 30 = 30.
                                // The loop ends after round 60, when the flag clears, or on
                                // interrupt.
                                acidRainThread = new Thread(() -> {
                                    int duration = 60;
                                    int tick = 0;
                                    while (tick < duration && acidRainActive) {
                                        try {
                                            Thread.sleep(1000L);
                                        } catch (InterruptedException e) {
                                            break;
                                        }
                                        tick++;
                                        // remaining is copied into its own effectively final local
                                        // so the posted lambda keeps this round's value.
                                        int remaining = duration - tick;
                                        ctx.getSource().m_81377_().execute(() -> {
                                            // The flag is checked again inside the step because
                                            // stopacidrain may have run between the sleep and this
                                            // step.
                                            if (acidRainActive && ctx.getSource().m_81377_() != null) {
                                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                    if (player.m_9236_().m_45527_(player.m_20183_())) {
                                                        player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                                                        player.m_213846_(Component.m_237113_("§2💧 Кислотный дождь обжигает тебя!"));
                                                        if (player.m_9236_() instanceof ServerLevel serverLevel) {
                                                            serverLevel.m_8767_(ParticleTypes.f_175825_,
                                                                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
                                                        }
                                                    }
                                                }
                                                if (remaining == 30 || remaining == 15 || remaining == 10 || remaining == 5) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        player.m_213846_(Component.m_237113_("§e⚠️ Кислотный дождь закончится через " + remaining + " секунд!"));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // End step. Only a rain that is still active gets the closing
                                    // level call and message, so a stopped rain, which already did
                                    // both in stopacidrain, does not repeat them. The flag is
                                    // cleared in either case.
                                    ctx.getSource().m_81377_().execute(() -> {
                                        if (acidRainActive && ctx.getSource().m_81377_() != null) {
                                            level.m_8606_(6000, 0, false, false);
                                            for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                player.m_213846_(Component.m_237113_("§a✅ Кислотный дождь закончился! Можно выходить!"));
                                            }
                                        }
                                        acidRainActive = false;
                                    });
                                });
                                acidRainThread.start();
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§2☠️ Кислотный дождь начался!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("stopacidrain")
                        .executes(ctx -> {
                            if (acidRainActive) {
                                // Clearing the flag first makes the thread's loop test, and any
                                // step already queued, see the stop. interrupt then cuts the
                                // current sleep short so the thread reaches its end step without
                                // waiting out the second.
                                acidRainActive = false;
                                if (acidRainThread != null) {
                                    acidRainThread.interrupt();
                                }
                                if (ctx.getSource().m_81377_() != null) {
                                    ServerLevel level = ctx.getSource().m_81372_();
                                    level.m_8606_(6000, 0, false, false);
                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                        player.m_213846_(Component.m_237113_("§a✅ Кислотный дождь остановлен!"));
                                    }
                                }
                                ctx.getSource().m_288197_(() -> Component.m_237113_("§aКислотный дождь остановлен!"), true);
                            } else {
                                ctx.getSource().m_288197_(() -> Component.m_237113_("§cКислотный дождь не идёт!"), true);
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("meteor")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    player.m_213846_(Component.m_237113_("§6☄️ МЕТЕОРИТНЫЙ ДОЖДЬ НАЧАЛСЯ! УКРЫВАЙСЯ!"));
                                    // Starts one thread per player. Each of its 30 rounds sleeps a
                                    // second and posts an explosion of power 3 with no source
                                    // entity. The explosion sits at this player's current x and z
                                    // plus -20..19 (nextInt(40) - 20) and at y 30..69, a fixed
                                    // range not tied to the player. The catch is empty, so an
                                    // interrupt only shortens one sleep.
                                    new Thread(() -> {
                                        for (int i = 0; i < 30; i++) {
                                            try {
                                                Thread.sleep(1000L);
                                            } catch (InterruptedException e) {}
                                            ctx.getSource().m_81377_().execute(() -> {
                                                int x = (int) (player.m_20185_() + (RANDOM.nextInt(40) - 20));
                                                int z = (int) (player.m_20189_() + (RANDOM.nextInt(40) - 20));
                                                int y = 30 + RANDOM.nextInt(40);
                                                level.m_254849_(null, x, y, z, 3.0F, Level.ExplosionInteraction.TNT);
                                                player.m_213846_(Component.m_237113_("§6💥 Метеорит упал рядом с тобой!"));
                                            });
                                        }
                                    }).start();
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6☄️ Метеоритный дождь начался!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("earthquake")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_213846_(Component.m_237113_("§8🌍 ЗЕМЛЕТРЯСЕНИЕ! Трясёт всё вокруг!"));
                                    // Twenty rounds of 500 ms, ten seconds per player. Each round
                                    // always sends a message, and with chance 1 in 3 (nextInt(3)
                                    // == 0) deals 2 damage.
                                    new Thread(() -> {
                                        for (int i = 0; i < 20; i++) {
                                            try {
                                                Thread.sleep(500L);
                                            } catch (InterruptedException e) {}
                                            ctx.getSource().m_81377_().execute(() -> {
                                                player.m_213846_(Component.m_237113_("§8🌍 Тряска!"));
                                                if (RANDOM.nextInt(3) == 0) {
                                                    player.m_6469_(player.m_269291_().m_268989_(), 2.0F);
                                                    player.m_213846_(Component.m_237113_("§c💥 Тебя придавило обломками!"));
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§8🌍 Землетрясение началось!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("flood")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    player.m_213846_(Component.m_237113_("§b💧 НАВОДНЕНИЕ! Поднимается вода!"));
                                    // Five layers, one every two seconds. The loop variable is
                                    // copied into layer because the lambda needs an effectively
                                    // final value. Each step reads the player's block y at that
                                    // moment, so the water follows the player: at y 64, layer 2
                                    // fills y 66. Only air cells in the 31 by 31 square -15..15
                                    // are filled.
                                    new Thread(() -> {
                                        for (int y = 0; y < 5; y++) {
                                            try {
                                                Thread.sleep(2000L);
                                            } catch (InterruptedException e) {}
                                            int layer = y;
                                            ctx.getSource().m_81377_().execute(() -> {
                                                int waterLevel = player.m_20183_().m_123342_() + layer;
                                                for (int x = -15; x <= 15; x++) {
                                                    for (int z = -15; z <= 15; z++) {
                                                        // Casting the double coordinate to int truncates
                                                        // toward zero, so at x = -3.7 the square is centred
                                                        // on -3, not -4.
                                                        BlockPos waterPos = new BlockPos((int)player.m_20185_() + x, waterLevel, (int)player.m_20189_() + z);
                                                        if (level.m_8055_(waterPos).m_60795_()) {
                                                            level.m_7731_(waterPos, Blocks.f_49990_.m_49966_(), 3);
                                                        }
                                                    }
                                                }
                                                player.m_213846_(Component.m_237113_("§b💧 Вода поднимается! Уровень " + (layer + 1) + "/5"));
                                            });
                                        }
                                    }).start();
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§b💧 Наводнение началось!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("sandstorm")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_213846_(Component.m_237113_("§e🌪️ ПЕСЧАНАЯ БУРЯ! Плохая видимость!"));
                                    // The two effects last 200 ticks, ten seconds, but the thread
                                    // runs ten checks two seconds apart, twenty seconds in all. A
                                    // check deals 2 damage only when y is above 45 and isInWater
                                    // is false. Above 45 in water gives only a message, and 45 or
                                    // below gives the safe message.
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
                                    new Thread(() -> {
                                        for (int i = 0; i < 10; i++) {
                                            try {
                                                Thread.sleep(2000L);
                                            } catch (InterruptedException e) {}
                                            ctx.getSource().m_81377_().execute(() -> {
                                                boolean isAbove45 = player.m_20186_() > 45.0;
                                                boolean isInWater = player.m_20069_();
                                                if (isAbove45 && !isInWater) {
                                                    player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                                                    player.m_213846_(Component.m_237113_("§e🌪️ Песок обжигает лицо! (Высота: " + (int)player.m_20186_() + ")"));
                                                } else if (isAbove45 && isInWater) {
                                                    player.m_213846_(Component.m_237113_("§a💧 Вода защищает тебя от песчаной бури!"));
                                                } else {
                                                    player.m_213846_(Component.m_237113_("§e🌪️ Песчаная буря бушует выше, здесь безопасно!"));
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e🌪️ Песчаная буря началась! Опасно выше 45 блоков!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("starfall")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    player.m_213846_(Component.m_237113_("§e⭐ ЗВЁЗДОПАД! Загадывай желание!"));
                                    // Runs at once, with no thread. Each player gets 20 drops at
                                    // offsets -15..14 (nextInt(30) - 15) and at y 30..49, a fixed
                                    // height range, each with a particle burst and one item
                                    // entity.
                                    for (int i = 0; i < 20; i++) {
                                        int x = (int) (player.m_20185_() + (RANDOM.nextInt(30) - 15));
                                        int z = (int) (player.m_20189_() + (RANDOM.nextInt(30) - 15));
                                        int y = 30 + RANDOM.nextInt(20);
                                        level.m_8767_(ParticleTypes.f_123815_, x, y, z, 5, 0.5, 0.5, 0.5, 0.1);
                                        level.m_7967_(new ItemEntity(level, x, y, z, new ItemStack(Items.f_42686_, 1)));
                                    }
                                    player.m_213846_(Component.m_237113_("§e⭐ Падающие звёзды! Собирай звёзды Незера!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§e⭐ Звездопад начался!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("volcano")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    ServerLevel level = (ServerLevel) player.m_9236_();
                                    player.m_213846_(Component.m_237113_("§c🌋 ИЗВЕРЖЕНИЕ ВУЛКАНА! Лава падает с неба!"));
                                    // 30 rounds a second apart per player. Each places one block
                                    // at x and z offsets -10..9 and at the player's block y plus
                                    // 5..14, then deals 4 damage when m_20275_ for that cell
                                    // returns less than 9.0.
                                    new Thread(() -> {
                                        for (int i = 0; i < 30; i++) {
                                            try {
                                                Thread.sleep(1000L);
                                            } catch (InterruptedException e) {}
                                            ctx.getSource().m_81377_().execute(() -> {
                                                int x = (int) (player.m_20185_() + (RANDOM.nextInt(20) - 10));
                                                int z = (int) (player.m_20189_() + (RANDOM.nextInt(20) - 10));
                                                BlockPos lavaPos = new BlockPos(x, player.m_20183_().m_123342_() + RANDOM.nextInt(10) + 5, z);
                                                level.m_7731_(lavaPos, Blocks.f_49991_.m_49966_(), 3);
                                                if (player.m_20275_(lavaPos.m_123341_(), lavaPos.m_123342_(), lavaPos.m_123343_()) < 9.0) {
                                                    player.m_6469_(player.m_269291_().m_269233_(), 4.0F);
                                                    player.m_213846_(Component.m_237113_("§c🌋 В тебя попала лава!"));
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§c🌋 Извержение вулкана началось!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("invisibility")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));
                                    player.m_213846_(Component.m_237113_("§f👻 Ты стал невидимым на 30 секунд!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§f👻 Все игроки стали невидимыми!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("chaos")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // One independent draw per player. nextInt(15) yields 0..14
                                    // and every value has a case, so each player gets exactly one
                                    // outcome and default is never reached. Case 6 moves the
                                    // player to the fixed point 0, 100, 0. Every player also gets
                                    // the closing message below.
                                    switch (RANDOM.nextInt(15)) {
                                        case 0 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 3));
                                        case 1 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
                                        case 2 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
                                        case 3 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 2));
                                        case 4 -> player.m_6469_(player.m_269291_().m_269425_(), 5.0F);
                                        case 5 -> player.m_150109_().m_36054_(new ItemStack(Items.f_42415_, RANDOM.nextInt(5)));
                                        case 6 -> player.m_6021_(0.0, 100.0, 0.0);
                                        case 7 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
                                        case 8 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 1));
                                        case 9 -> player.m_21153_(player.m_21233_());
                                        case 10 -> player.m_36324_().m_38705_(20);
                                        case 11 -> player.m_9236_().m_254849_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), 2.0F, Level.ExplosionInteraction.TNT);
                                        case 12 -> player.m_213846_(Component.m_237113_("§kХАОС ВОКРУГ!"));
                                        case 13 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0));
                                        case 14 -> player.m_150109_().m_36054_(new ItemStack(Items.f_42418_, 1));
                                        default -> {
                                        }
                                    }
                                    player.m_213846_(Component.m_237113_("§k🌀 НА ТЕБЯ ОБРУШИЛСЯ ХАОС!"));
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§k🌀 ХАОС НАЧАЛСЯ!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("tntrun")
                        .executes(ctx -> {
                            ServerPlayer executor = ctx.getSource().m_81375_();
                            ServerLevel level = (ServerLevel) executor.m_9236_();

                            // Refuses while a game runs with players still in IN_GAME. If
                            // gameActive is set but no online player is in IN_GAME, the old game
                            // counts as stale: the flags and gameCenter are reset and a new run
                            // starts. snowgame and bedwars refuse outright instead.
                            if (gameActive) {
                                boolean hasPlayers = false;
                                if (ctx.getSource().m_81377_() != null) {
                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                            hasPlayers = true;
                                            break;
                                        }
                                    }
                                }
                                if (hasPlayers) {
                                    executor.m_213846_(Component.m_237113_("§cИгра уже активна! Используй /fun endgame для завершения."));
                                    return 1;
                                } else {
                                    gameActive = false;
                                    tntRunActive = false;
                                    gameCenter = null;
                                }
                            }

                            gameActive = true;
                            tntRunActive = true;
                            // The arena is centred on the caller's block position, and every
                            // offset below is relative to it, including the vertical ones.
                            gameCenter = executor.m_20183_();
                            int radius = 12;
                            int platformHeight = 0;
                            int bottomY = level.m_141937_();

                            // The y loops use bottomY, an absolute world value, as an offset from
                            // gameCenter. With the caller at y 64 and a bottomY of -64, this
                            // clears absolute y 0..72 over 31 by 31 columns (radius + 3 = 15), and
                            // the floor below sits at absolute y 0.
                            for (int x = -radius - 3; x <= radius + 3; x++) {
                                for (int z = -radius - 3; z <= radius + 3; z++) {
                                    for (int y = bottomY; y <= 8; y++) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                    }
                                }
                            }

                            for (int x = -radius - 3; x <= radius + 3; x++) {
                                for (int z = -radius - 3; z <= radius + 3; z++) {
                                    level.m_7731_(gameCenter.m_7918_(x, bottomY, z), Blocks.f_50069_.m_49966_(), 3);
                                }
                            }

                            // The 25 by 25 platform sits at offset 0, the caller's own block
                            // level. Every column under it is emptied down to just above the
                            // floor, so a broken cell drops a player to the floor.
                            for (int x = -radius; x <= radius; x++) {
                                for (int z = -radius; z <= radius; z++) {
                                    level.m_7731_(gameCenter.m_7918_(x, platformHeight, z), Blocks.f_50077_.m_49966_(), 3);
                                    for (int y = platformHeight - 1; y > bottomY; y--) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                    }
                                }
                            }

                            // The walls stand on the platform's outer ring at x or z = ±12, from
                            // offset 1 to 3.
                            for (int y = 1; y <= 3; y++) {
                                for (int x = -radius; x <= radius; x++) {
                                    level.m_7731_(gameCenter.m_7918_(x, y, -radius), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(x, y, radius), Blocks.f_50375_.m_49966_(), 3);
                                }
                                for (int z = -radius; z <= radius; z++) {
                                    level.m_7731_(gameCenter.m_7918_(-radius, y, z), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(radius, y, z), Blocks.f_50375_.m_49966_(), 3);
                                }
                            }

                            // Display anchored 4 above the centre: a 7 by 3 slab at offset 3, a
                            // row of five at 4 and one block at 5, all over the middle of the
                            // platform.
                            BlockPos scoreboardPos = gameCenter.m_7918_(0, 4, 0);
                            for (int x = -3; x <= 3; x++) {
                                for (int z = -1; z <= 1; z++) {
                                    level.m_7731_(scoreboardPos.m_7918_(x, -1, z), Blocks.f_50080_.m_49966_(), 3);
                                }
                            }

                            for (int x = -2; x <= 2; x++) {
                                level.m_7731_(scoreboardPos.m_7918_(x, 0, 0), Blocks.f_50074_.m_49966_(), 3);
                            }
                            level.m_7731_(scoreboardPos.m_7918_(0, 1, 0), Blocks.f_50077_.m_49966_(), 3);

                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Every listed player joins, not just the caller. Each lands
                                    // one above the centre on the platform, loses their inventory
                                    // and gets three effects of 999999 ticks, which the exits
                                    // remove.
                                    player.m_6021_(gameCenter.m_123341_(), gameCenter.m_123342_() + 1, gameCenter.m_123343_());
                                    player.m_150109_().m_6211_();
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 999999, 1));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 999999, 0));
                                    IN_GAME.put(player.m_20148_(), true);
                                    player.m_213846_(Component.m_237113_("§c💣 TNT RUN НАЧАЛАСЬ!"));
                                    player.m_213846_(Component.m_237113_("§eКаждую секунду взрывается 2-3 блока TNT!"));
                                    player.m_213846_(Component.m_237113_("§eВремя игры: §e60 секунд"));
                                    player.m_213846_(Component.m_237113_("§7/fun leave чтобы выйти"));
                                }
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("§c💣 TNT Run началась! 60 секунд, 2-3 взрыва в секунду!"), true);

                            // Game thread: up to 60 rounds, each a one-second sleep followed by a
                            // posted step. It stops early once gameActive or tntRunActive clears,
                            // for example after a winner or endgame. The remaining time is copied
                            // into seconds so each step keeps its own round's value.
                            new Thread(() -> {
                                int gameTime = 60;
                                try {
                                    while (gameActive && tntRunActive && gameTime > 0) {
                                        Thread.sleep(1000L);
                                        gameTime--;
                                        int seconds = gameTime;

                                        ctx.getSource().m_81377_().execute(() -> {
                                            if (ctx.getSource().m_81377_() != null) {
                                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                    // The fall line is 15 below the centre: with the
                                                    // centre at y 64, a player at 49 or lower is out.
                                                    // The IN_GAME test comes first in the && so that,
                                                    // once a winner check has emptied IN_GAME and
                                                    // cleared gameCenter, later players in this loop
                                                    // never reach the gameCenter read.
                                                    if (IN_GAME.containsKey(player.m_20148_()) && player.m_20186_() <= gameCenter.m_123342_() - 15.0) {
                                                        IN_GAME.remove(player.m_20148_());
                                                        randomTeleport(player);
                                                        player.m_150109_().m_6211_();
                                                        player.m_21195_(MobEffects.f_19596_);
                                                        player.m_21195_(MobEffects.f_19603_);
                                                        player.m_21195_(MobEffects.f_19611_);
                                                        player.m_213846_(Component.m_237113_("§c💣 Ты упал и выбыл!"));
                                                        checkTNTRunWinner(level);
                                                    }
                                                }

                                                // 2 + nextInt(2) is 2 or 3 explosions per second.
                                                // The loop also tests tntRunActive so that, once a
                                                // fall in this same step has produced a winner and
                                                // the arena was cleared, it stops before reading
                                                // gameCenter.
                                                int explosionsCount = 2 + RANDOM.nextInt(2);
                                                for (int i = 0; i < explosionsCount && tntRunActive; i++) {
                                                    // nextInt(25) - 12 gives -12..12, which covers the
                                                    // whole platform. Only a cell that still holds the
                                                    // platform block is removed and given a 0.5-power
                                                    // explosion with no block interaction. A cell
                                                    // already emptied is skipped, so some seconds lose
                                                    // fewer cells than the drawn count.
                                                    int x = RANDOM.nextInt(radius * 2 + 1) - radius;
                                                    int z = RANDOM.nextInt(radius * 2 + 1) - radius;
                                                    BlockPos tntPos = gameCenter.m_7918_(x, platformHeight, z);

                                                    if (level.m_8055_(tntPos).m_60734_() == Blocks.f_50077_) {
                                                        level.m_7731_(tntPos, Blocks.f_50016_.m_49966_(), 3);
                                                        level.m_254849_(null, tntPos.m_123341_(), tntPos.m_123342_(), tntPos.m_123343_(), 0.5F, Level.ExplosionInteraction.NONE);
                                                    }
                                                }

                                                // Warnings go out at 30, 15, 10 and each of 5..1,
                                                // only to players still in IN_GAME; the wording
                                                // changes at 10 and at 5.
                                                if (seconds == 30 || seconds == 15 || seconds == 10 || (seconds <= 5 && seconds > 0)) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                                            if (seconds <= 5) {
                                                                player.m_213846_(Component.m_237113_("§c⏰ " + seconds + " СЕКУНД!"));
                                                            } else if (seconds <= 10) {
                                                                player.m_213846_(Component.m_237113_("§c⏰ ОСТАЛОСЬ " + seconds + " СЕКУНД!"));
                                                            } else {
                                                                player.m_213846_(Component.m_237113_("§e⏰ Осталось " + seconds + " секунд"));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // After the loop, the final step does nothing if a winner or
                                    // endgame has already cleared the flags. Otherwise it runs
                                    // checkTNTRunWinner and then endTNTRun, and both act only when
                                    // exactly one player remains in IN_GAME.
                                    ctx.getSource().m_81377_().execute(() -> {
                                        if (gameActive && tntRunActive) {
                                            checkTNTRunWinner(level);
                                            endTNTRun(level);
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    // An interrupt prints the trace and ends the thread, leaving
                                    // the game flags as they were.
                                    e.printStackTrace();
                                }
                            }).start();

                            return 1;
                        }))
                .then(Commands.m_82127_("endtntrun")
                        .executes(ctx -> {
                            // Delegates straight to endTNTRun on the source's level, which acts
                            // only while gameActive is set and only one player remains in IN_GAME.
                            endTNTRun(ctx.getSource().m_81372_());
                            return 1;
                        }))
                .then(Commands.m_82127_("endgame")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                ServerLevel level = ctx.getSource().m_81372_();

                                // endgame needs an active game but ends any kind; tntRunActive
                                // picks the branch.
                                if (!gameActive) {
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§cНет активной игры!"), true);
                                    return 1;
                                }

                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_213846_(Component.m_237113_("§c🛑 ИГРА ПРИНУДИТЕЛЬНО ЗАВЕРШЕНА!"));
                                }

                                // TNT Run branch. Both flags are cleared first so the game thread
                                // leaves its loop and skips its end step. Players in IN_GAME are
                                // sent away and stripped of the three game effects. Then a 41 by
                                // 41 area from offset -70 to 10 is set to air, the same box
                                // clearArena uses.
                                if (tntRunActive) {
                                    gameActive = false;
                                    tntRunActive = false;

                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                            IN_GAME.remove(player.m_20148_());
                                            randomTeleport(player);
                                            player.m_150109_().m_6211_();
                                            player.m_21195_(MobEffects.f_19596_);
                                            player.m_21195_(MobEffects.f_19603_);
                                            player.m_21195_(MobEffects.f_19611_);
                                        }
                                    }

                                    if (gameCenter != null) {
                                        int radius = 20;
                                        for (int x = -radius; x <= radius; x++) {
                                            for (int z = -radius; z <= radius; z++) {
                                                for (int y = -70; y <= 10; y++) {
                                                    level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                                }
                                            }
                                        }
                                        gameCenter = null;
                                    }
                                } else {
                                    // Any other game: only gameActive is cleared. The clear-out
                                    // here is 31 by 31 from offset -70 to 14, which covers the
                                    // snow arena's -14..14 columns.
                                    gameActive = false;

                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                            IN_GAME.remove(player.m_20148_());
                                            randomTeleport(player);
                                            player.m_150109_().m_6211_();
                                            player.m_21195_(MobEffects.f_19596_);
                                            player.m_21195_(MobEffects.f_19611_);
                                            player.m_21195_(MobEffects.f_19603_);
                                        }
                                    }

                                    if (gameCenter != null) {
                                        int radius = 15;
                                        for (int x = -radius; x <= radius; x++) {
                                            for (int z = -radius; z <= radius; z++) {
                                                for (int y = -70; y <= 14; y++) {
                                                    level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                                }
                                            }
                                        }
                                        gameCenter = null;
                                    }
                                }

                                ctx.getSource().m_288197_(() -> Component.m_237113_("§aИгра принудительно завершена!"), true);
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("snowgame")
                        .executes(ctx -> {
                            ServerPlayer executor = ctx.getSource().m_81375_();
                            ServerLevel level = (ServerLevel) executor.m_9236_();

                            // Unlike tntrun, any set gameActive refuses, even if no player is left
                            // in IN_GAME.
                            if (gameActive) {
                                executor.m_213846_(Component.m_237113_("§cИгра уже активна! Подождите окончания."));
                                return 1;
                            }

                            gameActive = true;
                            gameCenter = executor.m_20183_();
                            int radius = 12;
                            int wallHeight = 5;
                            int bottomY = level.m_141937_();

                            // Clears 29 by 29 columns (radius + 2 = 14) from offset bottomY up to
                            // offset 11, which is wallHeight + 6. As in tntrun, bottomY is an
                            // absolute value used as an offset.
                            for (int x = -radius - 2; x <= radius + 2; x++) {
                                for (int z = -radius - 2; z <= radius + 2; z++) {
                                    for (int y = bottomY; y <= wallHeight + 6; y++) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                    }
                                }
                            }

                            // Frames from a previous snow game are discarded before the list is
                            // emptied, so indexes 0 and 1 below again hold this game's tens and
                            // units.
                            for (ItemFrame frame : timeFrames) {
                                if (frame != null && frame.m_6084_()) {
                                    frame.m_142687_(Entity.RemovalReason.DISCARDED);
                                }
                            }
                            timeFrames.clear();

                            for (int x = -radius - 2; x <= radius + 2; x++) {
                                for (int z = -radius - 2; z <= radius + 2; z++) {
                                    level.m_7731_(gameCenter.m_7918_(x, bottomY, z), Blocks.f_50069_.m_49966_(), 3);
                                }
                            }

                            // Walls run along x or z = ±12 from offset 0 to 4. The snow floor
                            // fills only -11..11, so the walls rise from the floor's own level.
                            // Corner posts at offsets 1 to 3 then replace the wall at the four
                            // corners.
                            for (int y = 0; y < wallHeight; y++) {
                                for (int x = -radius; x <= radius; x++) {
                                    level.m_7731_(gameCenter.m_7918_(x, y, -radius), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(x, y, radius), Blocks.f_50375_.m_49966_(), 3);
                                }
                                for (int z = -radius; z <= radius; z++) {
                                    level.m_7731_(gameCenter.m_7918_(-radius, y, z), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(radius, y, z), Blocks.f_50375_.m_49966_(), 3);
                                }
                            }

                            for (int y = 1; y <= 3; y++) {
                                level.m_7731_(gameCenter.m_7918_(-radius, y, -radius), Blocks.f_50081_.m_49966_(), 3);
                                level.m_7731_(gameCenter.m_7918_(-radius, y, radius), Blocks.f_50081_.m_49966_(), 3);
                                level.m_7731_(gameCenter.m_7918_(radius, y, -radius), Blocks.f_50081_.m_49966_(), 3);
                                level.m_7731_(gameCenter.m_7918_(radius, y, radius), Blocks.f_50081_.m_49966_(), 3);
                            }

                            // Snow floor at offset 0, with everything under it emptied down to
                            // just above the arena floor at offset bottomY. Digging through the
                            // snow lets a player fall past the 15-block line.
                            for (int x = -radius + 1; x <= radius - 1; x++) {
                                for (int z = -radius + 1; z <= radius - 1; z++) {
                                    level.m_7731_(gameCenter.m_7918_(x, 0, z), Blocks.f_50127_.m_49966_(), 3);
                                    for (int y = -1; y > bottomY; y--) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                    }
                                }
                            }

                            // Display anchored at (0, 7, -2). It has a 9 by 5 slab at offset 6,
                            // two rows of seven at offset 7 with one block between them, and the
                            // three frames one higher at x -2, 0 and 2, facing south.
                            BlockPos scoreboardPos = gameCenter.m_7918_(0, wallHeight + 2, -2);
                            for (int x = -4; x <= 4; x++) {
                                for (int z = -2; z <= 2; z++) {
                                    level.m_7731_(scoreboardPos.m_7918_(x, -1, z), Blocks.f_50080_.m_49966_(), 3);
                                }
                            }

                            for (int x = -3; x <= 3; x++) {
                                level.m_7731_(scoreboardPos.m_7918_(x, 0, -1), Blocks.f_50074_.m_49966_(), 3);
                                level.m_7731_(scoreboardPos.m_7918_(x, 0, 1), Blocks.f_50074_.m_49966_(), 3);
                            }
                            level.m_7731_(scoreboardPos.m_7918_(0, 0, 0), Blocks.f_50074_.m_49966_(), 3);

                            // Frames are added in the order tens, units, then the static one, and
                            // the countdown writes only into indexes 0 and 1. Both digit frames
                            // start with the item getNumberItem returns for an out-of-range value.
                            ItemFrame tensFrame = new ItemFrame(level, scoreboardPos.m_7918_(-2, 1, 0), Direction.SOUTH);
                            tensFrame.m_31805_(new ItemStack(Items.f_42524_, 1));
                            level.m_7967_(tensFrame);
                            timeFrames.add(tensFrame);

                            ItemFrame unitsFrame = new ItemFrame(level, scoreboardPos.m_7918_(0, 1, 0), Direction.SOUTH);
                            unitsFrame.m_31805_(new ItemStack(Items.f_42524_, 1));
                            level.m_7967_(unitsFrame);
                            timeFrames.add(unitsFrame);

                            ItemFrame secFrame = new ItemFrame(level, scoreboardPos.m_7918_(2, 1, 0), Direction.SOUTH);
                            secFrame.m_31805_(new ItemStack(Items.f_42516_, 1));
                            level.m_7967_(secFrame);
                            timeFrames.add(secFrame);

                            level.m_7731_(scoreboardPos.m_7918_(0, 2, -1), Blocks.f_50158_.m_49966_(), 3);

                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_6021_(gameCenter.m_123341_(), gameCenter.m_123342_() + 1, gameCenter.m_123343_());
                                    player.m_150109_().m_6211_();

                                    // Each player gets a shovel with one enchantment at level 4
                                    // and two stacks of 64 of one item, the second taken from
                                    // m_41777_ of the first, plus three long effects. IN_GAME then
                                    // marks every listed player.
                                    ItemStack shovel = new ItemStack(Items.f_42384_, 1);
                                    shovel.m_41663_(Enchantments.f_44984_, 4);
                                    player.m_150109_().m_36054_(shovel);

                                    ItemStack snowballs = new ItemStack(Items.f_42452_, 64);
                                    player.m_150109_().m_36054_(snowballs);
                                    player.m_150109_().m_36054_(snowballs.m_41777_());

                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 999999, 0));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 999999, 0));

                                    IN_GAME.put(player.m_20148_(), true);
                                    player.m_213846_(Component.m_237113_("§b❄️ СНЕЖНАЯ БИТВА НАЧАЛАСЬ!"));
                                    player.m_213846_(Component.m_237113_("§b❄️ Время: §e60 секунд"));
                                    player.m_213846_(Component.m_237113_("§b❄️ Под снегом - ПУСТОТА!"));
                                    player.m_213846_(Component.m_237113_("§b❄️ Копай снег, кидай снежки, побеждай!"));
                                    player.m_213846_(Component.m_237113_("§b❄️ §7/fun leave чтобы выйти"));
                                }
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a❄️ Снежная битва началась!"), true);

                            // Snow game thread: up to 60 rounds, each posting a step that redraws
                            // the frames, runs the fall check and sends warnings. It ends early
                            // once gameActive clears.
                            new Thread(() -> {
                                int timeLeft = 60;
                                try {
                                    while (gameActive && timeLeft > 0) {
                                        Thread.sleep(1000L);
                                        timeLeft--;
                                        int seconds = timeLeft;

                                        ctx.getSource().m_81377_().execute(() -> {
                                            if (ctx.getSource().m_81377_() != null && timeFrames.size() >= 2) {
                                                // A seconds value of 47 puts 4 in the tens frame and
                                                // 7 in the units frame. Since seconds runs from 59
                                                // down to 0, tens stays within 0..5 and
                                                // getNumberItem always receives a digit.
                                                int tens = seconds / 10;
                                                int units = seconds % 10;
                                                timeFrames.get(0).m_31805_(getNumberItem(tens));
                                                timeFrames.get(1).m_31805_(getNumberItem(units));

                                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                    // Same fall line and same && order as TNT Run: after
                                                    // a winner empties IN_GAME and gameCenter is
                                                    // cleared, the rest of the loop stops at
                                                    // containsKey.
                                                    if (IN_GAME.containsKey(player.m_20148_()) && player.m_20186_() <= gameCenter.m_123342_() - 15.0) {
                                                        IN_GAME.remove(player.m_20148_());
                                                        randomTeleport(player);
                                                        player.m_150109_().m_6211_();
                                                        player.m_21195_(MobEffects.f_19596_);
                                                        player.m_21195_(MobEffects.f_19611_);
                                                        player.m_21195_(MobEffects.f_19603_);
                                                        player.m_213846_(Component.m_237113_("§c❄️ Ты упал и выбыл!"));
                                                        checkSnowGameWinner(level);
                                                    }
                                                }

                                                // Warnings go out at 50, 40, 30 and 20, a separate
                                                // line at 10, then every second from 9 to 1, with a
                                                // stronger line from 5 down. Nothing is sent at 0.
                                                if (seconds == 50 || seconds == 40 || seconds == 30 || seconds == 20) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                                            player.m_213846_(Component.m_237113_("§e⏰ Осталось " + seconds + " секунд"));
                                                        }
                                                    }
                                                } else if (seconds == 10) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                                            player.m_213846_(Component.m_237113_("§c⏰ ОСТАЛОСЬ 10 СЕКУНД!"));
                                                        }
                                                    }
                                                } else if (seconds <= 9 && seconds > 0) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                                            if (seconds <= 5) {
                                                                player.m_213846_(Component.m_237113_("§c⚠️ " + seconds + " !!!"));
                                                            } else {
                                                                player.m_213846_(Component.m_237113_("§c⏰ " + seconds));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The final step runs only while gameActive is set.
                                    // endSnowGame just repeats the winner check, so the game ends
                                    // here only when exactly one player remains.
                                    ctx.getSource().m_81377_().execute(() -> {
                                        if (gameActive) {
                                            checkSnowGameWinner(level);
                                            endSnowGame(level);
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    // ignore
                                }
                            }).start();

                            return 1;
                        }))
                .then(Commands.m_82127_("timerevents")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                // 33 subcommand names, one drawn uniformly per cycle. Each is run
                                // as the command string fun plus the name, through the dispatcher
                                // with the source from m_129893_ rather than the caller's.
                                String[] eventCommands = {
                                        "jump", "levitate", "poison", "slow", "nojump",
                                        "invert", "explode", "lightning", "lava", "anvilrain",
                                        "sandrain", "creeper", "pig", "meteor", "earthquake",
                                        "sandstorm", "starfall", "volcano", "chaos", "acidrain",
                                        "day", "night", "clear", "heal", "extralife",
                                        "resethealth", "cleareffects", "remove2hearts", "remove5hearts",
                                        "remove7hearts", "randomitem", "tntrun", "bedwars"
                                };

                                // timerevents and stoptimer build this same fixed UUID, so they
                                // address the same TIMER_RUNNING and TIMER_THREADS entries. Only
                                // an entry that is present and true refuses; a false or absent
                                // entry allows a new timer.
                                UUID timerId = UUID.fromString("00000000-0000-0000-0000-000000000001");
                                if (TIMER_RUNNING.containsKey(timerId) && TIMER_RUNNING.get(timerId)) {
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§cТаймер уже запущен! Используй /fun stoptimer"), true);
                                    return 1;
                                }

                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_213846_(Component.m_237113_("§a🔄 ТАЙМЕР СОБЫТИЙ ЗАПУЩЕН!"));
                                    player.m_213846_(Component.m_237113_("§eКаждые 60 секунд будет происходить ОДНО случайное событие"));
                                    player.m_213846_(Component.m_237113_("§eСобытие будет применено ко ВСЕМ игрокам одновременно"));
                                    player.m_213846_(Component.m_237113_("§7/fun stoptimer - остановить таймер"));
                                }

                                // Put before the thread starts: the thread's outer loop exits at
                                // once unless the entry is already true, and a second timerevents
                                // arriving in the meantime is refused.
                                TIMER_RUNNING.put(timerId, true);

                                // Each cycle counts i from 60 down to 0, 61 action-bar updates a
                                // second apart, so events fire roughly every 61 seconds. The
                                // colour tier is red at 10 or less, yellow at 30 or less and green
                                // above. eventCount shows the events run so far and rises just
                                // before each new one.
                                Thread timerThread = new Thread(() -> {
                                    int eventCount = 0;
                                    while (TIMER_RUNNING.getOrDefault(timerId, false)) {
                                        try {
                                            for (int i = 60; i >= 0 && TIMER_RUNNING.getOrDefault(timerId, false); i--) {
                                                String timeText;
                                                if (i <= 10) {
                                                    timeText = "§c⚠️ " + i + " СЕКУНД! ⚠️";
                                                } else if (i <= 30) {
                                                    timeText = "§e⏰ " + i + " СЕКУНД";
                                                } else {
                                                    timeText = "§a⏰ " + i + " СЕКУНД";
                                                }

                                                if (ctx.getSource().m_81377_() != null) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        String actionBarMessage = "§6⏰ ДО СОБЫТИЯ: " + timeText + "  §7Событий: §e" + eventCount;
                                                        player.m_5661_(Component.m_237113_(actionBarMessage), true);
                                                    }
                                                }

                                                Thread.sleep(1000L);
                                            }

                                            if (TIMER_RUNNING.getOrDefault(timerId, false)) {
                                                String randomCommand = eventCommands[RANDOM.nextInt(eventCommands.length)];
                                                eventCount++;

                                                if (ctx.getSource().m_81377_() != null) {
                                                    // The chosen command is queued with execute, while
                                                    // the event line below is sent from this thread
                                                    // right away, so players can see it before the event
                                                    // itself runs.
                                                    ctx.getSource().m_81377_().execute(() -> ctx.getSource().m_81377_().m_129892_().m_230957_(
                                                            ctx.getSource().m_81377_().m_129893_(),
                                                            "fun " + randomCommand
                                                    ));

                                                    String eventMessage = "§6🎉 СОБЫТИЕ! §e/fun " + randomCommand + "  §7Следующее через 60 сек";
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        player.m_5661_(Component.m_237113_(eventMessage), true);
                                                    }
                                                }
                                            }

                                        } catch (InterruptedException e) {
                                            // An interrupt from stoptimer ends the outer loop. The
                                            // stop message and the removal of the map entry below
                                            // run however the loop exits.
                                            break;
                                        }
                                    }

                                    if (ctx.getSource().m_81377_() != null) {
                                        for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                            player.m_5661_(Component.m_237113_("§c🛑 Таймер событий остановлен!"), true);
                                        }
                                    }
                                    TIMER_RUNNING.remove(timerId);
                                });
                                timerThread.start();
                                // The handle is stored only after start; a stoptimer that runs
                                // before this point finds no thread, but it still sets the flag
                                // the loop tests.
                                TIMER_THREADS.put(timerId, timerThread);
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("stoptimer")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                UUID timerId = UUID.fromString("00000000-0000-0000-0000-000000000001");
                                // Setting false before interrupting makes every loop test fail
                                // even if the interrupt lands while the thread is between sleeps.
                                // The thread removes its own TIMER_RUNNING entry on exit and this
                                // handler removes the thread handle. Players may get the stop
                                // notice both from this handler and from the exiting thread.
                                TIMER_RUNNING.put(timerId, false);
                                Thread thread = TIMER_THREADS.get(timerId);
                                if (thread != null && thread.isAlive()) {
                                    thread.interrupt();
                                }
                                TIMER_THREADS.remove(timerId);
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    player.m_5661_(Component.m_237113_("§c🛑 Таймер событий остановлен!"), true);
                                    player.m_213846_(Component.m_237113_("§c🛑 Таймер событий остановлен!"));
                                }
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("safetp")
                        .executes(ctx -> {
                            // Only the caller moves. safeTeleport uses the position from m_8961_
                            // when it is not null, and otherwise the level's m_220360_ position.
                            safeTeleport(ctx.getSource().m_81375_());
                            return 1;
                        }))
                .then(Commands.m_82127_("bedtp")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    // Same choice as safeTeleport, repeated inline for every
                                    // player. Adding 0.5 to x and z centres the player on that
                                    // block, and adding 0.5 to y sets them half a block above its
                                    // base.
                                    BlockPos bedPos = player.m_8961_();
                                    if (bedPos != null) {
                                        player.m_6021_(bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.5, bedPos.m_123343_() + 0.5);
                                        player.m_213846_(Component.m_237113_("§a🛏️ Ты телепортирован к своей кровати!"));
                                    } else {
                                        BlockPos spawnPos = player.m_284548_().m_220360_();
                                        player.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5);
                                        player.m_213846_(Component.m_237113_("§a🌍 У тебя нет кровати! Телепорт на спавн."));
                                    }
                                    player.m_284548_().m_8767_(ParticleTypes.f_123760_,
                                            player.m_20185_(), player.m_20186_(), player.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a🛏️ Все игроки телепортированы к своим кроватям!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("randtp")
                        .executes(ctx -> {
                            // randtp moves only the caller and randtpal moves every listed player,
                            // both through randomTeleport's -5000..4999 range.
                            randomTeleport(ctx.getSource().m_81375_());
                            return 1;
                        }))
                .then(Commands.m_82127_("randtpal")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    randomTeleport(player);
                                }
                            }
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§d🌀 Все игроки телепортированы в случайные места!"), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("bedwars")
                        .executes(ctx -> {
                            ServerPlayer executor = ctx.getSource().m_81375_();
                            ServerLevel level = (ServerLevel) executor.m_9236_();

                            if (gameActive) {
                                executor.m_213846_(Component.m_237113_("§cИгра уже активна! Подождите окончания."));
                                return 1;
                            }

                            gameActive = true;
                            gameCenter = executor.m_20183_();
                            // Arena half-size is 50, and the clear-out spans radius + 10 = 60: 121
                            // by 121 columns from offset bottomY to 50. With a bottomY of -64 that
                            // is 115 layers, about 1.68 million block writes in this one command.
                            int radius = 50;
                            int bottomY = level.m_141937_();

                            for (int x = -radius - 10; x <= radius + 10; x++) {
                                for (int z = -radius - 10; z <= radius + 10; z++) {
                                    for (int y = bottomY; y <= 50; y++) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                    }
                                }
                            }

                            for (int x = -radius - 10; x <= radius + 10; x++) {
                                for (int z = -radius - 10; z <= radius + 10; z++) {
                                    level.m_7731_(gameCenter.m_7918_(x, bottomY, z), Blocks.f_50069_.m_49966_(), 3);
                                }
                            }

                            // Three layers of one block go right above the floor, from offset
                            // bottomY + 1 to bottomY + 3, across the whole cleared square.
                            for (int x = -radius - 10; x <= radius + 10; x++) {
                                for (int z = -radius - 10; z <= radius + 10; z++) {
                                    for (int y = bottomY + 1; y <= bottomY + 3; y++) {
                                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_49990_.m_49966_(), 3);
                                    }
                                }
                            }

                            // Six spawn islands: four at (±35, ±35) and two at (0, ±40). The
                            // arrays below are parallel, so index i picks one team's island, wall
                            // block, bed block, name and colour code; they must stay the same
                            // length.
                            int[][] teamPositions = {
                                    {-35, -35}, {35, -35}, {-35, 35}, {35, 35}, {0, -40}, {0, 40}
                            };
                            Block[] woolColors = {
                                    Blocks.f_50108_, Blocks.f_50105_, Blocks.f_50107_,
                                    Blocks.f_50098_, Blocks.f_50104_, Blocks.f_50042_
                            };
                            Block[] bedColors = {
                                    Blocks.f_50028_, Blocks.f_50025_, Blocks.f_50027_,
                                    Blocks.f_50018_, Blocks.f_50024_, Blocks.f_50067_
                            };
                            String[] teamNames = {"RED", "BLUE", "GREEN", "YELLOW", "PURPLE", "ORANGE"};
                            String[] teamColorsCode = {"c", "9", "a", "e", "5", "6"};

                            for (int i = 0; i < teamPositions.length; i++) {
                                int x = teamPositions[i][0];
                                int z = teamPositions[i][1];
                                buildIslandBase(level, x, z, woolColors[i], bedColors[i], teamNames[i]);
                            }

                            // Central island at the origin and four resource islands at (±20,
                            // ±20), built after the team islands.
                            buildCenterIslandLarge(level, 0, 0);
                            buildResourceIslandLarge(level, -20, -20);
                            buildResourceIslandLarge(level, 20, -20);
                            buildResourceIslandLarge(level, -20, 20);
                            buildResourceIslandLarge(level, 20, 20);

                            // Border walls along x or z = ±55 from offset 0 to 20, 111 blocks per
                            // side per layer, inside the cleared 60 and outside every island.
                            for (int y = 0; y <= 20; y++) {
                                for (int x = -radius - 5; x <= radius + 5; x++) {
                                    level.m_7731_(gameCenter.m_7918_(x, y, -radius - 5), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(x, y, radius + 5), Blocks.f_50375_.m_49966_(), 3);
                                }
                                for (int z = -radius - 5; z <= radius + 5; z++) {
                                    level.m_7731_(gameCenter.m_7918_(-radius - 5, y, z), Blocks.f_50375_.m_49966_(), 3);
                                    level.m_7731_(gameCenter.m_7918_(radius + 5, y, z), Blocks.f_50375_.m_49966_(), 3);
                                }
                            }

                            if (ctx.getSource().m_81377_() != null) {
                                // Teams are assigned round-robin by list position with teamIndex =
                                // i % 6, so with eight players the seventh and eighth join teams 0
                                // and 1, RED and BLUE. Each player spawns 3 above their island's
                                // centre, one above the island's top layer at offset 2.
                                List<ServerPlayer> players = new ArrayList<>(ctx.getSource().m_81377_().m_6846_().m_11314_());

                                for (int i = 0; i < players.size(); i++) {
                                    ServerPlayer player = players.get(i);
                                    int teamIndex = i % teamPositions.length;
                                    int teamX = teamPositions[teamIndex][0];
                                    int teamZ = teamPositions[teamIndex][1];
                                    String teamName = teamNames[teamIndex];
                                    String teamColor = teamColorsCode[teamIndex];

                                    player.m_6021_(gameCenter.m_123341_() + teamX, gameCenter.m_123342_() + 3, gameCenter.m_123343_() + teamZ);
                                    player.m_150109_().m_6211_();

                                    // The six stacks are given after the inventory is cleared; the
                                    // block stack holds 64.
                                    ItemStack sword = new ItemStack(Items.f_42425_, 1);
                                    ItemStack blocks = new ItemStack(Blocks.f_50041_.m_5456_(), 64);
                                    ItemStack pickaxe = new ItemStack(Items.f_42427_, 1);
                                    ItemStack axe = new ItemStack(Items.f_42428_, 1);
                                    ItemStack food = new ItemStack(Items.f_42580_, 16);
                                    ItemStack pearls = new ItemStack(Items.f_42584_, 2);

                                    player.m_150109_().m_36054_(sword);
                                    player.m_150109_().m_36054_(blocks);
                                    player.m_150109_().m_36054_(pickaxe);
                                    player.m_150109_().m_36054_(axe);
                                    player.m_150109_().m_36054_(food);
                                    player.m_150109_().m_36054_(pearls);

                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 0));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 999999, 0));

                                    IN_GAME.put(player.m_20148_(), true);
                                    player.m_213846_(Component.m_237113_("§a🏆 BEDWARS НАЧАЛАСЬ!"));
                                    player.m_213846_(Component.m_237113_("§eТвоя команда: §" + teamColor + teamName));
                                    player.m_213846_(Component.m_237113_("§eПострой мосты к другим островам!"));
                                    player.m_213846_(Component.m_237113_("§eИспользуй жемчуг Края для телепортации!"));
                                    player.m_213846_(Component.m_237113_("§eВремя игры: §e180 секунд"));
                                    player.m_213846_(Component.m_237113_("§7/fun leave чтобы выйти"));
                                }
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a🏆 BedWars началась! 6 команд, 180 секунд!"), true);

                            // BedWars thread: up to 180 rounds a second apart. A player who falls
                            // below the 15-block line is teleported away but stays in IN_GAME, so
                            // in this game falling never eliminates anyone, and the survivors
                            // counted at the end include those who fell.
                            new Thread(() -> {
                                int timeLeft = 180;
                                try {
                                    while (gameActive && timeLeft > 0) {
                                        Thread.sleep(1000L);
                                        timeLeft--;
                                        int seconds = timeLeft;

                                        ctx.getSource().m_81377_().execute(() -> {
                                            if (ctx.getSource().m_81377_() != null) {
                                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                    if (IN_GAME.containsKey(player.m_20148_()) && player.m_20186_() <= gameCenter.m_123342_() - 15.0) {
                                                        randomTeleport(player);
                                                        player.m_213846_(Component.m_237113_("§c🌊 Ты упал и телепортирован!"));
                                                    }
                                                }

                                                // Warnings go out at 60, 30, 15, 10 and each of
                                                // 5..1, with the wording changing at 10 and at 5.
                                                if (seconds == 60 || seconds == 30 || seconds == 15 || seconds == 10 || (seconds <= 5 && seconds > 0)) {
                                                    for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                                        if (IN_GAME.containsKey(player.m_20148_())) {
                                                            if (seconds <= 5) {
                                                                player.m_213846_(Component.m_237113_("§c⏰ " + seconds + " СЕКУНД!"));
                                                            } else if (seconds <= 10) {
                                                                player.m_213846_(Component.m_237113_("§c⏰ ОСТАЛОСЬ " + seconds + " СЕКУНД!"));
                                                            } else {
                                                                player.m_213846_(Component.m_237113_("§e⏰ Осталось " + seconds + " секунд"));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The final step runs only if the game is still active, and
                                    // passes the source's level to endBedWars, which also clears
                                    // the 60-radius box.
                                    ctx.getSource().m_81377_().execute(() -> {
                                        if (gameActive) {
                                            endBedWars(ctx.getSource().m_81372_());
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();

                            return 1;
                        }))
                .then(Commands.m_82127_("endbedwars")
                        .executes(ctx -> {
                            if (ctx.getSource().m_81377_() != null) {
                                // Ends the game without testing gameActive first, whatever kind is
                                // running. Players in IN_GAME lose the two effects that BedWars
                                // gives. The clear-out is 121 by 121 by 121 cells, offsets -70 to
                                // 50, over 1.77 million writes.
                                gameActive = false;
                                for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
                                    if (IN_GAME.containsKey(player.m_20148_())) {
                                        IN_GAME.remove(player.m_20148_());
                                        randomTeleport(player);
                                        player.m_150109_().m_6211_();
                                        player.m_21195_(MobEffects.f_19596_);
                                        player.m_21195_(MobEffects.f_19603_);
                                        player.m_213846_(Component.m_237113_("§c🏆 BedWars завершена!"));
                                    }
                                }
                                if (gameCenter != null) {
                                    int radius = 60;
                                    for (int x = -radius; x <= radius; x++) {
                                        for (int z = -radius; z <= radius; z++) {
                                            for (int y = -70; y <= 50; y++) {
                                                ctx.getSource().m_81372_().m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                                            }
                                        }
                                    }
                                }
                                gameCenter = null;
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("leave")
                        .executes(ctx -> {
                            // Only the caller leaves: their IN_GAME entry is removed, they are
                            // teleported away and three effects are stripped. No winner check runs
                            // here, so a lone remaining player is named only at the next fall or
                            // when the timer runs out.
                            ServerPlayer player = ctx.getSource().m_81375_();
                            if (IN_GAME.containsKey(player.m_20148_())) {
                                IN_GAME.remove(player.m_20148_());
                                randomTeleport(player);
                                player.m_150109_().m_6211_();
                                player.m_21195_(MobEffects.f_19596_);
                                player.m_21195_(MobEffects.f_19611_);
                                player.m_21195_(MobEffects.f_19603_);
                                player.m_213846_(Component.m_237113_("§aТы вышел из игры!"));
                            } else {
                                player.m_213846_(Component.m_237113_("§cТы не в игре! Используй /fun snowgame или /fun tntrun или /fun bedwars"));
                            }
                            return 1;
                        }))
        );
    }

    /**
     * Maps one digit to one item. 0..9 each give a distinct item, and anything else gives the same
     * item the frames start with. The snow countdown only passes 0..5 for tens and 0..9 for units.
     */
    private ItemStack getNumberItem(int number) {
        switch(number) {
            case 0: return new ItemStack(Items.f_42083_, 1);
            case 1: return new ItemStack(Items.f_41905_, 1);
            case 2: return new ItemStack(Items.f_42329_, 1);
            case 3: return new ItemStack(Items.f_42594_, 1);
            case 4: return new ItemStack(Items.f_42647_, 1);
            case 5: return new ItemStack(Items.f_41830_, 1);
            case 6: return new ItemStack(Items.f_41832_, 1);
            case 7: return new ItemStack(Items.f_42416_, 1);
            case 8: return new ItemStack(Items.f_42417_, 1);
            case 9: return new ItemStack(Items.f_42415_, 1);
            default: return new ItemStack(Items.f_42524_, 1);
        }
    }

    /**
     * Gives a lucky block from the first registered candidate id. If all five fail, it gives a
     * stack of five of one fallback item plus a message. On success it sends nothing, so each
     * caller sends its own line.
     */
    private void giveLuckyBlock(ServerPlayer player) {
        String[] possibleIds = {
            "lucky:lucky_block",
            "lucky_block:lucky_block",
            "lucky:lucky",
            "luckyblock:luckyblock",
            "luckymod:lucky_block"
        };

        boolean found = false;
        // Ids are tried in array order and the first lookup that is neither null nor air wins, so at
        // most one block is given. The block registry answers air for an id it does not hold.
        for (String id : possibleIds) {
            // Each id is split at its colon into a namespace and a path.
            ResourceLocation loc = new ResourceLocation(id);
            Block block = ForgeRegistries.BLOCKS.getValue(loc);
            if (block != null && block != Blocks.f_50016_) {
                player.m_150109_().m_36054_(new ItemStack(block, 1));
                found = true;
                break;
            }
        }

        if (!found) {
            player.m_150109_().m_36054_(new ItemStack(Items.f_42415_, 5));
            player.m_213846_(Component.m_237113_("§b💎 Лаки-блок не найден! Получил 5 алмазов!"));
        }
    }

    /**
     * Moves the player to the m_8961_ position when it is not null, otherwise to the level's
     * m_220360_ position, each centred by +0.5. Particles then appear at the player's new
     * coordinates in the level read before the move.
     */
    private void safeTeleport(ServerPlayer player) {
        BlockPos bedPos = player.m_8961_();
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (bedPos != null) {
            player.m_6021_(bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.5, bedPos.m_123343_() + 0.5);
            player.m_213846_(Component.m_237113_("§a🛏️ Ты телепортирован к своей кровати!"));
        } else {
            BlockPos spawnPos = player.m_284548_().m_220360_();
            player.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5);
            player.m_213846_(Component.m_237113_("§a🌍 Ты телепортирован на спавн мира!"));
        }
        level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
    }

    /**
     * nextInt(10000) - 5000 gives -5000..4999 on x and z. If the scanned column has no solid
     * block, y keeps the m_141928_ fallback. Every game exit for players who are not the winner
     * goes through here, as do randtp and randtpal.
     */
    private void randomTeleport(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        int x = RANDOM.nextInt(10000) - 5000;
        int z = RANDOM.nextInt(10000) - 5000;
        int y = level.m_141928_();
        // Scan down from the top of the world to the first non-air block
        for (int checkY = level.m_151558_(); checkY > level.m_141937_(); checkY--) {
            BlockPos checkPos = new BlockPos(x, checkY, z);
            if (!level.m_8055_(checkPos).m_60795_()) {
                y = checkY + 1;
                break;
            }
        }
        // x and z get +0.5 to centre the player on the column, while y is already one above the
        // block found: a top solid block at 70 gives 71.
        player.m_6021_(x + 0.5, y, z + 0.5);
        player.m_213846_(Component.m_237113_("§d🌀 Ты телепортирован в случайное место!"));
        level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 20, 0.5, 1.0, 0.5, 0.1);
    }

    /**
     * Ends TNT Run only when exactly one online player is left in IN_GAME; with none or several it
     * returns without changes. Example: three runners, two of whom fall in one step. The first
     * fall finds two left and returns, and the second finds one and ends the game.
     */
    private void checkTNTRunWinner(ServerLevel level) {
        if (!gameActive || !tntRunActive) return;
        
        // Returns when the level or its server is null; checkSnowGameWinner has no such test.
        if (level == null || level.m_7654_() == null) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
        if (survivors.size() == 1) {
            ServerPlayer winner = survivors.get(0);
            // The flags are cleared before anything else so the game thread's next loop test and
            // the explosion loop in the current step both stop.
            gameActive = false;
            tntRunActive = false;
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§a🏆 ПОБЕДИТЕЛЬ TNT RUN: §e" + winner.m_7755_().getString()));
            }
            
            // Every player still in IN_GAME is removed and given the exit treatment. Only the
            // winner goes through safeTeleport, and the rest are sent to random spots. The lucky
            // block comes after the winner has moved.
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (IN_GAME.containsKey(player.m_20148_())) {
                    IN_GAME.remove(player.m_20148_());
                    if (player == winner) {
                        safeTeleport(player);
                    } else {
                        randomTeleport(player);
                    }
                    player.m_150109_().m_6211_();
                    player.m_21195_(MobEffects.f_19596_);
                    player.m_21195_(MobEffects.f_19603_);
                    player.m_21195_(MobEffects.f_19611_);
                }
            }
            
            giveLuckyBlock(winner);
            winner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за победу в TNT Run!"));
            // clearArena empties the 41 by 41 box from offset -70 to 10 and sets gameCenter to
            // null. Any step still queued then skips its gameCenter reads through its IN_GAME and
            // tntRunActive tests.
            clearArena(level);
        }
    }

    /**
     * Same flow as the TNT check, but gated on gameActive alone and without the null test on the
     * level. The three frames stay in place until the next snowgame removes them.
     */
    private void checkSnowGameWinner(ServerLevel level) {
        if (!gameActive) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
        if (survivors.size() == 1) {
            ServerPlayer winner = survivors.get(0);
            gameActive = false;
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§b🏆 ПОБЕДИТЕЛЬ СНЕЖНОЙ БИТВЫ: §e" + winner.m_7755_().getString()));
            }
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (IN_GAME.containsKey(player.m_20148_())) {
                    IN_GAME.remove(player.m_20148_());
                    if (player == winner) {
                        safeTeleport(player);
                    } else {
                        randomTeleport(player);
                    }
                    player.m_150109_().m_6211_();
                    player.m_21195_(MobEffects.f_19596_);
                    player.m_21195_(MobEffects.f_19611_);
                    player.m_21195_(MobEffects.f_19603_);
                }
            }
            
            giveLuckyBlock(winner);
            winner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за победу в Snow Game!"));
            clearArena(level);
        }
    }

    /**
     * Acts only while gameActive is set and then only repeats checkTNTRunWinner, so it ends the
     * game only with exactly one player left in IN_GAME.
     */
    private void endTNTRun(ServerLevel level) {
        if (!gameActive) return;
        checkTNTRunWinner(level);
    }

    /**
     * Same as endTNTRun, for the snow game.
     */
    private void endSnowGame(ServerLevel level) {
        if (!gameActive) return;
        checkSnowGameWinner(level);
    }

    private void endBedWars(ServerLevel level) {
        if (!gameActive) return;
        // gameActive is cleared first, so the BedWars thread exits and a second call returns at
        // once. Survivors are collected before the exit loop removes them from IN_GAME; doing
        // those two steps the other way round would always leave the list empty.
        gameActive = false;
        
        if (level == null || level.m_7654_() == null) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_GAME.containsKey(player.m_20148_())) {
                IN_GAME.remove(player.m_20148_());
                randomTeleport(player);
                player.m_150109_().m_6211_();
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19603_);
                player.m_213846_(Component.m_237113_("§c🏆 BedWars завершена!"));
            }
        }
        
        // Three outcomes. A single survivor is named and rewarded. No survivors gives one
        // server-wide line. Several survivors give a line with the count, and one of them, picked
        // by nextInt(size), gets the lucky block.
        if (survivors.size() == 1) {
            ServerPlayer winner = survivors.get(0);
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§a🏆 ПОБЕДИТЕЛЬ BEDWARS: §e" + winner.m_7755_().getString()));
            }
            
            giveLuckyBlock(winner);
            winner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за победу в BedWars!"));
        } else if (survivors.isEmpty()) {
            level.m_7654_().m_213846_(Component.m_237113_("§c🏆 BedWars завершена! Все команды уничтожены!"));
        } else {
            level.m_7654_().m_213846_(Component.m_237113_("§c🏆 BedWars завершена! Выжило " + survivors.size() + " игроков!"));
            ServerPlayer randomWinner = survivors.get(RANDOM.nextInt(survivors.size()));
            giveLuckyBlock(randomWinner);
            randomWinner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за участие в BedWars!"));
        }
        
        // The same 121 by 121 by 121 clear-out as endbedwars, offsets -70 to 50, followed by
        // resetting gameCenter.
        if (gameCenter != null) {
            int radius = 60;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    for (int y = -70; y <= 50; y++) {
                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        gameCenter = null;
    }

    /**
     * Clears 41 by 41 columns around gameCenter from offset -70 to 10, 136,161 writes. Both
     * small-game winner checks call it, and the box covers the TNT arena's -15..15 and the snow
     * arena's -14..14.
     */
    private void clearArena(ServerLevel level) {
        if (gameCenter != null) {
            int radius = 20;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    for (int y = -70; y <= 10; y++) {
                        level.m_7731_(gameCenter.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        gameCenter = null;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases, and in single player for the client's copy of the player
        // too. Without this filter each counter would fall more than once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer)) return;
        
        Player player = event.player;
        UUID id = player.m_20148_();
        
        // Entries count down once per server tick and are removed at zero or below, so a stored N
        // gives N - 1 inverted ticks. With 2 stored, the first tick stores 1 and flips the
        // velocity, and the second removes the entry and sends the restore message.
        if (INVERT_MOVEMENT.containsKey(id)) {
            int time = INVERT_MOVEMENT.get(id) - 1;
            if (time <= 0) {
                INVERT_MOVEMENT.remove(id);
                player.m_213846_(Component.m_237113_("§aУправление восстановлено"));
            } else {
                INVERT_MOVEMENT.put(id, time);
                Vec3 vel = player.m_20184_();
                // Only x and z are negated and the vertical speed is kept, so horizontal motion
                // reverses while vertical motion is left alone.
                player.m_20334_(-vel.f_82479_, vel.f_82480_, -vel.f_82481_);
            }
        }
        
        // Same countdown as above: a stored 600 gives 599 blocked ticks, and the unblock message
        // is sent when the entry is removed.
        if (JUMP_BLOCKED.containsKey(id)) {
            int time = JUMP_BLOCKED.get(id) - 1;
            if (time <= 0) {
                JUMP_BLOCKED.remove(id);
                player.m_213846_(Component.m_237113_("§aПрыжок разблокирован"));
            } else {
                JUMP_BLOCKED.put(id, time);
            }
        }
    }

    @SubscribeEvent
    public void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // Zeroing the vertical speed while keeping x and z cancels the lift of the jump. Only key
        // presence is checked, so the counter's value does not matter here. Unlike onPlayerTick,
        // this handler has no server-side filter.
        if (event.getEntity() instanceof Player player) {
            if (JUMP_BLOCKED.containsKey(player.m_20148_())) {
                player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_);
                player.m_6853_(true);
            }
        }
    }
}
