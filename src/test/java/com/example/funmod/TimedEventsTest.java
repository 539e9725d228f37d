/*
 * Checks timed events that keep running on their own threads after the command returns: acid rain,
 * the event timer and the disasters. Tests wait with host.await, which ticks the server while
 * polling, stop what they started, and join the started threads so nothing runs on into the next
 * test. Positions rely on Alex at (0.5, 64, 0.5) and Steve at (2.5, 64, 0.5).
 */
package com.example.funmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TimedEventsTest {
    private final Host host = new Host();
    private final ServerPlayer alex = host.alex;
    private final ServerPlayer steve = host.steve;

    @Test
    void acidRainHarmsOnlyUnderOpenSky() throws InterruptedException {
        // The f_50069_ block at (2, 80, 0) is over Steve's column only, so Alex's m_21223_ drops
        // from 20 to 18 while Steve's stays at 20.
        host.level.m_7731_(new BlockPos(2, 80, 0), Blocks.f_50069_.m_49966_(), 3);
        host.type("Alex /fun acidrain");
        try {
            assertTrue(host.level.raining);
            host.await(() -> Host.got(alex, "Кислотный дождь обжигает тебя!"));
            assertEquals(18.0F, alex.m_21223_());
            assertEquals(20.0F, steve.m_21223_());
            assertFalse(Host.got(steve, "обжигает"));
        } finally {
            // The rain is stopped in finally, so its thread ends even when an assertion fails.
            host.type("Alex /fun stopacidrain");
        }
        assertFalse(host.level.raining);
        assertTrue(Host.got(steve, "Кислотный дождь остановлен!"));
        host.joinThreads();
    }

    @Test
    void acidRainAndTimerRefuseASecondStart() throws InterruptedException {
        // Stopping when there is no rain is refused, and so is a second start; the stop runs
        // before the check, so the rain ends either way.
        host.type("Alex /fun stopacidrain");
        assertTrue(Host.got(alex, "Кислотный дождь не идёт!"));
        host.type("Alex /fun acidrain");
        host.type("Alex /fun acidrain");
        host.type("Alex /fun stopacidrain");
        assertTrue(Host.got(alex, "Кислотный дождь уже идёт!"));

        host.type("/fun timerevents");
        host.type("/fun timerevents");
        host.type("/fun stoptimer");
        assertTrue(host.server.consoleLines.contains("§cТаймер уже запущен! Используй /fun stoptimer"));
        host.joinThreads();
    }

    @Test
    void timerCountsDownOnTheActionBarUntilStopped() throws InterruptedException {
        host.type("Alex /fun timerevents");
        // The action bar shows 60 and then 59 seconds, with zero events so far.
        host.await(() -> steve.actionBar.contains("§6⏰ ДО СОБЫТИЯ: §a⏰ 60 СЕКУНД  §7Событий: §e0"));
        host.await(() -> steve.actionBar.contains("§6⏰ ДО СОБЫТИЯ: §a⏰ 59 СЕКУНД  §7Событий: §e0"));
        assertTrue(Host.got(alex, "ТАЙМЕР СОБЫТИЙ ЗАПУЩЕН!"));
        host.type("Alex /fun stoptimer");
        assertTrue(Host.got(steve, "Таймер событий остановлен!"));
        host.joinThreads();
        // After the stop and the join, no action-bar text arrives during 1.1 s, so the countdown
        // is over.
        int shown = steve.actionBar.size();
        Thread.sleep(1100);
        assertEquals(shown, steve.actionBar.size());
    }

    @Test
    void disasters() throws InterruptedException {
        BlockPos wet = new BlockPos(2, 64, 0);
        // f_49990_ in Steve's block (2, 64, 0) is what spares him the sandstorm, while Alex is
        // told about it at height 64.
        host.level.m_7731_(wet, Blocks.f_49990_.m_49966_(), 3);
        host.type("Alex /fun meteor");
        host.type("Alex /fun earthquake");
        host.type("Alex /fun volcano");
        host.type("Alex /fun sandstorm");
        assertTrue(alex.effects.containsKey(MobEffects.f_19610_));
        host.await(() -> host.level.explosions.size() >= 2);
        Level.Explosion meteor = host.level.explosions.get(0);
        // The first explosion must have y from 30 up to below 70, x within 23 and power 3.
        assertTrue(meteor.y() >= 30 && meteor.y() < 70 && Math.abs(meteor.x()) <= 23 && meteor.power() == 3.0F);
        host.await(() -> Host.got(steve, "§8🌍 Тряска!"));
        host.await(() -> lavaNear(host));
        host.await(() -> Host.got(alex, "Песок обжигает лицо! (Высота: 64)"));
        host.await(() -> Host.got(steve, "Вода защищает тебя от песчаной бури!"));

        host.type("Alex /fun flood");
        // For 2.5 s without ticks, (15, 64, -15) stays f_50016_. Once ticks run, level 1 puts
        // f_49990_ there, above f_50069_ at y 63.
        Thread.sleep(2500);
        assertEquals(Blocks.f_50016_, host.block(15, 64, -15));
        host.await(() -> Host.got(alex, "Вода поднимается! Уровень 1/5"));
        assertEquals(Blocks.f_49990_, host.block(15, 64, -15));
        assertEquals(Blocks.f_50069_, host.block(15, 63, -15));
    }

    /**
     * Searches x and z from -10 to 9 and y from 69 to 78 for f_49991_.
     */
    private static boolean lavaNear(Host host) {
        for (int dx = -10; dx < 10; dx++) {
            for (int dz = -10; dz < 10; dz++) {
                for (int y = 69; y < 79; y++) {
                    if (host.block(dx, y, dz) == Blocks.f_49991_) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
