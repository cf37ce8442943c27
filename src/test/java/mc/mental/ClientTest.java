/*
 * Drives the mod's client side in an in-process game: server and client tick together over terrain
 * that steps from y=71 west of x=0 to y=135 east of it, and the player holds map 1 with the client
 * attached. Tests toggle relief through the key bound to N, read the draw commands of the HUD, and
 * render map frames into a recorder so the relief quads and marker icons can be read per render
 * layer. Each test builds a fresh game in its own temporary folder and stops its server
 * afterwards.
 */
package mc.mental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.List;

import mc.mental.client.ClientHeightCache;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10040;
import net.minecraft.class_10090;
import net.minecraft.class_1058;
import net.minecraft.class_1661;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_915;
import net.minecraft.class_9209;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    /** How far one 8-block layer of relief stands out, in map pixels. */
    static final float LAYER = 128f * 8 / (606 - 63);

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
        // Map 1 is centred on x=0, so its cells 0..63 sample the west ground at 71 and cells
        // 64..127 the east ground at 135, putting the step exactly at the middle of the map.
        game = new Game(folder).terrain((x, z) -> x < 0 ? 71 : 135);
        player = game.player(game.world, 0, 0, game.map(1, game.world, 0), game.client);
    }

    @AfterEach
    void stop() {
        game.server.stop();
    }

    void pressReliefKey() {
        // Presses every registered binding whose key code is 'N', then ticks once so the client
        // handles the press before the test looks at the result.
        KeyBindingHelper.REGISTERED.stream().filter(key -> key.code == 'N').forEach(class_304::press);
        game.tick(1);
    }

    List<String> hud() {
        class_332 hud = new class_332(427, 240);
        game.client.renderHud(hud);
        return hud.drawn;
    }

    static class_2960 texture(int mapId) {
        return class_2960.method_60655("minecraft", "map/" + mapId);
    }

    /** Renders a frame showing the map, the way the game does. */
    static class_4597.Recorder frame(int mapId, class_10090.class_10091... decorations) {
        class_10040 state = new class_10040();
        state.field_53443 = new class_9209(mapId);
        state.field_53444.field_53638 = texture(mapId);
        state.field_53444.field_53639.addAll(List.of(decorations));
        class_4597.Recorder buffers = new class_4597.Recorder();
        // The recorder keeps vertices per render layer, so callers can count quads or read
        // vertices of the layer they care about.
        new class_915().method_3994(state, new class_4587(), buffers, 0xF000F0);
        return buffers;
    }

    static int reliefQuads(int mapId) {
        // Counts quads in the layer made from the map's own texture, where the relief is drawn;
        // zero means no relief was drawn for that map.
        return frame(mapId).quads(class_1921.method_23576(texture(mapId)));
    }

    @Test
    void reliefKeyTogglesWithAMessageAboveTheHotbar() {
        // Relief starts on, so the first press turns it off and the second turns it back on.
        pressReliefKey();
        pressReliefKey();
        assertEquals(List.of("[above hotbar] Map relief off", "[above hotbar] Map relief on"), game.client.field_1724.shown);
    }

    @Test
    void progressBarShowsWhileTheMapIsBuilt() {
        game.tick(20);
        // The grid is 136 by 136 cells, 18496 in all: the 128 map cells plus 4 cells of margin on
        // each side, so progress is the share of them surveyed so far.
        float progress = game.data(1).surveyed().cardinality() / 18496f;
        // The bar runs 182 pixels from x=122, a dark background under a green fill of round(182 ×
        // progress) pixels; at 50% the fill would end at 122 + 91 = 213, the centre the text also
        // uses.
        assertEquals(List.of("fill 122,184 to 304,187 colour B0000000",
                "fill 122,184 to " + (122 + Math.round(182 * progress)) + ",187 colour FF7ED957",
                "text \"Building relief for map #1: " + Math.round(progress * 100) + "%\" centred at 213,173 colour FFFFFFFF"),
                hud());
        // Hiding the HUD, turning relief off and finishing the map each remove the bar, checked
        // one at a time.
        game.client.field_1690.field_1842 = true;
        assertEquals(List.of(), hud(), "hidden with F1");
        game.client.field_1690.field_1842 = false;
        pressReliefKey();
        assertEquals(List.of(), hud(), "relief off");
        pressReliefKey();
        // Forty ticks in all pass the 32 that complete a held map, so nothing is left to show.
        game.tick(20);
        assertEquals(List.of(), hud(), "complete");
    }

    @Test
    void framedMapDrawsItsTerrainOnceTheGridHasArrived() {
        // The client has no grid yet, so nothing is drawn; both renders ask for it, but the second
        // falls within the request cooldown, so the server receives one request.
        assertEquals(0, reliefQuads(1));
        assertEquals(0, reliefQuads(1));
        assertEquals(1, game.client.connection.server.inbox.size(), "one request within the cooldown");

        game.tick(40);
        List<class_4597.Vertex> drawn = frame(1).vertices.get(class_1921.method_23576(texture(1)));
        // Four vertices per quad, read below by their first and third corners.
        assertEquals(12, drawn.size(), "the west and east tops and one wall between them");
        // The west top spans x -0.15..64 and u 0..0.5 one layer up; the east top spans 64..128.15
        // and u 0.5..1 nine layers up; the wall stands at x=64 from one layer to nine, samples u
        // at the centre of pixel 64 (0.5 + 0.5/128), and is shaded B3B3B3 instead of white.
        assertQuad(drawn.get(0), drawn.get(2), -0.15f, 64, -0.5f - LAYER, -0.5f - LAYER, 0, 0.5f, 0xFFFFFFFF);
        assertQuad(drawn.get(4), drawn.get(6), 64, 128.15f, -0.5f - 9 * LAYER, -0.5f - 9 * LAYER, 0.5f, 1, 0xFFFFFFFF);
        assertQuad(drawn.get(8), drawn.get(10), 64, 64, -0.5f - LAYER, -0.5f - 9 * LAYER, 0.5f + 0.5f / 128, 0.5f + 0.5f / 128, 0xFFB3B3B3);

        pressReliefKey();
        assertEquals(0, reliefQuads(1), "relief off");
        pressReliefKey();

        // Map 3 is centred on x=1024, far from the placed terrain, and goes in the off hand; the
        // client then holds its grid yet draws no relief for it.
        player.method_31548().set(class_1661.OFF_HAND, Game.stack(game.map(3, game.world, 1024)));
        game.tick(20);
        assertNotNull(ClientHeightCache.getOrRequest(3));
        assertEquals(0, reliefQuads(3), "nothing surveyed inside the map");
    }

    @Test
    void framedMarkersStandOnTheRelief() {
        game.tick(40);
        class_2960 atlas = class_2960.method_60655("minecraft", "textures/atlas/map_decorations.png");
        class_1058 sprite = new class_1058(atlas, 0, 0, 0.125f, 0.125f);
        // Markers at x bytes 64 and -64; a byte x sits at map pixel x/2 + 64, so 64 lands on pixel
        // 96 in the east half, which stands nine layers up.
        List<class_4597.Vertex> icons = frame(1, new class_10090.class_10091(sprite, (byte) 64, (byte) 0, (byte) 0, true),
                new class_10090.class_10091(sprite, (byte) -64, (byte) 0, (byte) 0, false)).vertices.get(class_1921.method_23028(atlas));
        assertEquals(8, icons.size(), "the flat icon the map draws, and the one on the relief");
        // Vertices with z beyond the east top at -0.5 - 9 × LAYER belong to a raised icon; four of
        // them make one icon, and their mean x must be within 1 of pixel 96.
        List<class_4597.Vertex> raised = icons.stream().filter(vertex -> vertex.z < -0.5f - 9 * LAYER).toList();
        assertEquals(4, raised.size(), "one icon in front of the east surface");
        assertEquals(96, raised.stream().mapToDouble(vertex -> vertex.x).average().orElseThrow(), 1, "over map pixel 96");
    }

    /** Checks a quad by its first and third corners: x, z, u, and its shade. */
    static void assertQuad(class_4597.Vertex first, class_4597.Vertex third, float x1, float x2, float z1, float z2,
                           float u1, float u2, int colour) {
        // Comparing all seven values as one list shows every mismatch in a single failure.
        assertEquals(List.of(x1, x2, z1, z2, u1, u2, colour), List.of(first.x, third.x, first.z, third.z, first.u, third.u, first.colour),
                "x, z, u and colour");
    }
}
