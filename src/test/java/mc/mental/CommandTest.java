/*
 * Runs the maprelief command as an operator player holding map 1, or from the console, and checks
 * the lines it prints. Ground at y=64 west of x=0 and y=74 east of it sets the lowest and highest
 * heights that info reports. The tests cover clearing saved relief, placing a map on the fixed
 * height scale, and the operator requirement.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mc.mental.height.MapHeightData;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path folder;
    Game game;
    class_3222 player;

    @BeforeAll
    static void load() {
        FabricLoader.getInstance().launch();
    }

    @BeforeEach
    void start() {
        game = new Game(folder).terrain((x, z) -> x < 0 ? 64 : 74);
        player = game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
    }

    List<String> run(String command) {
        return game.run(game.server.source(player), command);
    }

    @Test
    void clearEmptiesEveryReliefRecordOnDisk() throws Exception {
        // With nothing surveyed yet, clear reports that there is nothing to do.
        assertEquals(List.of("No map relief data to clear."), run("maprelief clear"));
        // A second map is surveyed and everything saved, and an unrelated file is written under
        // data so the test can show that clear leaves it as it was.
        game.player(game.world, 0, 0, game.map(2, game.world, 0), null);
        game.tick(32);
        game.server.savedData.save();
        Files.write(folder.resolve("data/idcounts.dat"), new byte[] {1, 2});
        // The object is taken before clearing, so the asserts below show it is emptied in place
        // and its version raised by exactly one.
        MapHeightData data = game.data(1);
        int version = data.dataVersion();

        assertEquals(List.of("Cleared relief data for 2 maps. Map exploration is untouched."), run("maprelief clear"));
        assertEquals(0, data.surveyed().cardinality());
        assertEquals(version + 1, data.dataVersion());
        assertEquals(0, game.height(1, 100, 100));
        assertEquals(0, game.data(2).surveyed().cardinality());
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(folder.resolve("data/idcounts.dat")));
        assertEquals(List.of("Map #1 has nothing surveyed yet."), run("maprelief info"));
    }

    @Test
    void infoPlacesTheHeldMapOnTheReliefScale() {
        assertEquals(List.of("Map #1 has no relief data yet."), run("maprelief info"));
        game.tick(32);
        // Heights sit on the fixed span y=63..606, 543 blocks: y=64 gives 1/543 ≈ 0.2%, y=74 gives
        // 11/543 ≈ 2.0%, and y=100 gives 37/543 ≈ 6.8%.
        assertEquals(List.of(String.format("Map #1  surveyed 18496/18496 cells%n"
                + "  lowest  y=64 -> 0.2%% of relief height%n"
                + "  highest y=74 -> 2.0%% of relief height%n"
                + "  scale is fixed y=63..y=606 for every map; y=100 -> 6.8%%")), run("maprelief info"));
        assertEquals(List.of("[error] Run this as a player holding a map."),
                game.run(game.server.consoleSource(), "maprelief info"));
        // Slot 1 is empty, since the map was put in slot 0.
        player.method_31548().selectedSlot = 1;
        assertEquals(List.of("[error] Hold a filled map to inspect it."), run("maprelief info"));
    }

    @Test
    void onlyOperatorsAndTheConsoleMayUseMaprelief() {
        assertEquals(List.of("Distant Horizons is not installed. Relief comes from loaded chunks only."), run("maprelief dh"));
        assertEquals(List.of("[error] Run this as a player."), game.run(game.server.consoleSource(), "maprelief dh"));
        // Without operator rights the requirement of the literal fails, so the command reads as
        // unknown instead of giving its own error.
        game.server.operators.remove(player.method_5667());
        assertEquals(List.of("[error] Unknown or incomplete command: maprelief dh"), run("maprelief dh"));
    }
}
