// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Concrete here, while the host's Monster is abstract.
 */
public class Monster extends LivingEntity {
    public volatile LivingEntity target;

    public Monster(Level level, String name) {
        super(level, name);
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }
}
