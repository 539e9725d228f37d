// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> f_20458_ = new EntityType<>("f_20458_", Monster::new);
    public static final EntityType<Monster> f_20479_ = new EntityType<>("f_20479_", Monster::new);
    public static final EntityType<Monster> f_20481_ = new EntityType<>("f_20481_", Monster::new);
    public static final EntityType<Monster> f_20493_ = new EntityType<>("f_20493_", Monster::new);
    public static final EntityType<Monster> f_20495_ = new EntityType<>("f_20495_", Monster::new);
    public static final EntityType<Monster> f_20501_ = new EntityType<>("f_20501_", Monster::new);
    public static final EntityType<LivingEntity> f_20510_ = new EntityType<>("f_20510_", LivingEntity::new);
    public static final EntityType<Monster> f_20513_ = new EntityType<>("f_20513_", Monster::new);
    public static final EntityType<Monster> f_20524_ = new EntityType<>("f_20524_", Monster::new);
    public static final EntityType<Monster> f_20558_ = new EntityType<>("f_20558_", Monster::new);
    public static final EntityType<Monster> f_20562_ = new EntityType<>("f_20562_", Monster::new);

    private final String name;
    private final BiFunction<Level, String, T> factory;

    public EntityType(String name, BiFunction<Level, String, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /** Makes the entity at the centre of the block, adds it to the level and returns it. */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        // Only builds and places the entity; the host also sets a random facing, runs a mob's
        // spawn setup, and may return null.
        T entity = factory.apply(level, name);
        entity.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(entity);
        return entity;
    }
}
