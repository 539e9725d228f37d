// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private volatile double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double m_22115_() {
        // Base only; the host also applies modifiers.
        return baseValue;
    }

    public void m_22100_(double value) {
        baseValue = value;
    }
}
