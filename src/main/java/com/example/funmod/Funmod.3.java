package com.example.funmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All game state is static, so at most one game and one arena exist at a time. A null gameCenter
 * means there is no arena to clear, and both arena clear-outs reset it to null.
 */
@Mod("funmod")
public class Funmod {

    private static final Random RANDOM = new Random();
    /**
     * Values are remaining ticks. onPlayerTick counts them down once per tick and drops the entry
     * when it reaches zero.
     */
    private static final Map<UUID, Integer> JUMP_BLOCKED = new HashMap<>();
    private static final Map<UUID, Integer> INVERT_MOVEMENT = new HashMap<>();
    /**
     * All three games use this map as their participant set. Only the keys are read, so the
     * Boolean value does not matter.
     */
    private static final Map<UUID, Boolean> IN_SNOW_GAME = new HashMap<>();
    private static BlockPos gameCenter = null;
    private static boolean gameActive = false;
    private static boolean tntRunActive = false;

    /**
     * Only 0 through 9 have their own item. Any other value, including negatives, gets the default
     * item.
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

    private void giveLuckyBlock(ServerPlayer player) {
        String[] possibleIds = {
            "lucky:lucky_block",
            "lucky_block:lucky_block",
            "lucky:lucky",
            "luckyblock:luckyblock",
            "luckymod:lucky_block"
        };

        boolean found = false;
        // Ids are tried in array order and the first non-null lookup wins, so at most one block is
        // given.
        for (String id : possibleIds) {
            ResourceLocation loc = new ResourceLocation(id);
            Block block = ForgeRegistries.BLOCKS.getValue(loc);
            if (block != null) {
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

    private void safeTeleport(ServerPlayer player) {
        BlockPos bedPos = player.m_8961_();
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (bedPos != null) {
            // Adding 0.5 to x and z puts the player in the middle of the block rather than on its
            // corner.
            player.m_6021_(bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.5, bedPos.m_123343_() + 0.5);
            player.m_213846_(Component.m_237113_("§a🛏️ Ты телепортирован к своей кровати!"));
        } else {
            BlockPos spawnPos = player.m_284548_().m_220360_();
            player.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5);
            player.m_213846_(Component.m_237113_("§a🌍 Ты телепортирован на спавн мира!"));
        }
        // Particles are spawned at the player's position after the move, so they appear at the
        // destination.
        level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
    }

    private void randomTeleport(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // nextInt(10000) returns 0 to 9999, so x and z fall between -5000 and 4999.
        int x = RANDOM.nextInt(10000) - 5000;
        int z = RANDOM.nextInt(10000) - 5000;
        // This is the fallback height, used only if the scan finds nothing but air in the column.
        int y = level.m_141928_();
        // Scan down from the top of the world to the first non-air block
        for (int checkY = level.m_151558_(); checkY > level.m_141937_(); checkY--) {
            BlockPos checkPos = new BlockPos(x, checkY, z);
            if (!level.m_8055_(checkPos).m_60795_()) {
                // The player stands one block above the first solid block. A top block at 63 gives
                // y = 64.
                y = checkY + 1;
                break;
            }
        }
        player.m_6021_(x + 0.5, y, z + 0.5);
        player.m_213846_(Component.m_237113_("§d🌀 Ты телепортирован в случайное место!"));
        level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 20, 0.5, 1.0, 0.5, 0.1);
    }

    private void checkTNTRunWinner(ServerLevel level) {
        // This returns early unless both flags are set, so a snow game never settles here.
        if (!gameActive || !tntRunActive) return;
        
        if (level == null || level.m_7654_() == null) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        // Only online players are counted. Participants who have logged off do not count and keep
        // their map entries.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
        // The game ends only with exactly one survivor. Zero or two or more survivors leave it
        // running.
        if (survivors.size() == 1) {
            ServerPlayer winner = survivors.get(0);
            // The flags are cleared before the rewards, so any later check returns early and
            // cannot award a second time.
            gameActive = false;
            tntRunActive = false;
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§a🏆 ПОБЕДИТЕЛЬ TNT RUN: §e" + winner.m_7755_().getString()));
            }
            
            giveLuckyBlock(winner);
            winner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за победу в TNT Run!"));
            
            // The loop walks the player list, not the map, so removing map entries does not
            // disturb it.
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                    IN_SNOW_GAME.remove(player.m_20148_());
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
            
            clearArena(level);
        }
    }

    private void checkSnowGameWinner(ServerLevel level) {
        if (!gameActive) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
        // Like the TNT Run check, this settles only on exactly one online participant and leaves
        // tntRunActive unchanged.
        if (survivors.size() == 1) {
            ServerPlayer winner = survivors.get(0);
            gameActive = false;
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§b🏆 ПОБЕДИТЕЛЬ СНЕЖНОЙ БИТВЫ: §e" + winner.m_7755_().getString()));
            }
            
            giveLuckyBlock(winner);
            winner.m_213846_(Component.m_237113_("§6🍀 Ты получил лаки-блок за победу в Snow Game!"));
            
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                    IN_SNOW_GAME.remove(player.m_20148_());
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
            
            clearArena(level);
        }
    }

    private void endTNTRun(ServerLevel level) {
        if (!gameActive) return;
        checkTNTRunWinner(level);
    }

    private void endSnowGame(ServerLevel level) {
        if (!gameActive) return;
        checkSnowGameWinner(level);
    }

    private void endBedWars(ServerLevel level) {
        if (!gameActive) return;
        // The game is marked over before the level check below. If that check returns early, the
        // game stays over and gameCenter stays set.
        gameActive = false;
        
        if (level == null || level.m_7654_() == null) return;
        
        List<ServerPlayer> survivors = new ArrayList<>();
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                survivors.add(player);
            }
        }
        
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
        
        // Every online participant is sent to a random place, including a sole winner. No one goes
        // to a bed here.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (IN_SNOW_GAME.containsKey(player.m_20148_())) {
                IN_SNOW_GAME.remove(player.m_20148_());
                randomTeleport(player);
                player.m_150109_().m_6211_();
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19603_);
                player.m_213846_(Component.m_237113_("§c🏆 BedWars завершена!"));
            }
        }
        
        if (gameCenter != null) {
            // Offsets are relative to gameCenter. This covers 121 × 121 columns × 121 layers,
            // which is 1,771,561 block sets in one call.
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

    private void clearArena(ServerLevel level) {
        if (gameCenter != null) {
            // This area is smaller: 41 × 41 columns × 81 layers (y from -70 to +10), which is
            // 136,161 block sets.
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
        // Player ticks fire in both phases. Without this filter each counter would fall by two per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        UUID id = player.m_20148_();
        
        if (INVERT_MOVEMENT.containsKey(id)) {
            // A stored value of n gives n - 1 inverted ticks, and the restore message comes on the
            // nth tick. For example, 100 gives 99 inverted ticks.
            int time = INVERT_MOVEMENT.get(id) - 1;
            if (time <= 0) {
                INVERT_MOVEMENT.remove(id);
                player.m_213846_(Component.m_237113_("§aУправление восстановлено"));
            } else {
                INVERT_MOVEMENT.put(id, time);
                Vec3 vel = player.m_20184_();
                // Only the horizontal velocity is flipped. The vertical part is left alone, so
                // falling and jumping are unchanged.
                player.m_20334_(-vel.f_82479_, vel.f_82480_, -vel.f_82481_);
            }
        }
        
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
        if (event.getEntity() instanceof Player player) {
            if (JUMP_BLOCKED.containsKey(player.m_20148_())) {
                // Vertical velocity is set to zero right after the jump while horizontal speed is
                // kept. The tick handler still counts the entry down.
                player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_);
                player.m_6853_(true);
            }
        }
    }
}
