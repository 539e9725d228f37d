// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/** What other mods register under their ids; the host's part (another mod, in a test) fills it. */
public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new ConcurrentHashMap<>();

    public V getValue(ResourceLocation key) {
        // Unknown keys give null here, while Forge's block registry gives air.
        return entries.get(key);
    }

    public void register(ResourceLocation key, V value) {
        entries.put(key, value);
    }

    public void unregister(ResourceLocation key) {
        entries.remove(key);
    }
}
