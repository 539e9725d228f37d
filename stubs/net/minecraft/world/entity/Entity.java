// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason {
        DISCARDED
    }

    private volatile UUID uuid = UUID.randomUUID();
    private final Level level;
    private final String name;
    private volatile double x;
    private volatile double y;
    private volatile double z;
    private volatile Vec3 velocity = new Vec3(0, 0, 0);
    private volatile boolean onGround;
    private volatile boolean removed;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20184_() {
        return velocity;
    }

    public void m_20334_(double x, double y, double z) {
        velocity = new Vec3(x, y, z);
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20069_() {
        // Checks the block at the feet on each call, where the host returns a flag it updates once
        // a tick from fluid contact.
        return level.m_8055_(m_20183_()).m_60734_() == Blocks.f_49990_;
    }

    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_142687_(RemovalReason reason) {
        removed = true;
        level.entities.remove(this);
    }

    public DamageSources m_269291_() {
        return level.damageSources;
    }
}
