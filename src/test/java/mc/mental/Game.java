package mc.mental;

import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;

import mc.mental.height.MapHeightData;
import mc.mental.height.MapHeightStore;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_22;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9209;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** The mod as the host example runs it: loaded from fabric.mod.json, in a stand-in server and client. */
final class Game {
    final MinecraftServer server;
    final class_3218 world;
    final class_3218 nether;
    final class_310 client = class_310.method_1551();

    Game(Path folder) {
        server = new MinecraftServer(folder);
        world = server.method_30002();
        nether = server.world(class_1937.NETHER);
    }

    /** Stone topped at ground(x, z) over the blocks that map 1 and its margin cover, -68..67 on both axes. */
    Game terrain(IntBinaryOperator ground) {
        // The loops run from -68 to 67, 136 blocks each way, which is 128 for the map plus 4 on
        // each side.
        for (int x = -68; x < 68; x++) {
            for (int z = -68; z < 68; z++) {
                world.setBlockState(x, ground.applyAsInt(x, z), z, class_2680.STONE);
            }
        }
        return this;
    }

    /** Map {@code id} of scale 0 in that world, centred on (centerX, 0); cell (c, d) samples block (centerX - 64 + c, d - 64). */
    class_9209 map(int id, class_3218 in, int centerX) {
        // At scale 0 a map covers 128 blocks, one per pixel.
        server.maps.put(new class_9209(id), new class_22(in.method_27983(), centerX, 0, (byte) 0));
        return new class_9209(id);
    }

    static class_1799 stack(class_9209 map) {
        return new class_1799(class_9334.field_49646, map);
    }

    /** An operator at (x, 80, z) holding {@code held} (if any), logged in with {@code client} (if any). */
    class_3222 player(class_3218 in, double x, double z, class_9209 held, class_310 with) {
        class_3222 player = new class_3222(in, x, 80, z);
        if (held != null) {
            player.method_31548().set(0, stack(held));
        }
        // Every player is made an operator, so maprelief is allowed.
        server.operators.add(player.method_5667());
        server.login(player, with);
        return player;
    }

    void tick(int ticks) {
        // The server ticks first, so the client handles what was sent in the same tick.
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    List<String> run(class_2168 source, String command) {
        server.execute(source, command);
        return source.output;
    }

    MapHeightData data(int id) {
        return MapHeightStore.get(server, new class_9209(id));
    }

    int height(int id, int cellX, int cellZ) {
        // Cell coordinates here run -4..131, margin included, and gridIndex maps them into
        // heights().
        return data(id).heights()[MapReliefConstants.gridIndex(cellX, cellZ)];
    }
}
