// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource magic = new DamageSource("m_269425_");
    private final DamageSource falling = new DamageSource("m_268989_");
    private final DamageSource hot = new DamageSource("m_269233_");

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_268989_() {
        return falling;
    }

    public DamageSource m_269233_() {
        return hot;
    }
}
