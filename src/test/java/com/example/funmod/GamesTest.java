/*
 * Plays the mod's minigames through a Host. Starting a game builds an arena, moves and equips the
 * players, and settling it clears the blocks, sends the players back and rewards the winner. Games
 * keep running on their own threads, so tests poll with host.await, which ticks the server between
 * checks. Only one game may run at a time, which is why endGames forces an endgame after every
 * test and joins the threads that test started, so none outlives its Host.
 */
package com.example.funmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Games are started by Alex at (0, 64, 0), so the arena's centre is that block. */
class GamesTest {
    private final Host host = new Host();
    private final ServerPlayer alex = host.alex;
    private final ServerPlayer steve = host.steve;

    @AfterEach
    void endGames() throws InterruptedException {
        host.type("/fun endgame");
        host.joinThreads();
    }

    @Test
    void tntRunLastOneStandingWins() throws InterruptedException {
        host.type("Alex /fun tntrun");
        // The tnt run floor is f_50077_ at y 64 from -12 to 12 on both axes, 25 × 25 = 625 blocks,
        // and f_50375_ stands at y 66.
        assertSame(Blocks.f_50077_, host.block(12, 64, -12));
        assertSame(Blocks.f_50375_, host.block(-12, 66, 5));
        for (ServerPlayer player : List.of(alex, steve)) {
            assertEquals(0.0, player.m_20275_(0, 65, 0));
            assertEquals(999999, player.effects.get(MobEffects.f_19611_).duration);
        }
        // Fewer than 625 floor blocks means the floor began to vanish while both players were
        // still in the game.
        host.await(() -> tntLeft(host) < 625);

        // Placing Steve at y 40 counts as falling out, which leaves Alex as the last one standing.
        // The settle removes the remaining floor and turns the y 66 block into f_50016_.
        steve.m_6021_(3, 40, 3);
        host.await(() -> tntLeft(host) == 0);
        assertSame(Blocks.f_50016_, host.block(-12, 66, 5));
        assertTrue(Host.got(steve, "Ты упал и выбыл!"));
        assertTrue(Host.got(steve, "ПОБЕДИТЕЛЬ TNT RUN: §eAlex"));
        assertTrue(Host.got(alex, "Ты получил лаки-блок за победу в TNT Run!"));
        // The winner goes to (0.5, 64.5, 0.5), loses the game's effects and holds only the reward.
        assertEquals(0.0, alex.m_20275_(0.5, 64.5, 0.5));
        assertTrue(alex.effects.isEmpty());
        assertWonDiamonds(alex);
        host.type("Alex /fun leave");
        assertTrue(Host.got(alex, "Ты не в игре!"));
    }

    @Test
    void endTntRunSettlesOnlyOnOneSurvivor() {
        host.type("Alex /fun tntrun");
        // With two players still in, endtntrun names no winner, leaves the floor nearly whole and
        // keeps the game active, so a new start is refused.
        host.type("Alex /fun endtntrun");
        assertFalse(Host.got(alex, "ПОБЕДИТЕЛЬ"));
        assertTrue(tntLeft(host) > 600);
        host.type("Steve /fun snowgame");
        assertTrue(Host.got(steve, "Игра уже активна!"));

        host.type("Steve /fun leave");
        // After Steve leaves, Alex is the only survivor, so the same command now settles the game.
        host.type("Steve /fun endtntrun");
        assertTrue(Host.got(steve, "ПОБЕДИТЕЛЬ TNT RUN: §eAlex"));
        assertEquals(0, tntLeft(host));
    }

