// Stand-in for the Minecraft server: its worlds, players, maps, saved data and commands, ticked by the host.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_8710;
import net.minecraft.class_9209;
import net.minecraft.class_22;

/**
 * Holds the worlds, players and commands in memory, and advances only when the host calls tick.
 */
public class MinecraftServer {
    private static final int AUTOSAVE_INTERVAL_TICKS = 6000;

    private final Path root;
    private final Map<class_5321, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final Map<class_9209, class_22> maps = new HashMap<>();
    public final class_26 savedData;
    public final Set<UUID> operators = new HashSet<>();
    private int ticks;

    public MinecraftServer(Path root) {
        this.root = root;
        this.savedData = new class_26(root.resolve("data"));
        // Only the overworld and the nether exist here, unlike Minecraft, which also has the End,
        // so world gives null for that dimension.
        worlds.put(class_1937.OVERWORLD, new class_3218(this, class_1937.OVERWORLD, new class_2874(false), -64, 319));
        worlds.put(class_1937.NETHER, new class_3218(this, class_1937.NETHER, new class_2874(true), 0, 255));
        // Listeners are always called with the integrated environment and an empty registry
        // access, unlike Fabric on a dedicated server, which passes the dedicated environment and
        // real registries.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener ->
                listener.register(dispatcher, new class_7157() { }, class_2170.class_5364.INTEGRATED));
    }

    public int method_3780() {
        return ticks;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.OVERWORLD);
    }

    public Path method_27050(class_5218 path) {
        return root.resolve(path.relative()).normalize();
    }

    public class_3218 world(class_5321 dimension) {
        return worlds.get(dimension);
    }

    /** One tick: the packets that arrived, then each world (time +1 and its tick event), then the server tick event. */
    public void tick() {
        ticks++;
        for (class_3222 player : List.copyOf(playerManager.method_14571())) {
            for (class_8710 payload; (payload = player.connection.inbox.poll()) != null; ) {
                ServerPlayNetworking.receive(player, payload);
            }
        }
        worlds.values().forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
        if (ticks % AUTOSAVE_INTERVAL_TICKS == 0) {
            savedData.save();
        }
    }

    /** Puts the player in its world; with a client, that client connects as this player. */
    public void login(class_3222 player, class_310 client) {
        player.connection = new class_3244(player);
        player.method_51469().addEntity(player);
        playerManager.method_14571().add(player);
        if (client != null) {
            client.connect(player.connection, player.method_51469());
        }
    }

    public void disconnect(class_3222 player) {
        playerManager.method_14571().remove(player);
        player.method_51469().removeEntity(player);
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(player.connection, this));
        if (player.connection.client != null) {
            class_310.method_1551().disconnect();
        }
    }

    /** Disconnects everyone and saves. */
    public void stop() {
        List.copyOf(playerManager.method_14571()).forEach(this::disconnect);
        savedData.save();
    }

    /** The command source of a player: operators have permission level 4, other players 0. */
    public class_2168 source(class_3222 player) {
        // The operator level is fixed at 4 here, whereas Minecraft reads it from its server
        // settings.
        return new class_2168(this, player.method_51469(), player, operators.contains(player.method_5667()) ? 4 : 0);
    }

    public class_2168 consoleSource() {
        return new class_2168(this, method_30002(), null, 4);
    }

    /** Runs a command (without its slash) as the source; a syntax error goes to the source as an error. */
    public void execute(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }
}
