/*
 * Tests how the server surveys map heights from the world's blocks: how many passes a held map
 * takes, the rules that pick the surface of a column, framed maps taking turns, and saving to
 * disk. The ground is y = 64 + x mod 7 + z mod 5, so neighbouring columns differ and a cell that
 * samples the wrong block shows up.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import mc.mental.height.MapHeightData;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1533;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurveyTest {
    @TempDir
    Path folder;
    Game game;

    @BeforeAll
    static void load() {
        FabricLoader.getInstance().launch();
    }

    static int ground(int x, int z) {
        // floorMod keeps the offsets in 0..6 and 0..4 for negative coordinates too: ground(-68,
        // -68) = 64 + 2 + 2 = 68.
        return 64 + Math.floorMod(x, 7) + Math.floorMod(z, 5);
    }

    @BeforeEach
    void start() {
        game = new Game(folder).terrain(SurveyTest::ground);
    }

    @Test
    void heldMapIsCompleteAfterSixteenPassesAndThenOnlyResurveyed() {
        game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
        // This player stands in the overworld but holds a map of the nether.
        game.player(game.world, 0, 0, game.map(2, game.nether, 0), null);
        // A pass runs every two ticks and a held map needs sixteen, so after 30 ticks it is one
        // pass short and after 32 it is complete.
        game.tick(30);
        assertFalse(game.data(1).isComplete());
        game.tick(2);
        assertTrue(game.data(1).isComplete());
        // Grid cell c samples block c - 64, so margin cells -4 and 131 reach blocks -68 and 67,
        // the edges of the terrain, and cell (69, 55) reads block (5, -9).
        assertEquals(ground(-68, -68), game.height(1, -4, -4));
        assertEquals(ground(67, 67), game.height(1, 131, 131));
        assertEquals(ground(5, -9), game.height(1, 69, 55));
        assertNull(game.data(2), "a map of another dimension is left alone");

        // Cell (66, 64) samples block (2, 0), where ground(2, 0) = 66; the stone at 90 appears
        // only when that column is resurveyed, since 66 % 16 = 2.
        game.world.setBlockState(2, 90, 0, class_2680.STONE);
        game.tick(66);
        assertEquals(ground(2, 0), game.height(1, 66, 64));
        game.tick(2); // tick 100 resurveys the column 50 & 15 = 2, cell 66 among them
        assertEquals(90, game.height(1, 66, 64));
    }

    @Test
    void samplerRules() {
        // Block (1, 1) is cell (65, 65), with lava at 80 over stone at 79; column (2, 2) loses its
        // ground at 68, leaving water at 62 over stone at 61.
        game.world.setBlockState(1, 80, 1, class_2680.LAVA);
        game.world.setBlockState(1, 79, 1, class_2680.STONE);
        game.world.setBlockState(2, ground(2, 2), 2, class_2680.AIR);
        game.world.setBlockState(2, 62, 2, class_2680.WATER);
        game.world.setBlockState(2, 61, 2, class_2680.STONE);
        // Chunk (1, 1) holds blocks 16..31, so cells 80 and up of map 1 get no sample while cell
        // 79 does.
        game.world.chunkAt(1, 1).loaded = false;
        class_2680 grass = new class_2680("minecraft:short_grass", false, class_3610.EMPTY);
        // Nether column (0, 0): stone at 130, above y=127 where the scan starts, a roof at
        // 126..127, lava at 120 and grass at 110 to pass over, then stone at 100; column (1, 0)
        // has only water at 100, column (2, 0) only a roof block at 127, and column (3, 0) is
        // solid throughout.
        game.nether.setBlockState(0, 130, 0, class_2680.STONE);
        game.nether.setBlockState(0, 127, 0, class_2680.STONE);
        game.nether.setBlockState(0, 126, 0, class_2680.STONE);
        game.nether.setBlockState(2, 127, 0, class_2680.STONE);
        for (int y = 0; y <= 127; y++) {
            game.nether.setBlockState(3, y, 0, class_2680.STONE);
        }
        game.nether.setBlockState(0, 120, 0, class_2680.LAVA);
        game.nether.setBlockState(0, 110, 0, grass);
        game.nether.setBlockState(0, 100, 0, class_2680.STONE);
        game.nether.setBlockState(1, 100, 0, class_2680.WATER);
        game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
        game.player(game.nether, 0, 0, game.map(2, game.nether, 0), null);
        game.tick(32);

        assertEquals(79, game.height(1, 65, 65), "lava falls back to the floor under it");
        assertEquals(62, game.height(1, 66, 66), "water is a surface");
        MapHeightData world = game.data(1);
        assertFalse(world.isSurveyed(64 + 16, 64 + 16), "an unloaded chunk gives no sample");
        assertTrue(world.isSurveyed(64 + 15, 64 + 16));
        assertEquals(100, game.height(2, 64, 64), "scanning down from y=127 past the roof, lava and grass");
        assertEquals(100, game.height(2, 65, 64), "a fluid counts in a ceiling dimension");
        assertEquals(0, game.height(2, 66, 64), "nothing found under the roof: the bottom");
        assertEquals(127, game.height(2, 67, 64), "solid up to the roof: the top");
    }

    @Test
    void framedMapsTakeTurnsFourAtATime() {
        for (int id = 11; id <= 15; id++) {
            game.world.addEntity(new class_1533(id, 80, 0, Game.stack(game.map(id, game.world, 0))));
        }
        // Maps 11..15 hang in frames within reach; map 16's frame is placed at 60, out of reach.
        game.world.addEntity(new class_1533(60, 80, 0, Game.stack(game.map(16, game.world, 0))));
        game.player(game.world, 0, 0, null, null);
        // At most four framed maps are surveyed in a turn, so the fifth gets its first cells only
        // in the next twenty ticks.
        game.tick(20);
        assertEquals(4, countSurveyed());
        game.tick(20);
        assertEquals(5, countSurveyed());
        assertNull(game.data(16), "a frame beyond 48 blocks is not surveyed");
    }

    /**
     * Counts maps 11..15 with at least one surveyed cell; a map never surveyed has no data at all.
     */
    private int countSurveyed() {
        int count = 0;
        for (int id = 11; id <= 15; id++) {
            count += game.data(id) != null && game.data(id).surveyed().cardinality() > 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    void surveyedMapIsSavedAndReadBackAfterARestart() {
        game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
        // Twenty ticks leave the map only partly surveyed, so the saved record mixes surveyed and
        // unsurveyed cells.
        game.tick(20);
        MapHeightData before = game.data(1);
        game.server.stop();
        assertTrue(Files.exists(folder.resolve("data/map_relief_1.dat")));

        // A new game on the same folder reads the file back; version, surveyed set and heights
        // must all match.
        MapHeightData after = new Game(folder).data(1);
        assertNotNull(after);
        assertEquals(before.dataVersion(), after.dataVersion());
        assertEquals(before.surveyed(), after.surveyed());
        assertEquals(java.util.Arrays.toString(before.heights()), java.util.Arrays.toString(after.heights()));
    }
}
