// The host example: does the game's part in running Topographic Maps on the stand-ins, and no more. It starts a
// server with a world folder, loads the mod from fabric.mod.json, lays out a small terrain, logs in an operator
// holding map #1 beside a frame showing map #2, then reads lines: "/command", "tick N", "key", "hud", "frame".
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10040;
import net.minecraft.class_10090;
import net.minecraft.class_1058;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_22;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_915;
import net.minecraft.class_9209;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class TopographicMapsHost {
    /**
     * Light value handed to the item-frame map renderer when the "frame" command draws.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private TopographicMapsHost() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().launch();
        // The first argument, if any, names the world folder; with no arguments it is run/world.
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"));
        class_3218 world = server.method_30002();
        layOutTerrain(world);
        // Map ids 1 and 2 get map state here, before the player's stack and the frame refer to
        // them only by id.
        server.maps.put(new class_9209(1), new class_22(class_1937.OVERWORLD, 0, 0, (byte) 0));
        server.maps.put(new class_9209(2), new class_22(class_1937.OVERWORLD, 128, 0, (byte) 0));
        class_3222 player = new class_3222(world, 0, 80, 0);
        // Slot 0 of the player's inventory gets a stack whose map-id component is 1.
        player.method_31548().set(0, new class_1799(class_9334.field_49646, new class_9209(1)));
        server.operators.add(player.method_5667());
        // The frame stands at 20, 75, 3 and shows a stack carrying map id 2.
        class_1533 frame = new class_1533(20, 75, 3, new class_1799(class_9334.field_49646, new class_9209(2)));
        world.addEntity(frame);
        class_310 client = class_310.method_1551();
        server.login(player, client);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; leading and trailing spaces are dropped, so "  tick 5 " is
        // handled like "tick 5".
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("/")) {
                // A source is asked for on each command, and its output list is what gets printed
                // afterwards, feedback and "[error] " lines in the order they were added.
                class_2168 source = server.source(player);
                server.execute(source, line.substring(1));
                source.output.forEach(System.out::println);
            } else if (line.startsWith("tick")) {
                // A bare "tick" counts as 1 and "tick 20" parses the text after the four letters
                // as 20; "tick -3" runs no ticks but still prints "ticked -3", and "tickle" throws
                // NumberFormatException, which ends main.
                int ticks = line.equals("tick") ? 1 : Integer.parseInt(line.substring(4).trim());
                for (int i = 0; i < ticks; i++) {
                    // Each round ticks the server before the client.
                    server.tick();
                    client.tick();
                }
                System.out.println("ticked " + ticks + " (server tick " + server.method_3780() + ")");
            } else if (line.equals("key")) {
                // Only adds to a press counter on each binding whose code is 'N'; the press is
                // consumed when the binding is polled, so its effect shows after a later "tick".
                KeyBindingHelper.REGISTERED.stream().filter(key -> key.code == 'N').forEach(key -> key.press());
                System.out.println("pressed N");
            } else if (line.equals("hud")) {
                // A 427 by 240 scaled window; it only records what is drawn onto it.
                class_332 hud = new class_332(427, 240);
                client.renderHud(hud);
                // Later lines are indented by five spaces, the length of "hud: ", so they line up
                // under the first.
                System.out.println(hud.drawn.isEmpty() ? "hud: nothing drawn" : "hud: " + String.join("\n     ", hud.drawn));
            } else if (line.equals("frame")) {
                class_10040 state = new class_10040();
                // The render state is filled by hand: the map id comes from the frame's stack, and
                // the texture id is built from that map id.
                state.field_53443 = frame.method_6940().method_58694(class_9334.field_49646);
                state.field_53444.field_53638 = class_2960.method_60655("minecraft", "map/" + state.field_53443.comp_2315());
                state.field_53444.field_53639.add(new class_10090.class_10091(new class_1058(class_2960.method_60655(
                        "minecraft", "textures/atlas/map_decorations.png"), 0.5f, 0, 0.625f, 0.125f), (byte) 0, (byte) 0, (byte) 0, true));
                // The recorder keeps vertices per render layer, and each layer is printed with its
                // quad count.
                class_4597.Recorder buffers = new class_4597.Recorder();
                new class_915().method_3994(state, new class_4587(), buffers, FULL_BRIGHT);
                buffers.vertices.keySet().forEach(layer -> System.out.println(
                        "frame: " + buffers.quads(layer) + " quads in " + layer.name() + " " + layer.texture()));
            } else if (!line.isEmpty()) {
                // Empty lines fall through every branch and print nothing.
                System.out.println("unknown: " + line + " (try /maprelief info, tick N, key, hud, frame)");
            }
            // After every input line, messages the client has collected are printed and then
            // cleared, so each appears once; before the client has a player there is nothing to
            // print.
            if (client.field_1724 != null) {
                client.field_1724.shown.forEach(System.out::println);
                client.field_1724.shown.clear();
            }
        }
        server.stop();
    }

    /** Rolling hills of stone with water below y=62, a lava pool, and a corner whose chunks are not loaded. */
    private static void layOutTerrain(class_3218 world) {
        for (int x = -72; x < 200; x++) {
            for (int z = -72; z < 72; z++) {
                // Ground height is 66 plus the rounded wave sum, so it ranges from 50 to 82; at
                // x=0, z=0 it is 66 + round(0 + 6) = 72.
                int ground = 66 + (int) Math.round(10 * Math.sin(x / 14.0) + 6 * Math.cos(z / 11.0));
                world.setBlockState(x, ground - 1, z, class_2680.STONE);
                // A disc of squared radius 16 around x=24, z=-20: (28, -20) gives 16 and is lava,
                // while (27, -17) gives 18 and is not.
                boolean lava = (x - 24) * (x - 24) + (z + 20) * (z + 20) <= 16;
                world.setBlockState(x, ground, z, lava ? class_2680.LAVA : class_2680.STONE);
                // Water is added only where the ground is below 62; with ground at 72 this loop
                // runs zero times.
                for (int y = ground + 1; y <= 62; y++) {
                    world.setBlockState(x, y, z, class_2680.WATER);
                }
            }
        }
        // Chunk x 3 covers block x 48 to 63, and chunk z -5 to -1 covers block z -80 to -1, which
        // cuts through the laid-out area.
        for (int chunkZ = -5; chunkZ < 0; chunkZ++) {
            world.chunkAt(3, chunkZ).loaded = false;
        }
    }
}
