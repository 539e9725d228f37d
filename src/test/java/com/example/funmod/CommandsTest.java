/*
 * Runs FunMod's /fun subcommands against a Host and checks what each leaves behind: blocks,
 * entities, explosions, day time, the players' item lists, effects, m_21223_ values, positions and
 * messages. A line that starts with a player name runs as that player. A bare line runs from the
 * console, whose errors land in host.server.consoleLines. Alex starts at (0.5, 64, 0.5) and Steve
 * at (2.5, 64, 0.5), and many expected coordinates are derived from those two points. Timed
 * effects are driven by host.ticks, or by Forge tick events posted straight to the event bus.
 */
package com.example.funmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * JUnit makes a new instance for each test method by default, so every test gets its own
     * server and players; only the mod's static state, loaded once by Host, carries over between
     * tests.
     */
    private final Host host = new Host();
    private final ServerPlayer alex = host.alex;
    private final ServerPlayer steve = host.steve;

    @Test
    void loadRegistersTheFunCommandTree() {
        assertEquals("funmod", Funmod.class.getAnnotation(Mod.class).value());
        assertTrue(Host.LOAD_OUTPUT.startsWith("[FunMod] "));
        // The root fun node has no command of its own, so the dispatcher rejects the line. The
        // expected text names fun without the slash, and it goes to the console because no player
        // typed it.
        host.type("/fun");
        assertEquals(List.of("Unknown or incomplete command: fun"), host.server.consoleLines);
        host.type("/fun day");
        assertEquals(1000L, host.level.dayTime);
    }

    @Test
    void helpListsTheOtherSubcommandsToTheSourceOnly() {
        host.type("Alex /fun help");
        // The first message is skipped, and the second space-separated word is taken from each
        // later line; distinct() merges lines that repeat a subcommand, so 51 means 51 different
        // names.
        List<String> names = alex.messages.stream().skip(1).map(line -> line.split(" ")[1]).distinct().collect(Collectors.toList());
        assertEquals(51, names.size());
        assertTrue(names.containsAll(List.of("luckyblock", "tp", "bedwars", "endbedwars")));
        // Help answers only its sender, so Steve, who typed nothing, must have no messages.
        assertTrue(steve.messages.isEmpty());
    }

    @Test
    void luckyBlockFromAnotherModElseDiamonds() {
        host.type("Alex /fun luckyblock");
        // Alex typed the command, yet both players are checked: every player gets the reward, here
        // the fallback of five Items.f_42415_, because no lucky:lucky block is registered yet.
        for (ServerPlayer player : List.of(alex, steve)) {
            assertStacks(player, Items.f_42415_, 5);
            assertTrue(Host.got(player, "Лаки-блок не найден"));
        }

        ResourceLocation id = new ResourceLocation("lucky:lucky");
        Block lucky = new Block("lucky");
        // ForgeRegistries.BLOCKS is static and outlives this test, so the entry is removed in
        // finally; left behind, it would replace the fallback that this and later tests expect.
        ForgeRegistries.BLOCKS.register(id, lucky);
        try {
            alex.m_150109_().m_6211_();
            // This time the command is typed from the console, and Alex still receives one stack
            // of the block's m_5456_.
            host.type("/fun luckyblock");
            assertStacks(alex, lucky.m_5456_(), 1);
            assertTrue(Host.got(alex, "Ты получил лаки-блок!"));
        } finally {
            ForgeRegistries.BLOCKS.unregister(id);
        }
    }

    @Test
    void randomItemIsNamedInTheMessage() {
        host.type("Alex /fun randomitem");
        for (ServerPlayer player : List.of(alex, steve)) {
            // Each player ends with exactly one stack, and the message must quote that stack's own
            // item and count, so the random choice is checked without being predicted.
            ItemStack stack = player.m_150109_().items.get(0);
            assertEquals(1, player.m_150109_().items.size());
            assertTrue(Host.got(player, "Ты получил: §e" + stack.item + " §a x" + stack.count));
        }
    }

    @Test
    void dayAndNight() {
        host.type("Alex /fun night");
        assertEquals(13000L, host.level.dayTime);
        host.type("Alex /fun day");
        assertEquals(1000L, host.level.dayTime);
    }

    @Test
    void clearEmptiesEveryInventory() {
        alex.m_150109_().m_36054_(new ItemStack(Items.f_42415_, 3));
        steve.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 3));
        host.type("/fun clear");
        assertTrue(alex.m_150109_().items.isEmpty());
        assertTrue(steve.m_150109_().items.isEmpty());
    }

    @Test
    void effectsWithTheirDurationAndAmplifier() {
        // Each row holds the command, the expected effect, its duration and its amplifier. The
        // command name is passed as the assertion message, so a failure shows which row broke.
        Object[][] cases = {
            {"jump", MobEffects.f_19603_, 600, 2}, {"poison", MobEffects.f_19614_, 200, 1},
            {"slow", MobEffects.f_19597_, 200, 2}, {"levitate", MobEffects.f_19620_, 600, 1},
            {"invisibility", MobEffects.f_19609_, 600, 0}
        };
        for (Object[] c : cases) {
            host.type("Alex /fun " + c[0]);
            for (ServerPlayer player : List.of(alex, steve)) {
                MobEffectInstance effect = player.effects.get((MobEffect) c[1]);
                assertEquals(c[2], effect.duration, (String) c[0]);
                assertEquals(c[3], effect.amplifier, (String) c[0]);
            }
        }
    }

    @Test
    void explodeAtEachPlayer() {
        host.type("Alex /fun explode");
        // There is one explosion per player. Index 1 is Steve's because players are handled in
        // join order, and its x of 2.5 is his own.
        assertEquals(2, host.level.explosions.size());
        Level.Explosion explosion = host.level.explosions.get(1);
        assertSame(steve, explosion.source());
        assertEquals(2.5, explosion.x());
        assertEquals(3.0F, explosion.power());
        assertEquals(Level.ExplosionInteraction.TNT, explosion.interaction());
    }

    @Test
    void invertFlipsHorizontalVelocity() {
        host.type("Alex /fun invert");
        // The vector set after the command, (1.0, 0.5, 2.0), reads back from m_20184_ as (-1.0,
        // 0.5, -2.0) after one tick: the first and third parts are negated and the middle one is
        // kept.
        alex.m_20334_(1.0, 0.5, 2.0);
        host.ticks(1);
        assertEquals("(-1.0, 0.5, -2.0)", alex.m_20184_().toString());
    }

    @Test
    void noJumpKeepsNoUpwardVelocity() {
        host.type("Alex /fun nojump");
        alex.m_20334_(0.3, 0, 0);
        // The jump leaves the vector exactly as set, so nothing upward is added while nojump
        // holds.
        host.type("Alex jump");
        assertEquals("(0.3, 0.0, 0.0)", alex.m_20184_().toString());
    }

    @Test
    void invertAndNoJumpCountDownOnEndTicksOnly() {
        host.type("Alex /fun invert");
        host.type("Alex /fun nojump");
        // clientCopy is a plain Player that is given Alex's m_20148_ value through m_20084_, so it
        // carries Alex's identity without being the ServerPlayer.
        Player clientCopy = new Player(host.level, "Alex");
        clientCopy.m_20084_(alex.m_20148_());
        // The 700 START-phase events for Alex and the 700 END-phase events for the copy must not
        // move either countdown, which the tick counts below prove.
        for (int i = 0; i < 700; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, alex));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, clientCopy));
        }
        // invert lasts exactly 300 host ticks: there is no restore message after 299, the message
        // arrives on the 300th, and on the next tick a first part of 1.0 is no longer negated.
        host.ticks(299);
        assertFalse(Host.got(alex, "Управление восстановлено"));
        host.ticks(1);
        assertTrue(Host.got(alex, "Управление восстановлено"));
        alex.m_20334_(1.0, 0, 0);
        host.ticks(1);
        assertEquals(1.0, alex.m_20184_().f_82479_);

        // nojump started together with invert, so after 300 + 1 + 298 = 599 ticks a jump still
        // adds nothing upward, and the unlock message comes on tick 600.
        host.ticks(298);
        host.type("Alex jump");
        assertEquals(0.0, alex.m_20184_().f_82480_);
        assertFalse(Host.got(alex, "Прыжок разблокирован"));
        host.ticks(1);
        assertTrue(Host.got(alex, "Прыжок разблокирован"));
        host.type("Alex jump");
        assertTrue(alex.m_20184_().f_82480_ > 0);
    }

    @Test
    void summonsNearEachPlayer() {
        host.type("Alex /fun creeper");
        host.type("Alex /fun pig");
        host.type("Alex /fun raid");
        List<Entity> entities = host.level.entities;
        // Across the three commands there must be: six untargeted f_20558_ entities whose m_20275_
        // to (0.5, 65, 0.5) is under 40; ten f_20510_ entities that are not Monsters; and, for
        // each player, ten Monsters at m_20186_ 64 that target that player.
        assertEquals(6, entities.stream().filter(e -> e.m_7755_().getString().equals("f_20558_") && ((Monster) e).target == null && e.m_20275_(0.5, 65, 0.5) < 40).count());
        assertEquals(10, entities.stream().filter(e -> e.m_7755_().getString().equals("f_20510_") && !(e instanceof Monster)).count());
        for (ServerPlayer player : List.of(alex, steve)) {
            assertEquals(10, entities.stream().filter(e -> e instanceof Monster m && m.target == player && e.m_20186_() == 64).count());
        }
    }

    @Test
    void lightningRunsSummonOnTheServer() {
        host.type("Alex /fun lightning");
        // The weather is set to raining with weatherTime 100. The bolts are summoned through the
        // server, and that summon must print nothing to the console.
        assertTrue(host.level.raining);
        assertEquals(100, host.level.weatherTime);
        assertTrue(host.server.consoleLines.isEmpty());
        for (ServerPlayer player : List.of(alex, steve)) {
            // Exactly one lightning_bolt sits on each player's own position, where m_20275_ is
            // zero.
            assertEquals(1, host.level.entities.stream().filter(e -> e.m_7755_().getString().equals("lightning_bolt")
                    && e.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) == 0).count());
        }
        assertTrue(Host.got(steve, "Молния рядом с тобой!"));
    }

    @Test
    void tpMovesTheSenderToThePlayer() {
        steve.m_6021_(100.5, 70, -20.5);
        // Only the sender moves: Alex lands exactly on the position Steve was given with m_6021_.
        host.type("Alex /fun tp Steve");
        assertEquals(0.0, alex.m_20275_(100.5, 70, -20.5));
        assertTrue(Host.got(alex, "Телепорт к игроку Steve"));
    }

    @Test
    void refusals() {
        // An unknown name fails with one single message and leaves Alex where he started.
        host.type("Alex /fun tp Nobody");
        assertEquals(List.of("No player was found"), alex.messages);
        assertEquals(0.0, alex.m_20275_(0.5, 64, 0.5));
        host.type("Alex /fun leave");
        assertTrue(Host.got(alex, "Ты не в игре!"));
        host.type("Alex /fun endgame");
        assertTrue(Host.got(alex, "Нет активной игры!"));
        host.type("/fun randtp");
        assertEquals(List.of("A player is required to run this command here"), host.server.consoleLines);
    }

    @Test
    void lavaAtEachPlayersBlock() {
        host.type("Alex /fun lava");
        // f_49991_ goes into the block each player stands in: 0.5 floors to block 0 and 2.5 to
        // block 2, both at y 64.
        assertSame(Blocks.f_49991_, host.block(0, 64, 0));
        assertSame(Blocks.f_49991_, host.block(2, 64, 0));
    }

    @Test
    void blockRainsAboveEachPlayer() {
        host.type("Alex /fun anvilrain");
        host.type("Alex /fun sandrain");
        // The cast requires every entity in the level to be a FallingBlockEntity. Those kept are
        // at 79, which is 15 above the players' 64.
        List<FallingBlockEntity> falling = host.level.entities.stream()
                .map(e -> (FallingBlockEntity) e).filter(e -> e.m_20186_() == 79).collect(Collectors.toList());
        // There are 900 falling blocks in all: half are f_50322_, and the rest are among the other
        // three listed blocks.
        assertEquals(900, falling.size());
        assertEquals(450, falling.stream().filter(e -> e.state.m_60734_() == Blocks.f_50322_).count());
        assertTrue(falling.stream().allMatch(e -> List.of(Blocks.f_50322_, Blocks.f_49992_, Blocks.f_49994_, Blocks.f_49993_).contains(e.state.m_60734_())));
        // The first coordinate stays within 8 of 1.5, the midpoint of the players' 0.5 and 2.5,
        // and the third within 7 of their shared 0.5.
        assertTrue(falling.stream().allMatch(e -> Math.abs(e.m_20185_() - 1.5) <= 8 && Math.abs(e.m_20189_() - 0.5) <= 7));
    }

    @Test
    void maxHealthChangesNeverBelowTwo() {
        // Alex types, and Steve's m_21233_ and m_21223_ both follow: 20 + 2 = 22, 22 - 4 = 18, 18
        // - 10 = 8, then 8 - 14 stops at 2, and 2 - 4 stays 2. So removeNhearts takes 2N.
        int[] expected = {22, 18, 8, 2, 2};
        String[] commands = {"extralife", "remove2hearts", "remove5hearts", "remove7hearts", "remove2hearts"};
        for (int i = 0; i < commands.length; i++) {
            host.type("Alex /fun " + commands[i]);
            assertEquals(expected[i], steve.m_21233_(), commands[i]);
            assertEquals(expected[i], steve.m_21223_(), commands[i]);
        }
        // resethealth puts the sender's two values back to 20.
        host.type("Alex /fun resethealth");
        assertEquals(20.0F, alex.m_21233_());
        assertEquals(20.0F, alex.m_21223_());
    }

    @Test
    void healRestoresHealthAndFoodAndRemovesPoisons() {
        // Alex starts at 5 with foodLevel 3 and four effects. Steve's heal brings Alex to 20, with
        // foodLevel and saturation at 20, and keeps only f_19596_.
        alex.m_21153_(5);
        alex.m_36324_().m_38705_(3);
        for (MobEffect effect : List.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19612_, MobEffects.f_19596_)) {
            alex.m_7292_(new MobEffectInstance(effect, 100, 0));
        }
        host.type("Steve /fun heal");
        assertEquals(20.0F, alex.m_21223_());
        assertEquals(20, alex.m_36324_().foodLevel);
        assertEquals(20.0F, alex.m_36324_().saturation);
        assertEquals(List.of(MobEffects.f_19596_), List.copyOf(alex.effects.keySet()));
    }

    @Test
    void clearEffects() {
        alex.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 0));
        steve.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        host.type("/fun cleareffects");
        assertTrue(alex.effects.isEmpty());
        assertTrue(steve.effects.isEmpty());
    }

    @Test
    void randomTeleportsLandOneAboveTheGround() {
        // randtp moves only the sender, so Steve stays at his start; randtpal then moves both
        // players within 5000.
        host.type("Alex /fun randtp");
        assertLanded(alex, 5000);
        assertEquals(0.0, steve.m_20275_(2.5, 64, 0.5));
        host.type("Alex /fun randtpal");
        assertLanded(alex, 5000);
        assertLanded(steve, 5000);
        assertTrue(Host.got(steve, "Ты телепортирован в случайное место!"));
        host.type("Steve /fun randomtp");
        // randomtp allows up to 7000 and lands at 64, and the message shows the coordinates cut to
        // int.
        assertTrue(Math.abs(steve.m_20185_()) <= 7000 && Math.abs(steve.m_20189_()) <= 7000);
        assertEquals(64.0, steve.m_20186_());
        assertTrue(Host.got(steve, "X=" + (int) steve.m_20185_() + " Z=" + (int) steve.m_20189_()));
    }

    /**
     * A value of 64 and a first coordinate ending in .5 put the player at a block's centre; for
     * example -12.5 % 1 is -0.5, which is why abs is taken.
     */
    private static void assertLanded(ServerPlayer player, int range) {
        assertEquals(64.0, player.m_20186_());
        assertEquals(0.5, Math.abs(player.m_20185_() % 1));
        assertTrue(Math.abs(player.m_20185_()) <= range && Math.abs(player.m_20189_()) <= range);
    }

    @Test
    void bedTeleportsToTheBedElseTheWorldSpawn() {
        // Alex's bed block (10, 70, -5) gives a landing at (10.5, 70.5, -4.5). Steve has no bed,
        // so he gets (0.5, 64.5, 0.5) and a refusal.
        alex.respawnPosition = new BlockPos(10, 70, -5);
        host.type("Alex /fun bedtp");
        assertEquals(0.0, alex.m_20275_(10.5, 70.5, -4.5));
        assertEquals(0.0, steve.m_20275_(0.5, 64.5, 0.5));
        assertTrue(Host.got(steve, "У тебя нет кровати!"));

        alex.m_6021_(0, 100, 0);
        host.type("Alex /fun safetp");
        assertEquals(0.0, alex.m_20275_(10.5, 70.5, -4.5));
        assertTrue(Host.got(alex, "Ты телепортирован к своей кровати!"));
    }

    @Test
    void starfallDropsStarsNearEachPlayer() {
        host.type("Alex /fun starfall");
        // 40 item entities of Items.f_42686_ lie within 17 of 0 on the first coordinate, alongside
        // 40 particles of type f_123815_.
        assertEquals(40, host.level.entities.stream()
                .filter(e -> e instanceof ItemEntity item && item.stack.item == Items.f_42686_ && Math.abs(e.m_20185_()) <= 17).count());
        assertEquals(40, host.level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123815_).count());
    }

    @Test
    void chaosFallsOnEveryone() {
        host.type("Alex /fun chaos");
        // Every player gets the chaos message, and the sender also gets the start announcement.
        assertTrue(Host.got(alex, "НА ТЕБЯ ОБРУШИЛСЯ ХАОС!"));
        assertTrue(Host.got(steve, "НА ТЕБЯ ОБРУШИЛСЯ ХАОС!"));
        assertTrue(Host.got(alex, "ХАОС НАЧАЛСЯ!"));
    }

    private static void assertStacks(ServerPlayer player, Object item, int count) {
        // Only index 0 is read, so callers rely on the checked stack being the first one.
        ItemStack stack = player.m_150109_().items.get(0);
        assertSame(item, stack.item);
        assertEquals(count, stack.count);
    }
}
