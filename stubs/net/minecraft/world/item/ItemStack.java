// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public final Item item;
    /**
     * The count is final here, unlike the host's changeable count, and enchantments live in a map
     * rather than in tag data.
     */
    public final int count;
    public final Map<Enchantment, Integer> enchantments = new ConcurrentHashMap<>();

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public Component m_41611_() {
        return Component.m_237113_(item.toString());
    }

    public int m_41613_() {
        return count;
    }

    public void m_41663_(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }
}
