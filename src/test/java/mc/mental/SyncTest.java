/*
 * Tests when the server sends height grids to a client: at the sync every 20 server ticks, only
 * for maps the player holds or can see in a frame, and not again once a grid stops changing. It
 * also checks that the client cache empties on disconnect and that a fresh request is answered for
 * a visible map but not for one only another player holds.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import mc.mental.client.ClientHeightCache;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1533;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncTest {
    /** Runs server ticks up to the next sync and says how many grids the server sent on it. */
    static int sentAtNextSync(Game game) {
        // Leaves the tick count at 19 modulo 20, so the next server tick is a sync; from 0 it runs
        // 19 ticks and the twentieth syncs.
        game.tick(19 - game.server.method_3780() % 20);
        game.server.tick();
        // The inbox is read before the client ticks, while it still holds what this sync sent.
        int sent = game.client.connection.inbox.size();
        game.client.tick();
        return sent;
    }

    @Test
    void gridsGoToPlayersWhoCanSeeThemWhenNewer(@TempDir Path folder) {
        FabricLoader.getInstance().launch();
        Game game = new Game(folder).terrain((x, z) -> 64 + (x & 3));
        game.world.addEntity(new class_1533(10, 80, 0, Game.stack(game.map(2, game.world, 0))));
        // A second player, far off at x=300, holds map 3, which the client's player cannot see.
        game.player(game.world, 300, 0, game.map(3, game.world, 0), null);
        class_3222 player = game.player(game.world, 0, 0, game.map(1, game.world, 0), game.client);

        assertEquals(2, sentAtNextSync(game), "the held map and the framed one");
        assertEquals(game.data(1).dataVersion(), ClientHeightCache.getOrRequest(1).dataVersion());
        assertEquals(2, sentAtNextSync(game), "both changed");
        assertEquals(game.data(1).dataVersion(), ClientHeightCache.getOrRequest(1).dataVersion(), "the newest is kept");
        assertEquals(1, sentAtNextSync(game), "the held map, complete since tick 32, is not sent again");

        game.server.disconnect(player);
        assertNull(ClientHeightCache.getOrRequest(1), "the client forgets on disconnect");
        game.server.login(player, game.client);
        // Both calls find nothing cached and send a request; one tick lets the server answer.
        ClientHeightCache.getOrRequest(1);
        ClientHeightCache.getOrRequest(3);
        game.tick(1);
        assertNotNull(ClientHeightCache.getOrRequest(1), "a request is answered after the server forgot what it sent");
        assertNull(ClientHeightCache.getOrRequest(3), "but not for a map the player cannot see");
    }
}
