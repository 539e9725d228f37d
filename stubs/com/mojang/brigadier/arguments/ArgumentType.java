// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Takes a String here, not Brigadier's StringReader.
 */
public interface ArgumentType<T> {
    /** Parses one word of the command line. */
    T parse(String word) throws CommandSyntaxException;
}
