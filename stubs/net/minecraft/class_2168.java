// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and what it is told.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_3222 player;
    private final int permissionLevel;
    /** Feedback and errors, in order; errors start with "[error] ". */
    public final List<String> output = new ArrayList<>();

    public class_2168(MinecraftServer server, class_3218 world, class_3222 player, int permissionLevel) {
        this.server = server;
        this.world = world;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_3222 method_44023() {
        return player;
    }

    /**
     * The broadcastToOps flag is ignored here, whereas Minecraft also relays the feedback to other
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.add(feedback.get().getString());
    }

    public void method_9213(class_2561 error) {
        output.add("[error] " + error.getString());
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }
}