    /**
     * Counts f_50077_ on the 25 × 25 floor at y 64: the result is 625 when the floor is whole and
     * 0 after a settle.
     */
    private static int tntLeft(Host host) {
        int count = 0;
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                count += host.block(x, 64, z) == Blocks.f_50077_ ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void snowGameWithATimeBoardAndAWinner() throws InterruptedException {
        host.type("Alex /fun snowgame");
        assertSame(Blocks.f_50127_, host.block(11, 64, -11));
        // The snow floor at y 64 has f_50016_ under it at y 63.
        assertSame(Blocks.f_50016_, host.block(11, 63, -11));
        List<ItemStack> kit = steve.m_150109_().items;
        assertEquals(3, kit.size());
        assertEquals(4, kit.get(0).enchantments.get(Enchantments.f_44984_));
        assertEquals(Items.f_42452_, kit.get(2).item);
        // The cast requires every entity to be an ItemFrame. The second frame's item changes over
        // ticks until it is Items.f_42415_.
        List<ItemFrame> frames = host.level.entities.stream().map(e -> (ItemFrame) e).collect(Collectors.toList());
        assertEquals(3, frames.size());
        host.await(() -> frames.get(1).item.item == Items.f_42415_);
        assertSame(Items.f_41830_, frames.get(0).item.item);

        // Steve at y 10 is out, and the game ends with the floor block at (11, 64, 11) gone.
        steve.m_6021_(3, 10, 3);
        host.await(() -> host.block(11, 64, 11) == Blocks.f_50016_);
        assertTrue(Host.got(steve, "ПОБЕДИТЕЛЬ СНЕЖНОЙ БИТВЫ: §eAlex"));
        assertWonDiamonds(alex);
    }

    /** The winner's kit is taken, and the lucky block (here its fallback) stays. */
    private static void assertWonDiamonds(ServerPlayer winner) {
        List<ItemStack> items = winner.m_150109_().items;
        assertEquals(1, items.size());
        assertSame(Items.f_42415_, items.get(0).item);
        assertEquals(5, items.get(0).count);
    }

    @Test
    void bedWarsBuildsTheIslandsAndEndBedWarsClearsThem() {
        host.type("Alex /fun bedwars");
        // The blocks are spread far apart, and Alex and Steve are placed at (-35, 67, -35) and
        // (35, 67, -35), one above the island level of 66.
        assertSame(Blocks.f_50028_, host.block(-35, 66, -35));
        assertSame(Blocks.f_50067_, host.block(0, 66, 40));
        assertSame(Blocks.f_50090_, host.block(0, 69, 0));
        assertSame(Blocks.f_50075_, host.block(20, 67, -20));
        assertSame(Blocks.f_49990_, host.block(60, 2, 60));
        assertEquals(0.0, alex.m_20275_(-35, 67, -35));
        assertEquals(0.0, steve.m_20275_(35, 67, -35));
        assertTrue(Host.got(steve, "Твоя команда: §9BLUE"));
        assertEquals(6, steve.m_150109_().items.size());

        // endbedwars takes the kits and f_19596_, removes the built blocks and takes the players
        // out of the game.
        host.type("Alex /fun endbedwars");
        assertTrue(Host.got(steve, "BedWars завершена!"));
        assertTrue(steve.m_150109_().items.isEmpty());
        assertNull(steve.effects.get(MobEffects.f_19596_));
        assertSame(Blocks.f_50016_, host.block(0, 69, 0));
        assertSame(Blocks.f_50016_, host.block(-35, 66, -35));
        host.type("Steve /fun leave");
        assertTrue(Host.got(steve, "Ты не в игре!"));
    }

    @Test
    void endGameSendsEveryoneAwayAndClearsTheArena() {
        host.type("Alex /fun snowgame");
        // A console endgame ends the game for everyone, and its notice is also printed to the
        // console.
        host.type("/fun endgame");
        for (ServerPlayer player : List.of(alex, steve)) {
            assertTrue(Host.got(player, "ИГРА ПРИНУДИТЕЛЬНО ЗАВЕРШЕНА!"));
            assertTrue(player.m_150109_().items.isEmpty());
            assertEquals(64.0, player.m_20186_());
        }
        assertTrue(host.server.consoleLines.contains("§aИгра принудительно завершена!"));
        assertSame(Blocks.f_50016_, host.block(11, 64, -11));

        host.type("Alex /fun tntrun");
        // A player may force endgame too; the tnt run floor and Alex's effects go with it.
        host.type("Steve /fun endgame");
        assertEquals(0, tntLeft(host));
        assertTrue(alex.effects.isEmpty());
        host.type("Alex /fun leave");
        assertTrue(Host.got(alex, "Ты не в игре!"));
    }

    @Test
    void leaveTakesOnlyTheSenderOut() {
        host.type("Alex /fun snowgame");
        // Leaving takes Steve's kit and puts him at y 64, while Alex keeps his three items.
        host.type("Steve /fun leave");
        assertTrue(Host.got(steve, "Ты вышел из игры!"));
        assertTrue(steve.m_150109_().items.isEmpty());
        assertEquals(64.0, steve.m_20186_());
        assertEquals(3, alex.m_150109_().items.size());
        host.type("Steve /fun leave");
        assertTrue(Host.got(steve, "Ты не в игре!"));
    }
}
