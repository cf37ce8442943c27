// Stand-in for Minecraft's CommandManager (class_2170): literal nodes for the command source.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** Where commands are registered. */
    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
