// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

/** Keeps the chat and action-bar lines it receives and prints each one. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    /**
     * These lists exist only here; the host's Player is abstract and keeps no record of the text
     * it receives.
     */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> actionBar = new CopyOnWriteArrayList<>();

    public Player(Level level, String name) {
        super(level, name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_5661_(Component message, boolean overActionBar) {
        (overActionBar ? actionBar : messages).add(message.getString());
        System.out.println("[" + m_7755_().getString() + (overActionBar ? " action bar] " : "] ") + message.getString());
    }
}
