/*
 * Launches the mod from its fabric.mod.json and checks that each part it registers is in place:
 * the maprelief command, both payload types in their directions, the tick listeners and the
 * translation keys. A grid and a request are also passed through the payload registries to show
 * their values come back intact.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import mc.mental.net.MapHeightPayload;
import mc.mental.net.MapHeightRequestPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void loadingFromFabricModJsonRegistersEveryPart(@TempDir Path folder) {
        FabricLoader.getInstance().launch();
        Game game = new Game(folder);
        class_3222 player = game.player(game.world, 0, 0, null, game.client);

        assertTrue(FabricLoader.getInstance().isModLoaded(TopographicMaps.MOD_ID));
        // The console gets the command's own error, not the dispatcher's unknown-command message,
        // which shows maprelief is registered.
        assertEquals(List.of("[error] Run this as a player holding a map."),
                game.run(game.server.consoleSource(), "maprelief info"));
        assertTrue(ServerPlayNetworking.canSend(player, MapHeightPayload.TYPE));
        assertTrue(ClientPlayNetworking.canSend(MapHeightRequestPayload.TYPE));
        // A full grid of 18496 heights; the last entry is set negative so the final index and
        // signed values are both checked.
        MapHeightPayload sent = new MapHeightPayload(7, 3, new short[18496], new byte[] {5});
        sent.heights()[18495] = -12;
        MapHeightPayload received = (MapHeightPayload) PayloadTypeRegistry.playS2C().transfer(sent);
        assertEquals(-12, received.heights()[18495]);
        assertEquals(List.of(7, 3, 5), List.of(received.mapId(), received.dataVersion(), (int) received.surveyed()[0]));
        assertEquals(7, ((MapHeightRequestPayload) PayloadTypeRegistry.playC2S().transfer(new MapHeightRequestPayload(7))).mapId());
        // Exactly one listener each for server ticks and for world ticks.
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners().size());
        assertEquals(1, ServerTickEvents.END_WORLD_TICK.listeners().size());
        // A key with no translation would come back as itself, so differing text shows each key is
        // defined.
        for (String key : List.of("key.topographic-maps.toggle_relief", "topographic-maps.relief.on", "topographic-maps.relief.off")) {
            assertNotEquals(key, class_2561.method_43471(key).getString());
        }
        assertEquals("Building relief for map #4: 25%",
                class_2561.method_43469("topographic-maps.relief.building", 4, 25).getString());
    }
}
