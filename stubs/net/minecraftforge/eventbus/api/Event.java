// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraftforge.eventbus.api;

/**
 * No cancelling or results, unlike Forge's Event.
 */
public class Event {
}
