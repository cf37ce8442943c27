/*
 * Tests how the mod takes terrain from Distant Horizons for cells whose chunks are not loaded,
 * with the loader launched with distanthorizons present. Flat ground at y=70 gives a known surface
 * wherever Distant Horizons reports one. countLookups wraps the terrain repository in
 * DhApi.Delayed to count column lookups and inject failures, and the wrapper stays in place after
 * the test. The methods run in a fixed order because the first checks the messages given before
 * Distant Horizons is started.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataCache;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.core.DistantHorizonsStandIn;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DistantHorizonsTest {
    @TempDir
    Path folder;
    Game game;
    /**
     * Column lookups made through the wrapper that countLookups installs.
     */
    int lookups;

    @BeforeAll
    static void load() {
        FabricLoader.getInstance().launch("distanthorizons");
    }

    @BeforeEach
    void start() {
        game = new Game(folder).terrain((x, z) -> 70);
    }

    /** Counts the lookups of the started stand-in, and throws what {@code failure} gives, if anything. */
    void countLookups(Supplier<Throwable> failure) {
        // Wraps whichever repository is installed now, so a second call wraps the first wrapper
        // instead of replacing it.
        IDhApiTerrainDataRepo repo = DhApi.Delayed.terrainRepo;
        DhApi.Delayed.terrainRepo = new IDhApiTerrainDataRepo() {
            @Override
            public IDhApiTerrainDataCache createSoftCache() {
                return repo.createSoftCache();
            }

            @Override
            public DhApiResult<DhApiTerrainDataPoint[]> getColumnDataAtBlockPos(IDhApiLevelWrapper level, int x, int z,
                                                                              IDhApiTerrainDataCache cache) {
                lookups++;
                Throwable thrown = failure.get();
                // An Error is rethrown as it is; anything else is cast and thrown as unchecked, so
                // suppliers here give only Errors or RuntimeExceptions.
                if (thrown instanceof Error error) {
                    throw error;
                }
                if (thrown != null) {
                    throw (RuntimeException) thrown;
                }
                // With no failure the lookup goes through to the wrapped repository.
                return repo.getColumnDataAtBlockPos(level, x, z, cache);
            }
        };
    }

    String dh(class_3222 player) {
        return game.run(game.server.source(player), "maprelief dh").get(0);
    }

    @Test
    @Order(1)
    void dhCommandSaysWhyDistantHorizonsIsOrIsNotRead() {
        class_3222 player = game.player(game.world, 3, 4, null, null);
        // Each step moves Distant Horizons one state on: not started, started with no world,
        // running with only the nether, and finally with the overworld.
        assertEquals("Distant Horizons is installed but has not finished starting up.", dh(player));
        DistantHorizonsStandIn.start();
        assertEquals("Distant Horizons has no world loaded right now.", dh(player));
        DistantHorizonsStandIn.start(game.nether);
        assertEquals("Distant Horizons is running, but none of its levels match minecraft:overworld.", dh(player));
        DistantHorizonsStandIn.start(game.world);
        // The terrain ends at x=67, so a player at x=500 stands where nothing was recorded.
        assertTrue(dh(game.player(game.world, 500, 0, null, null)).startsWith(
                "Distant Horizons is connected to minecraft:overworld but has recorded no terrain at 500, 0."));
        assertEquals("Distant Horizons is working (API 4.0.0). At 3, 4 it reports the surface at y=70 from 1 data "
                + "points, level minecraft:overworld.", dh(player));
        assertEquals(List.of("[error] Run this as a player."), game.run(game.server.consoleSource(), "maprelief dh"));
    }

    @Test
    @Order(2)
    void unloadedCellsTakeDistantHorizonsSurfaceWithinTheBudget() {
        // Block (1, 1) is cell (65, 65) of map 1: stone at 75 under lava at 76 should give 75, and
        // water at (2, 71, 2) resting on the ground at 70 should give 71.
        game.world.setBlockState(1, 75, 1, class_2680.STONE);
        game.world.setBlockState(1, 76, 1, class_2680.LAVA);
        game.world.setBlockState(2, 71, 2, class_2680.WATER);
        // Every chunk around the map is loaded except chunk (0, 0), blocks 0..15, so only those
        // cells need Distant Horizons.
        for (int chunkX = -5; chunkX < 5; chunkX++) {
            for (int chunkZ = -5; chunkZ < 5; chunkZ++) {
                game.world.chunkAt(chunkX, chunkZ).loaded = chunkX != 0 || chunkZ != 0;
            }
        }
        // Nether column (0, 0) has a roof at 126..127 over stone at 100, and column (1, 0) is
        // solid from 0 to 127; their chunk is unloaded, so both come from Distant Horizons.
        game.nether.setBlockState(0, 127, 0, class_2680.STONE);
        game.nether.setBlockState(0, 126, 0, class_2680.STONE);
        game.nether.setBlockState(0, 100, 0, class_2680.STONE);
        for (int y = 0; y <= 127; y++) {
            game.nether.setBlockState(1, y, 0, class_2680.STONE);
        }
        game.nether.chunkAt(0, 0).loaded = false;
        DistantHorizonsStandIn.start(game.world, game.nether);
        game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
        // Map 3 is centred on x=64, so its cell (c, 64) samples nether block (c, 0).
        class_3222 inNether = game.player(game.nether, 0, 0, game.map(3, game.nether, 64), null);
        game.tick(32);
        game.server.disconnect(inNether);
        assertEquals(100, game.height(3, 0, 64), "under a ceiling, the highest point below the roof");
        assertEquals(127, game.height(3, 1, 64), "solid up to the roof: the top");
        assertEquals(75, game.height(1, 65, 65), "the highest solid, non-lava point");
        assertEquals(71, game.height(1, 66, 66));
        assertEquals(70, game.height(1, 79, 79));
        assertTrue(game.data(1).isComplete());

        // Block (-3, 0) lies in chunk (-1, 0), now unloaded, so the stone at y=90 could only come
        // from Distant Horizons, and cell 61 keeps its surveyed 70.
        game.world.chunkAt(0, 0).loaded = true;
        game.world.chunkAt(-1, 0).loaded = false;
        game.world.setBlockState(-3, 90, 0, class_2680.STONE);
        game.tick(68); // tick 100 resurveys column 2, cell 61 among them: known cells never ask Distant Horizons
        assertEquals(70, game.height(1, 61, 64));

        for (int chunkX = -5; chunkX < 5; chunkX++) {
            for (int chunkZ = -5; chunkZ < 5; chunkZ++) {
                game.world.chunkAt(chunkX, chunkZ).loaded = false;
            }
        }
        // With every chunk unloaded each surveyed cell costs one lookup; after two ticks a fresh
        // map has made 512 lookups for 512 cells, the cap this test expects.
        countLookups(() -> null);
        game.player(game.world, 0, 0, game.map(2, game.world, 0), null);
        game.tick(2);
        assertEquals(512, lookups);
        assertEquals(512, game.data(2).surveyed().cardinality());
    }

    @Test
    @Order(3)
    void aFailedLookupPausesThePassAndALinkageErrorStopsTheSession() {
        // Only chunk (0, 0) is unloaded, so only its cells ask Distant Horizons.
        game.world.chunkAt(0, 0).loaded = false;
        DistantHorizonsStandIn.start(game.world);
        int[] passLookups = {0};
        // The first lookup of this test throws an unchecked exception; later ones succeed.
        countLookups(() -> ++passLookups[0] == 1 ? new IllegalStateException("transient") : null);
        game.player(game.world, 0, 0, game.map(1, game.world, 0), null);
        game.tick(2);
        assertEquals(1, lookups, "the failure pauses the rest of the pass");
        game.tick(2);
        assertTrue(lookups > 1, "the next pass asks again");

        // This wrapper throws before reaching the one inside it, so each lookup counts once and
        // fails with a linkage error.
        countLookups(NoSuchMethodError::new);
        lookups = 0;
        game.tick(4);
        assertEquals(1, lookups, "a linkage error turns Distant Horizons off");
        assertTrue(dh(game.player(game.world, 0, 0, null, null)).startsWith(
                "Distant Horizons is installed, but its API does not match"));
    }
}
